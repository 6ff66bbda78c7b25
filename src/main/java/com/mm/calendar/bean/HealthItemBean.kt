/*
 * Plain data class pairing a title with a url string.
 */
package com.mm.calendar.bean

data class HealthItemBean(
    var title: String, var url:String
)
