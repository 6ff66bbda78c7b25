/*
 * Asks the server whether a newer build exists for this package and reports the answer to an
 * UpdateListener. checkUpdate posts the signed package name; the response passes through
 * RequestCallback into ResponseHandler, whose handleResult runs isUpdateAvailable and calls the
 * listener. Each success or error callback calls the listener once, either with update details or
 * with false and nulls.
 */
package com.mm.calendar.utils

import android.content.Context

import com.mm.calendar.bean.CheckUpdateBean
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.mm.common.util.ParamSigner
import com.xuexiang.xhttp2.cache.model.CacheResult

import java.util.ArrayList

class UpdateChecker {


    companion object {

        fun checkUpdate(context: Context, listener: UpdateListener) {
            val params = mutableMapOf<String, String>()
            params["name"] = context.packageName
            val signedParams = ParamSigner.signParams(params)

            com.xuexiang.xhttp2.XHttp.post("/api/versions")
                .baseUrl(Constants.apiBaseUrl)
                .params(signedParams)
                .execute(
                    RequestCallback(
                        ResponseHandler(
                            context,
                            listener
                        )
                    )
                )
        }

        /**
         * The proxy's type arguments declare the outer CheckUpdateBean response shape, so XHttp
         * hands only the inner CacheResult to the wrapped ResponseHandler.
         */
        open class RequestCallback(response: com.xuexiang.xhttp2.callback.SimpleCallBack<CacheResult<CheckUpdateBean.DataBean>>) :
            com.xuexiang.xhttp2.callback.CallBackProxy<CheckUpdateBean<CacheResult<CheckUpdateBean.DataBean>>, CacheResult<CheckUpdateBean.DataBean>>(
                response
            )

        open class ResponseHandler(private val context: Context, private val listener: UpdateListener) :
            com.xuexiang.xhttp2.callback.SimpleCallBack<CacheResult<CheckUpdateBean.DataBean>>() {

            override fun onSuccess(response: CacheResult<CheckUpdateBean.DataBean>) {
                handleResult(response)
            }

            open fun handleResult(response: CacheResult<CheckUpdateBean.DataBean>) {
                // result may be null; the logs use safe calls, but the availability check below
                // requires a non-null result.
                val result = response.data.result
                Logger.logInfo("checkUpdate   version code== " + result?.versioncode)
                Logger.logInfo("checkUpdate   url== " + result?.down_url)


                // On an update, download URL, version code and version name must be non-null,
                // content and MD5 may be null, and the forced-update flag is true only when
                // mustupdate equals 1.
                if (isUpdateAvailable(result!!, context)) {
                    listener.onCheckResult(
                        true,
                        result.down_url!!,
                        result.versioncode!!,
                        result.version!!,
                        result.content,
                        result.apk_md5,
                        result.mustupdate != null && result.mustupdate == 1
                    )
                } else {
                    listener.onCheckResult(
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                }
            }

            /**
             * A failed request reports the same false-and-null answer as "no update", so the
             * listener cannot tell the two apart.
             */
            override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
                listener.onCheckResult(
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false
                )
            }

        }


        /**
         * Returns true only when versioncode, parsed as Int, exceeds the installed version code and either
         * channel is empty (an update for everyone) or the "_"-split channel list contains this
         * app's channel. For example, channel "a_b" targets channels a and b.
         */
        fun isUpdateAvailable(
            result: CheckUpdateBean.ResultData,
            context: Context
        ): Boolean {

            val channel = result.channel
            // The channel field is split on "_" into the target list: "a_b" gives [a, b], a name
            // without "_" gives a one-entry list, and an empty channel leaves the list empty.
            val list: ArrayList<String?> = ArrayList<String?>()
            if (!channel.isNullOrEmpty()) {
                if (channel.contains("_")) {
                    list.addAll(channel.split("_"))
                } else {
                    list.add(channel)
                }
            }

            // Empty version codes return false before parsing; a non-numeric one makes toInt throw
            // NumberFormatException.
            if (result.versioncode.isNullOrEmpty()) {
                return false
            }

            // With an installed version code of 10 and versioncode "12": an empty channel returns
            // true here; channel "a_b" with app channel b returns true below; app channel c falls
            // through to false. versioncode "10" always gives false.
            if (result.versioncode!!.toInt() > com.azhon.appupdate.util.ApkUtil.getVersionCode(context)) {
                if (result.channel.isNullOrEmpty()) {  //通用更新
                    return true
                }

            }

            if (result.versioncode!!.toInt() > com.azhon.appupdate.util.ApkUtil.getVersionCode(context)) {
                if (!result.channel.isNullOrEmpty() && list.contains(
                        AppHelper.getChannel(
                            Constants.channelMetaKey
                        )
                    )
                ) { //针对更新
                    return true
                }
            }

            return false
        }
    }

    /**
     * When isUpdate is true, downUrl, versionCode and versionName are non-null; when false, every
     * other argument is null and mMustupdate is false.
     */
    interface UpdateListener {
        fun onCheckResult(
            isUpdate: Boolean,
            downUrl: String?,
            versionCode: String?,
            versionName: String?,
            updateContent: String?,
            mData_apk_md5: String?,
            mMustupdate: Boolean
        )
    }
}
