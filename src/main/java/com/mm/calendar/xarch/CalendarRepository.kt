/*
 * Wraps the app's backend HTTP calls in a process-wide singleton that exposes suspend functions
 * for WeChat registration and lookup, check-in, news lists, health tips, hour readings, cookbook
 * entries and festival lists. Most methods build a parameter map, post it with XHttp, and pass a
 * Request proxy wrapping a Callback. The callback holds the coroutine's continuation and resumes
 * it with the unwrapped data or throws the ApiException. checkIn instead goes through a Retrofit
 * service created once per repository. The singleton and that service are the only shared state,
 * and no call depends on another having run first.
 */
package com.mm.calendar.xarch

import android.content.pm.PackageInfo
import com.mm.calendar.App
import com.mm.calendar.bean.CheckinBean
import com.mm.calendar.bean.FoJieRiBean
import com.mm.calendar.bean.HealthCookbookBean
import com.mm.calendar.bean.HealthHoursBean
import com.mm.calendar.bean.HealthTipBean
import com.mm.calendar.bean.LunarNewsBean
import com.mm.calendar.bean.NewsBean
import com.mm.calendar.network.CheckinService
import com.mm.calendar.network.RetrofitClient
import com.mm.common.bean.LoginBean2
import com.mm.common.bean.WxgetBean
import com.mm.common.shareutils.login.result.BaseUser
import com.mm.common.util.ParamSigner
import com.mm.common.util.SignUtils
import com.xuexiang.xhttp2.cache.model.CacheMode
import com.xuexiang.xhttp2.cache.model.CacheResult
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CalendarRepository private constructor() {
    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully built instance written by
         * another thread.
         */
        @Volatile private var instance: CalendarRepository?=null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from each creating a repository.
         */
        fun getInstance(): CalendarRepository = instance ?: synchronized(this) {
            instance ?: CalendarRepository().also { instance = it }
        }
    }

    /**
     * Only checkIn uses this service; every other method posts through XHttp.
     */
    private val service=RetrofitClient.createService(CheckinService::class.java)

    /**
     * The proxy's type arguments name the response envelope and the inner DataBean that the
     * callback finally receives.
     */
    class LoginRequest(callback: LoginCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<LoginBean2<LoginBean2.DataBean>, LoginBean2.DataBean>(callback)
    /**
     * Typed as SimpleCallBack<Any?>, so onSuccess casts to the type the paired proxy unwraps. The
     * continuation passed in must be resumed exactly once, either here on success or in onError.
     */
    class LoginCallback(private val cont: Continuation<LoginBean2.DataBean>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as LoginBean2.DataBean)
        }

        private fun handleSuccess(re: LoginBean2.DataBean) {
            cont.resume(re)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Sends type "wx" with the user's sex, openid, nickname and avatar URL, and suspends until
     * LoginCallback resumes with the login data or the ApiException.
     */
    suspend fun registerWx(user: BaseUser): LoginBean2.DataBean =
        suspendCoroutine { cont ->
            com.xuexiang.xhttp2.XHttp.post("/api/user/wxreg").params(ParamSigner.signParams(mutableMapOf<String, Any>(
                "type" to "wx",
                "sex" to user.sex,
                "openid" to user.openId,
                "nickname" to user.nickname,
                "headimgurl" to user.headImageUrl
            ))).execute(LoginRequest(LoginCallback(cont)))
        }

    class WxgetRequest(callback: WxgetCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<WxgetBean<WxgetBean.DataBean>, WxgetBean.DataBean>(callback)
    /**
     * Keeps the request token so it can be copied onto the response object.
     */
    class WxgetCallback(private val token: String, private val cont: Continuation<WxgetBean.DataBean>)
        : com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as WxgetBean.DataBean)
        }

        private fun handleSuccess(re: WxgetBean.DataBean) {
            // Stores the token the caller sent on the returned data, so callers get it back
            // alongside the user fields.
            re.token = this.token
            cont.resume(re)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Reports the installed versionName as lastversion alongside the token.
     */
    suspend fun fetchWxUser(token: String): WxgetBean.DataBean = suspendCoroutine { cont ->
        lateinit var version: String
        try {
            val packageInfo: PackageInfo = App.getContext().packageManager.
            getPackageInfo(App.getContext().packageName, 0)
            version = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            version=""
        }
        com.xuexiang.xhttp2.XHttp.post("/api/user/wxget").params(ParamSigner.signParams(mutableMapOf<String, Any>(
            "token" to token, "lastversion" to version
        ))).execute(WxgetRequest(WxgetCallback(token, cont)))
    }

    /**
     * Suspends on the Retrofit call rather than a callback, posting the user token with a fixed
     * typeid of "19".
     */
    suspend fun checkIn(userToken: String): CheckinBean {
        return service.joinWxActivity(linkedMapOf<String, Any>(
            "usertoken" to userToken, "typeid" to "19"
        )).await()
    }

    /**
     * Same article list as loadNews, with s fixed at 4.
     */
    suspend fun getLunarNews(typeid: String): ArrayList<LunarNewsBean.DataDTO.ListsDTO> {
        return loadNews(typeid, 4)
    }

    class NewsRequest(callback: NewsCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<NewsBean<CacheResult<LunarNewsBean.DataDTO>>, CacheResult<LunarNewsBean.DataDTO>>(callback)
    class NewsCallback(private val cont: Continuation<ArrayList<LunarNewsBean.DataDTO.ListsDTO>>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as CacheResult<LunarNewsBean.DataDTO>)
        }

        /**
         * If the cached or remote result has no data, resumes with an empty list instead of
         * failing; otherwise lists is cast to ArrayList.
         */
        private fun handleSuccess(response: CacheResult<LunarNewsBean.DataDTO>) {
            response.data?.let {
                cont.resume(it.lists as ArrayList<LunarNewsBean.DataDTO.ListsDTO>)
            } ?: cont.resume(ArrayList())
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * The first 8 digits of a 10-digit seconds value drop the last two digits, so the signed token
     * changes every 100 seconds. FIRST_REMOTE tries the network first and falls back to the copy
     * cached under "getNews" plus typeid, kept for 15*24*3600 = 1,296,000 seconds. pn is always
     * "10".
     */
    suspend fun loadNews(typeid: String, count: Int): ArrayList<LunarNewsBean.DataDTO.ListsDTO> =
        suspendCoroutine { cont ->
            // token is derived from the first 8 digits of the current epoch seconds
            com.xuexiang.xhttp2.XHttp.post("/api/mini/articlelist").params(ParamSigner.signParams(mutableMapOf<String, Any>(
                "token" to SignUtils.sign((System.currentTimeMillis()/1000).toString()
                    .subSequence(0, 8).toString()),
                "typeid" to typeid,
                "pn" to "10",
                "s" to "$count"
            ))).cacheMode(CacheMode.FIRST_REMOTE).cacheKey("getNews$typeid").cacheTime(15*24*3600L)
                .execute(NewsRequest(NewsCallback(cont)))
        }

    class TipRequest(callback: TipCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<HealthTipBean<CacheResult<HealthTipBean.DataBean>>, CacheResult<HealthTipBean.DataBean>>(callback)
    class TipCallback(private val cont: Continuation<HealthTipBean.DataBean>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as CacheResult<HealthTipBean.DataBean>)
        }

        private fun handleSuccess(re: CacheResult<HealthTipBean.DataBean>) {
            // Resumes with whatever data the cache result holds.
            cont.resume(re.data)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    suspend fun getHealthTip(): HealthTipBean.DataBean = suspendCoroutine { cont ->
        val format= SimpleDateFormat("HH:mm:ss")
        val hms=format.format(Date())
        val list1=hms.split(":")
        // seconds left until midnight, used as the cache lifetime
        val sec:Int=86400-(list1[0].toInt()*3600+list1[1].toInt()*60+list1[2].toInt())
        // Posts an empty signed map; everything day-specific comes from the cache key "HealthTip"
        // and its lifetime.
        com.xuexiang.xhttp2.XHttp.post("/api/lunar/tips").params(ParamSigner.signParams(mutableMapOf<String, Any>()))
            .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT).cacheKey("HealthTip").cacheTime(sec.toLong())
            .execute(TipRequest(TipCallback(cont)))
    }

    class HoursRequest(callback: HoursCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<HealthHoursBean<HealthHoursBean.DataBean>, HealthHoursBean.DataBean>(callback)
    class HoursCallback(private val cont: Continuation<HealthHoursBean.DataBean>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as HealthHoursBean.DataBean)
        }

        private fun handleSuccess(response: HealthHoursBean.DataBean) {
            cont.resume(response)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * The hour string is sent unchanged as "h", and the result is not cached.
     */
    suspend fun getHealthHours(hour: String): HealthHoursBean.DataBean = suspendCoroutine { cont ->
        com.xuexiang.xhttp2.XHttp.post("/api/lunar/hours").params(ParamSigner.signParams(mutableMapOf<String, Any>(
            "h" to hour
        ))).execute(HoursRequest(HoursCallback(cont)))
    }

    class CookbookRequest(callback: CookbookCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<HealthCookbookBean<ArrayList<HealthCookbookBean.DataBean>>, ArrayList<HealthCookbookBean.DataBean>>(callback)
    class CookbookCallback(private val cont: Continuation<List<HealthCookbookBean.DataBean>>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as ArrayList<HealthCookbookBean.DataBean>)
        }

        private fun handleSuccess(response: ArrayList<HealthCookbookBean.DataBean>) {
            // toList returns a read-only List built from the ArrayList, which matches the
            // continuation's List type.
            cont.resume(response.toList())
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Asks for "2" entries unless the caller passes another count.
     */
    suspend fun getCookbook(num: String="2"): List<HealthCookbookBean.DataBean> =
        suspendCoroutine { cont ->
            com.xuexiang.xhttp2.XHttp.post("/api/lunar/cookbookshow").params(ParamSigner.signParams(mutableMapOf<String, Any>(
                "n" to num
            ))).execute(CookbookRequest(CookbookCallback(cont)))
        }

    class JieRiRequest(callback: JieRiCallback)
        : com.xuexiang.xhttp2.callback.CallBackProxy<NewsBean<ArrayList<FoJieRiBean.DataDTO>>, ArrayList<FoJieRiBean.DataDTO>>(callback)
    class JieRiCallback(private val cont: Continuation<ArrayList<FoJieRiBean.DataDTO>>): com.xuexiang.xhttp2.callback.SimpleCallBack<Any?>() {
        override fun onSuccess(t: Any?) {
            handleSuccess(t as ArrayList<FoJieRiBean.DataDTO>?)
        }

        private fun handleSuccess(list: ArrayList<FoJieRiBean.DataDTO>?) {
            // A null list resumes with an empty ArrayList, so callers never receive null.
            list?.let {
                cont.resume(it)
            } ?: cont.resume(ArrayList())
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Unlike the other XHttp calls, the map goes straight to params without ParamSigner. The token
     * divides milliseconds by 100000, so it also changes every 100 seconds. showdetail is "0" and
     * theday is passed through as given.
     */
    suspend fun getFoJieRi(theday: String): ArrayList<FoJieRiBean.DataDTO> =
        suspendCoroutine { cont ->
            com.xuexiang.xhttp2.XHttp.post("/api/mini/jieri").params(mapOf<String, String>(
                "token" to SignUtils.sign((System.currentTimeMillis()/100000).toString()),
                "typename" to "佛历大全",
                "showdetail" to "0",
                "theday" to theday
            )).execute(JieRiRequest(JieRiCallback(cont)))
        }
}
