/*
 * Sends analytics reports for app start, ad events, online time and behavior events as
 * Gson-serialized JSON posts to the statistics base URL. Each public @JvmStatic entry point first
 * runs getLocateInfo, which reads the advertising ID on an IO thread and then, on the main thread,
 * supplies a cached or freshly requested Tencent location. Its callback hands that location to the
 * matching post overload. The companion shares mAMapLocation and lastLocateTime across all calls,
 * and every path in getLocateInfo sets mAMapLocation before calling back, which the post methods
 * rely on. Server responses and errors are ignored.
 */
package com.mm.calendar.statistics

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.mm.calendar.App
import com.mm.calendar.statistics.bean.AdBean
import com.mm.calendar.statistics.bean.Event
import com.mm.calendar.statistics.bean.EventBean
import com.mm.calendar.statistics.bean.OnlineContent
import com.mm.calendar.statistics.bean.OnlineTimeBean
import com.mm.calendar.statistics.bean.StartBean
import com.mm.common.ads.AaidProvider
import com.mm.common.bean.CustomTencentLocation
import com.mm.common.util.LocationHelper
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StatisticsApi {
    companion object {
        /**
         * Time in milliseconds of the last location callback; it stays 0 while only the
         * no-permission branch has run, so needLocate keeps reporting the location as stale.
         */
        private var lastLocateTime: Long = 0L

        /**
         * Last known location, or a CustomTencentLocation placeholder when there is no fix or no
         * permission; all four post methods read province, city, district and source provider from
         * it.
         */
        lateinit var mAMapLocation: TencentLocation


        @JvmStatic
        fun postStartStatistics(openway: String) {
            // Returns at once unless App.isDebug is true, so no start report is sent otherwise;
            // the other entry points use the same check.
            if (!App.isDebug) return
            getLocateInfo(object : LocationCallback {
                override fun onComplete(aaid: String, lat: String, lng: String) {
                    // Calls the overload that takes a location; mAMapLocation is already set by
                    // getLocateInfo when this callback runs.
                    postStartStatistics(mAMapLocation, openway, aaid, lat, lng)
                }
            })
        }

        @JvmStatic
        fun postAdStatistics(advplatform: String, advtype: String, appid: String, tagid: String, type: String, errorcode: String, materialid: String) {
            if (!App.isDebug) return
            getLocateInfo(object : LocationCallback {
                override fun onComplete(aaid: String, lat: String, lng: String) {
                    postAdStatistics(mAMapLocation, advplatform, advtype, appid, tagid, type, errorcode, materialid, aaid, lat, lng)
                }

            })
        }

        @JvmStatic
        fun postOnlinetimeStatistics(onlineContent: List<OnlineContent>) {
            if (!App.isDebug) return
            // toList copies the caller's list before the asynchronous lookup, so later changes by
            // the caller don't alter what gets posted.
            val list = onlineContent.toList()
            getLocateInfo(object : LocationCallback {
                override fun onComplete(aaid: String, lat: String, lng: String) {
                    postOnlinetimeStatistics(mAMapLocation, aaid, list, lat, lng)
                }

            })
        }

        @JvmStatic
        fun postEventsStatistics(events: List<Event>) {
            if (!App.isDebug) return
            // Same snapshot copy as for the online-time entries, taken before the lookup starts.
            val list = events.toList()

            if (!App.isDebug) return
            getLocateInfo(object : LocationCallback {
                override fun onComplete(aaid: String, lat: String, lng: String) {
                    postEventStatistics(mAMapLocation, aaid, list, lat, lng)
                }
            })
        }



        /**
         * Delivers the advertising ID plus latitude and longitude strings to callback on the main
         * thread; lat and lng stay empty unless a location with a non-empty address is at hand.
         */
        private fun getLocateInfo(callback: LocationCallback) {
            Observable.create<String> { emitter ->
                val aaid = AaidProvider.getAaid(App.getContext())
                emitter.onNext(aaid)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reuse case: a location whose callback came less than an hour ago is used
                    // without a new request.
                    if (!needLocate()) {
                        var lat = ""
                        var lng = ""
                        // Coordinates are only reported when the cached location has an address;
                        // otherwise empty strings are sent while province and city still come from
                        // mAMapLocation.
                        if (!TextUtils.isEmpty(mAMapLocation.address)) {
                            lat = mAMapLocation.latitude.toString() + ""
                            lng = mAMapLocation.longitude.toString() + ""
                        }
                        callback.onComplete(it, lat, lng)
                        return@subscribe
                    }
                    // A new location request is made only when fine location permission is
                    // granted; otherwise the placeholder is used.
                    if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
                        LocationHelper().requestLocation(object : TencentLocationListener {
                            override fun onLocationChanged(location: TencentLocation?, code: Int, p2: String?) {
                                // The timestamp is updated even when location is null, so a failed
                                // request also suppresses new requests for the next hour.
                                Companion.lastLocateTime = System.currentTimeMillis()
                                // A null fix keeps the previous location if one exists and only
                                // falls back to the placeholder when none does.
                                if (location != null) {
                                    mAMapLocation = location
                                } else if (!this@Companion::mAMapLocation.isInitialized) {
                                    // a first request without a fix posts with the placeholder
                                    mAMapLocation = CustomTencentLocation()
                                }
                                var lat = ""
                                var lng = ""
                                // Reads the new location rather than mAMapLocation, so a null fix
                                // reports empty coordinates even when an older location is kept.
                                if (!TextUtils.isEmpty(location?.address)) {
                                    lat = "" + location?.latitude
                                    lng = "" + location?.longitude
                                }
                                callback.onComplete(it, lat, lng)
                            }

                            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
                            }

                        })
                    } else {
                        // lastLocateTime is not touched here, so the next call checks permission
                        // and location again.
                        mAMapLocation = CustomTencentLocation()
                        callback.onComplete(it, "", "")
                    }

                }
        }


        /**
         * True when no location is stored yet or the last location callback is more than one hour
         * old. Example: a callback 30 minutes ago gives 1,800,000 ms, below the 3,600,000 ms
         * limit, so the cached location is reused.
         */
        private fun needLocate(): Boolean {
            return if (!this@Companion::mAMapLocation.isInitialized) {
                true
            } else {
                val now = System.currentTimeMillis()
                (now - Companion.lastLocateTime > 1 * 60 * 60 * 1000)
            }
        }

        /**
         * Base URL passed to each statistics request through baseUrl.
         */
        private val BASE_URL = com.mm.common.util.Constants.apiBaseUrl

        /**
         * Builds a StartBean, serializes it with Gson and posts it to /start. Any exception while
         * building or sending is caught and dropped, and the response is ignored.
         */
        fun postStartStatistics(aMapLocation: TencentLocation, openway: String, aaid: String?, lat: String, lng: String) {
            try {
                val context = App.getContext()
                val start = StartBean(context, openway)

                val province = aMapLocation.province
                val city = aMapLocation.city
                val district = aMapLocation.district
                // Province, city and district come from the location, which may be the
                // placeholder; lat and lng are the strings produced by getLocateInfo.
                start.initBaseData(context, province, city, district, aaid!!)
                start.initAppInfoData(context, lat, lng, aMapLocation.sourceProvider)
                com.xuexiang.xhttp2.XHttp.post("/start")
                    .upJson(Gson().toJson(start))
                    .baseUrl(BASE_URL)
                    .keepJson(true)
                    .execute(object : com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {
                        override fun onSuccess(response: String?) {
                        }

                        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
                        }
                    })
            } catch (e: Exception) {
            }
        }

        /**
         * Same flow as the start report, with an AdBean posted to /ad; unlike postStartStatistics,
         * exceptions here reach the caller.
         */
        fun postAdStatistics(aMapLocation: TencentLocation, advplatform: String, advtype: String, appid: String, tagid: String, type: String, errorcode: String, materialid: String, aaid: String, lat: String, lng: String) {
            val context = App.getContext()
            val ad = AdBean(advplatform, advtype, appid, tagid, type, errorcode, materialid)

            //init basedata
            ad.initBaseData(context, aMapLocation.province, aMapLocation.city, aMapLocation.district, aaid)
            //init appinfodata
            ad.initAppInfoData(context, lat, lng, aMapLocation.sourceProvider)

            com.xuexiang.xhttp2.XHttp.post("/ad")
                .upJson(Gson().toJson(ad))
                .baseUrl(BASE_URL)
                .keepJson(true)
                .execute(object : com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {
                    override fun onSuccess(response: String?) {
                    }

                    override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
                    }
                })
        }



        /**
         * Wraps the online-time entries in an OnlineTimeBean, fills the same base and app data,
         * and posts it to /duration.
         */
        fun postOnlinetimeStatistics(aMapLocation: TencentLocation, aaid: String, onlineContent: List<OnlineContent>, lat: String, lng: String) {
            val context = App.getContext()
            val duration = OnlineTimeBean(onlineContent)
            //init basedata
            duration.initBaseData(context, aMapLocation.province, aMapLocation.city, aMapLocation.district, aaid)
            //init appinfodata
            duration.initAppInfoData(context, lat, lng, aMapLocation.sourceProvider)
            com.xuexiang.xhttp2.XHttp.post("/duration")
                .upJson(Gson().toJson(duration))
                .baseUrl(BASE_URL)
                .keepJson(true)
                .execute(object : com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {
                    override fun onSuccess(response: String?) {

                    }

                    override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {

                    }
                })
        }

        /**
         * Wraps the behavior events in an EventBean, fills the same base and app data, and posts
         * it to /behavior.
         */
        fun postEventStatistics(aMapLocation: TencentLocation, aaid: String, events: List<Event>, lat: String, lng: String) {
            val context = App.getContext()
            val event = EventBean(events)

            //init basedata
            event.initBaseData(context, aMapLocation.province, aMapLocation.city, aMapLocation.district, aaid)
            //init appinfodata
            event.initAppInfoData(context, lat, lng, aMapLocation.sourceProvider)
            com.xuexiang.xhttp2.XHttp.post("/behavior")
                .upJson(Gson().toJson(event))
                .baseUrl(BASE_URL)
                .keepJson(true)
                .execute(object : com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {
                    override fun onSuccess(response: String?) {

                    }

                    override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
                    }
                })
        }

        /**
         * Callback that getLocateInfo invokes with the advertising ID and coordinate strings,
         * either of which may be empty.
         */
        private interface LocationCallback {
            fun onComplete(aaid: String, lat: String, lng: String)
        }
    }
}
