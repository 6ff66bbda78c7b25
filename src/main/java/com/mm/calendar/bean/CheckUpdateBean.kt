/*
 * Holds an update-check response and answers the xhttp2 ApiResult code, message, success and data
 * queries from its own private error, message and data fields. ResultData carries the version and
 * download details and sits under DataBean.result.
 */
package com.mm.calendar.bean

import com.xuexiang.xhttp2.model.ApiResult

class CheckUpdateBean<T> : ApiResult<T>() {
    private var error: Int = 0
    private var data: T? = null
    private var message: String? = null

    class DataBean {
        var result: CheckUpdateBean.ResultData? = null
    }

    class ResultData {
        var version: String? = null
        var versioncode: String? = null
        var mustupdate: Int? = 2
        var down_url: String? = null
        var content: String? = ""
        var apk_md5: String? = ""
        var channel: String? = null
    }
    override fun getCode(): Int = error
    override fun getMsg(): String? = message
    /**
     * Success means exactly an error value of 0. Any other value, including negatives, counts as
     * failure.
     */
    override fun isSuccess(): Boolean = error == 0
    override fun getData(): T? = data
}
