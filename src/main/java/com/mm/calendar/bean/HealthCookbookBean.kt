package com.mm.calendar.bean

import com.xuexiang.xhttp2.model.ApiResult

/**
 * The health recipes reply, in the envelope of the other beans: an error of zero is success. Each
 * recipe has its id (its page is opened by it), title, short description and picture.
 */
class HealthCookbookBean<T> : ApiResult<T>() {
    private var error: Int = 0
    private var data: T? = null
    private var message: String? = null

    class DataBean {
        var id: String? = null
        var title: String? = null
        var detail: String? = null
        var img: String? = null
    }
    override fun getCode(): Int = error
    override fun getMsg(): String? = message
    override fun isSuccess(): Boolean = error == 0
    override fun getData(): T? = data
}
