/*
 * Holds one page-stay record: page id, page address and stay duration, each nullable and set by
 * the constructor.
 */
package com.mm.calendar.statistics.bean

class OnlineContent {
    var pageid: String? = null  //页面id
    var pageurl: String? = null // 当前页面地址
    var onlinetime: Long? = null    //页面停留时长

    constructor(pageid: String?, pageurl: String?, onlinetime: Long?) {
        this.pageid = pageid
        this.pageurl = pageurl
        this.onlinetime = onlinetime
    }
}
