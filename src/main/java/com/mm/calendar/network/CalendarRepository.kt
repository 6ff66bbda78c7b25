/*
 * Turns XHttp2 callback requests into suspend functions. Each fetch builds an ordered parameter
 * map, passes it through ParamSigner, posts it, and suspends until a paired callback resumes the
 * coroutine with the payload or the ApiException. Each request goes through a CallBackProxy
 * subclass that names the response bean to parse, and that bean's payload goes to a SimpleCallBack
 * holding the continuation. The fxtree and month requests also use a cache mode, so their
 * callbacks can fire twice and guard against resuming again. One shared instance is reached
 * through getInstance.
 */
package com.mm.calendar.network

import com.mm.calendar.App
import com.mm.calendar.bean.H5YunshiBean
import com.mm.calendar.bean.HolidayBean
import com.mm.calendar.bean.MonthBean
import com.mm.calendar.bean.QianBean
import com.mm.calendar.utils.CalendarHelper
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.ParamSigner
import com.mm.common.util.PrefsHelper
import com.mm.common.util.SignUtils
import com.xuexiang.xhttp2.cache.model.CacheMode
import com.xuexiang.xhttp2.cache.model.CacheResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 日历数据仓库，封装 XHttp2 请求供协程直接调用。
 */
class CalendarRepository private constructor() {

    /**
     * Resumes with the holiday list unwrapped from HolidayBean. A failure is rethrown at the call
     * site as the ApiException.
     */
    suspend fun fetchHolidays(fromDate: String): ArrayList<HolidayBean.DataDTO> =
        suspendCoroutine { cont ->
            val params = linkedMapOf("from_date" to fromDate, "num" to "3")
            com.xuexiang.xhttp2.XHttp.post("/api/lunar/jieri")
                .params(ParamSigner.signParams(params))
                .execute(HolidayCallback(HolidayDataCallback(cont)))
        }

    suspend fun fetchFxTree(): ArrayList<NativeNewsTreeBean.DataDTO> =
        suspendCoroutine { cont ->
            val params = linkedMapOf<String, Any>()
            com.xuexiang.xhttp2.XHttp.post("/api/data/fxtree")
                .params(ParamSigner.signParams(params))
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("getFxtree")
                .cacheTime(864000L)
                .execute(FxTreeCallback(FxTreeDataCallback(cont)))
        }

    suspend fun fetchMonthData(year: Int, month: Int, day: Int): MonthBean.DataBean =
        suspendCoroutine { cont ->
            val params = linkedMapOf<String, Any>()
            params["yellow"] = "1"
            params["year"] = year
            params["month"] = month
            params["isfan"] = if (!PrefsHelper.isFanUser()) "0" else "1"
            com.xuexiang.xhttp2.XHttp.post("/api/lunar/main")
                .params(ParamSigner.signParams(params))
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("$year/$month" + "2.2")
                .cacheTime(864000L)
                .execute(MonthCallback(MonthDataCallback(cont)))
        }

    /**
     * unicode is the OAID once App is initialized, otherwise the device's Android ID.
     */
    suspend fun fetchQian(): QianBean.DataDTO =
        suspendCoroutine { cont ->
            val uniqueString =
                if (App.isInitialized()) App.getOaid() else CalendarHelper.getAndroidId(
                    App.getContext()
                )
            val params = linkedMapOf<String, Any>()
            // Epoch seconds are cut to their first 8 digits, so the token only changes every 100
            // seconds: 1700000123 becomes "17000001" before SignUtils.sign.
            val secKey =
                SignUtils.sign(System.currentTimeMillis().div(1000).toString().subSequence(0, 8).toString())

            params["token"] = secKey
            params["unicode"] = uniqueString
            com.xuexiang.xhttp2.XHttp.post("/api/mini/qian")
                .params(ParamSigner.signParams(params))
                .execute(QianCallback(QianDataCallback(cont)))
        }

    /**
     * Sends the given strings unchanged with type fixed at "1". Resumes with the unwrapped payload
     * or throws the ApiException.
     */
    suspend fun fetchYunshi(
        year: String,
        month: String,
        day: String,
        name: String,
        gender: String
    ): H5YunshiBean.DataDTO = suspendCoroutine { cont ->
        val params = linkedMapOf<String, Any>()
        params["year"] = year
        params["month"] = month
        params["day"] = day
        params["name"] = name
        params["gender"] = gender
        params["type"] = "1"
        // Builds the same time-based token as fetchQian. It goes into the map after the user
        // fields, and linkedMapOf keeps that order.
        val secKey = SignUtils.sign(
            System.currentTimeMillis().div(1000).toString().subSequence(0, 8).toString()
        )
        params["token"] = secKey
        com.xuexiang.xhttp2.XHttp.post("/api/mini/yunshifast")
            .params(ParamSigner.signParams(params))
            .execute(YunshiCallback(YunshiDataCallback(cont)))
    }


