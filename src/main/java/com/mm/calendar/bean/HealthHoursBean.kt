/*
 * Holds a health-hours response in the xhttp2 ApiResult shape, with the code, message and data
 * read from private error, message and data fields. Each ListBean entry carries a name, a time, a
 * range of strings and related text.
 */
package com.mm.calendar.bean

import com.xuexiang.xhttp2.model.ApiResult

class HealthHoursBean<T> : ApiResult<T>() {

    private var error: Int = 0
    private var data: T? = null
    private var message: String? = null

    class DataBean {
        var list: List<ListBean>? = null

    }

    class ListBean {
        var name: String? = null
        var time: String? = null
        var id: String? = null
        var dyjl: String? = null
        var ystx: String? = null
        var total: String? = null
        var range: List<String>? = null
    }

    override fun getCode(): Int = error
    override fun getMsg(): String? = message
    /**
     * Only an error of 0 counts as success, the same rule as the other response beans.
     */
    override fun isSuccess(): Boolean = error == 0
    override fun getData(): T? = data
}
