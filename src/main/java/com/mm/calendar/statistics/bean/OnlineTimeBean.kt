/*
 * Pairs a nullable list of OnlineContent page-stay records with BasicBean's shared fields.
 */
package com.mm.calendar.statistics.bean

//页面停留bean
class OnlineTimeBean : BasicBean {
    var content: List<OnlineContent>?

    constructor(content: List<OnlineContent>?) {
        this.content = content
    }
}