    /**
     * Makes XHttp2 parse the body as a HolidayBean wrapping the list, then forwards that list to
     * HolidayDataCallback.
     */
    private class HolidayCallback(dataCallback: HolidayDataCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<HolidayBean<ArrayList<HolidayBean.DataDTO>>, ArrayList<HolidayBean.DataDTO>>(
            dataCallback
        )

    /**
     * Has no resumed guard: the holiday request sets no cache mode, unlike the fxtree and month
     * requests.
     */
    private class HolidayDataCallback(
        private val cont: Continuation<ArrayList<HolidayBean.DataDTO>>
    ) : com.xuexiang.xhttp2.callback.SimpleCallBack<ArrayList<HolidayBean.DataDTO>>() {
        override fun onSuccess(response: ArrayList<HolidayBean.DataDTO>) {
            cont.resume(response)
        }

        /**
         * This ApiException surfaces as the exception thrown from the suspended fetchHolidays
         * call.
         */
        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Cached requests deliver a CacheResult, so the payload type wraps the list in it.
     */
    private class FxTreeCallback(dataCallback: FxTreeDataCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<NativeNewsTreeBean<CacheResult<ArrayList<NativeNewsTreeBean.DataDTO>>>, CacheResult<ArrayList<NativeNewsTreeBean.DataDTO>>>(
            dataCallback
        )

    private class FxTreeDataCallback(
        private val cont: Continuation<ArrayList<NativeNewsTreeBean.DataDTO>>
    ) : com.xuexiang.xhttp2.callback.SimpleCallBack<CacheResult<ArrayList<NativeNewsTreeBean.DataDTO>>>() {
        /**
         * This flag is set by the first callback. Resuming the same continuation a second time
         * throws IllegalStateException, so later success or error calls are dropped.
         */
        private var resumed = false

        /**
         * Unwraps the CacheResult and resumes with the list it holds (empty without data). A
         * cached answer and a differing fresh one both arrive here; the first resumes.
         */
        override fun onSuccess(response: CacheResult<ArrayList<NativeNewsTreeBean.DataDTO>>) {
            if (resumed) return
            resumed = true
            cont.resume((response.data ?: ArrayList()) as java.util.ArrayList<NativeNewsTreeBean.DataDTO>)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            if (resumed) return
            resumed = true
            cont.resumeWithException(e)
        }
    }

    private class MonthCallback(dataCallback: MonthDataCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<MonthBean<CacheResult<MonthBean.DataBean>>, CacheResult<MonthBean.DataBean>>(
            dataCallback
        )

    private class MonthDataCallback(private val cont: Continuation<MonthBean.DataBean>) :
        com.xuexiang.xhttp2.callback.SimpleCallBack<CacheResult<MonthBean.DataBean>>() {
        /**
         * The same one-shot guard as in FxTreeDataCallback, for the second delivery that
         * CACHE_REMOTE_DISTINCT can produce.
         */
        private var resumed = false

        /**
         * The response is nullable here, unlike in the other data callbacks. The first answer
         * (cached or fresh) resumes; one without data resumes with an error.
         */
        override fun onSuccess(response: CacheResult<MonthBean.DataBean>?) {
            if (resumed) return
            resumed = true
            val data = response?.data
            if (data != null) cont.resume(data) else cont.resumeWithException(IllegalStateException("no month data"))
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            if (resumed) return
            resumed = true
            cont.resumeWithException(e)
        }
    }

    private class QianCallback(dataCallback: QianDataCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<QianBean<QianBean.DataDTO>, QianBean.DataDTO>(
            dataCallback
        )

    private class QianDataCallback(private val cont: Continuation<QianBean.DataDTO>) :
        com.xuexiang.xhttp2.callback.SimpleCallBack<QianBean.DataDTO>() {
        override fun onSuccess(response: QianBean.DataDTO) {
            cont.resume(response)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    private class YunshiCallback(dataCallback: YunshiDataCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<H5YunshiBean<H5YunshiBean.DataDTO>, H5YunshiBean.DataDTO>(
            dataCallback
        )

    private class YunshiDataCallback(private val cont: Continuation<H5YunshiBean.DataDTO>) :
        com.xuexiang.xhttp2.callback.SimpleCallBack<H5YunshiBean.DataDTO>() {
        override fun onSuccess(response: H5YunshiBean.DataDTO) {
            cont.resume(response)
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            cont.resumeWithException(e)
        }
    }

    companion object {
        /**
         * Volatile, so a thread that reads instance outside the lock sees a fully constructed
         * object.
         */
        @Volatile
        private var instance: CalendarRepository? = null

        /**
         * Double-checked locking: the outer null check skips the lock once the instance exists,
         * and the inner check stops two threads from both constructing one.
         */
        fun getInstance(): CalendarRepository =
            instance ?: synchronized(this) {
                instance ?: CalendarRepository().also { instance = it }
            }
    }
}
