/*
 * Holds a health-tip response for the xhttp2 ApiResult pipeline. The ApiResult code, message and
 * data come from its private error, message and data fields. DataBean groups the food and fruit
 * ids and names with appropriate, avoid and image path values.
 */
package com.mm.calendar.bean

import com.xuexiang.xhttp2.model.ApiResult

class HealthTipBean<T> : ApiResult<T>() {
    private var error: Int = 0
    private var data: T? = null
    private var message: String? = null

    class DataBean {
        var appropriate: String? = null
        var exp: String? = null
        var imgpath: List<String>? = null
        var avoid: String? = null
        var the_date: String? = null
        var food_name: String? = null
        var food_id: String? = null
        var fruit_id: String? = null
        var fruit_name: String? = null
    }
    override fun getCode(): Int = error
    override fun getMsg(): String? = message
    /**
     * Success is true only while error stays at its default or another 0.
     */
    override fun isSuccess(): Boolean = error == 0
    override fun getData(): T? = data
}
