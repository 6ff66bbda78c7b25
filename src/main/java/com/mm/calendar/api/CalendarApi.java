/*
 * Declares Retrofit endpoints, each of which POSTs a form-encoded body built from the given map to
 * a path relative to the base URL. Each returns the parsed response bean as an RxJava Observable,
 * which callers subscribe to in order to run the request.
 */
package com.mm.calendar.api;

import com.mm.calendar.bean.CheckinBean;
import com.mm.calendar.bean.MyCoinRecordBean;
import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.common.bean.LoginBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CalendarApi {
    /**
     * Each map key becomes a form field; Retrofit rejects a null map, key or value, so callers
     * omit absent parameters instead of passing null.
     */
    @FormUrlEncoded
    @POST("api/wnl/yijilist2")
    Observable<ZeJiListBean> getYijiList(@FieldMap HashMap<String, Object> parameters);

    @FormUrlEncoded
    @POST("api/lunar/zeji")
    Observable<ZeJiFragmentBean> getZejiFragment(@FieldMap HashMap<String, Object> parameters);

    @FormUrlEncoded
    @POST("api/user/wxreg")
    Observable<LoginBean> wxRegister(@FieldMap HashMap<String, Object> parameters);
    @FormUrlEncoded
    @POST("api/wx/wxactivityjoin")
    Observable<CheckinBean> joinActivity(@FieldMap HashMap<String, Object> parameters);
    @FormUrlEncoded
    @POST("api/wx/wxactivitylog")
    Observable<MyCoinRecordBean> getActivityLog(@FieldMap HashMap<String, Object> parameters);

}
