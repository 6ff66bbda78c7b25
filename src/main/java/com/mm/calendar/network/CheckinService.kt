/*
 * Retrofit interface for the check-in call. It posts the given map as form fields and returns a
 * Deferred of the parsed CheckinBean.
 */
package com.mm.calendar.network

import com.mm.calendar.bean.CheckinBean
import kotlinx.coroutines.Deferred
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CheckinService {
    //签到
    @FormUrlEncoded
    @POST("api/wx/wxactivityjoin")
    fun joinWxActivity(@FieldMap params: java.util.HashMap<String, Any>): Deferred<CheckinBean>

}
