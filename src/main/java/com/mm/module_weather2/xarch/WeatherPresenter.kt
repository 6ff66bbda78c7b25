/*
 * A view model that starts a weather data request through WeatherHelper, turns a list of daily
 * forecasts into a short summary string, and plays spoken text. Speech goes from playVoice to
 * requestTts, which posts the signed text. VoiceDownloadCallback writes the returned audio to a
 * file and passes it to MusicPlayer. Any failure ends in onError, which completes the listener and
 * shows a toast.
 */
package com.mm.module_weather2.xarch

import android.os.Handler
import android.os.Looper
import com.mm.base.base.BaseApplication
import com.mm.common.util.ParamSigner
import com.mm.common.util.ToastUtils
import com.mm.common.xarch.base.BaseViewModel
import com.mm.module_weather2.contract.DataContract
import com.mm.module_weather2.bean.Weather.D40
import com.mm.module_weather2.util.MusicPlayer
import com.mm.module_weather2.util.WeatherHelper
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class WeatherPresenter : BaseViewModel() {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 请求生活指数和40日预报等数据
     */
    fun fetchLifeIndex(adCode: String, coordinate: String, callback: DataContract.DataCallback) {
        // The request timestamp is in whole seconds, not milliseconds, and is passed as a decimal
        // string.
        val time = (System.currentTimeMillis() / 1000).toString()
        WeatherHelper.requestWeather(
            "true", time,
            "weather_lifeindex_d40_cyairstations_moon",
            adCode,
            coordinate, "360", "15",
            callback
        )
    }

    /**
     * Requires a non-empty list whose cy_TMAXFormat values parse as integers, or the division or
     * toInt throws. The result has two parts joined by '#': a day count measured against the
     * average maximum, then the number of days whose condition text contains 雨.
     */
    fun summarizeDays(days: List<D40.Day>): String {
        var temperatureSum = 0
        var rainyDays = 0
        for (day in days) {
            temperatureSum += day.cy_TMAXFormat.toInt()
            if (day.cy_SKYCONWORD.contains("雨")) {
                rainyDays++
            }
        }
        // Integer division truncates the average. For example, maxima 22, 25 and 18 sum to 65, so
        // avg is 21. Since 21 >= 20, the second pass counts the days above 21 (22 and 25), which
        // gives "2天高于21°C#" followed by the rain count.
        val avg = temperatureSum / days.size
        var daysPastAvg = 0
        for (day in days) {
            val max = day.cy_TMAXFormat.toInt()
            // At or above 20 degrees the count is of hotter days; below 20 it is of colder days,
            // which matches the 高于/低于 wording chosen for the result.
            if (if (avg >= 20) max > avg else max < avg) {
                daysPastAvg++
            }
        }
        return daysPastAvg.toString() + (if (avg >= 20) "天高于" else "天低于") + avg + "°C" + "#" + rainyDays + "天有雨"
    }

    override fun getPageName(): String {
        return "weather"
    }

    companion object {
        @JvmStatic
        fun playVoice(city: String, content: String, onCompletionListener: MusicPlayer.CompletionListener) {
            // Speech is requested only when MusicPlayer reports playing for this city. Otherwise
            // the call does nothing and the listener is never invoked.
            if (MusicPlayer.isPlaying(city)) {
                requestTts(city, content, onCompletionListener)
            }
        }

        /**
         * 请求百度合成
         */
        private fun requestTts(city: String, content: String, onCompletionListener: MusicPlayer.CompletionListener) {
            //准备参数
            val map = LinkedHashMap<String, String>()
            map["tex"] = content
            // The POST sends the signed parameters, not the raw map.
            val sign = ParamSigner.signParams(map)
            com.xuexiang.xhttp2.XHttp.post("/api/tsn/baidutextaudio")
                .params(sign)
                .baseUrl(com.mm.common.util.Constants.apiBaseUrl)
                .keepJson(true)
                .execute(VoiceDownloadCallback(city, onCompletionListener))
        }

        private class VoiceDownloadCallback(private val city: String, private val listener: MusicPlayer.CompletionListener) : com.xuexiang.xhttp2.callback.SimpleCallBack<ResponseBody>() {
            override fun onSuccess(body: ResponseBody) {
                saveResponse(body)
            }

            /**
             * 保存下载的数据到本地
             */
            fun saveResponse(response: ResponseBody) {
                // Both streams start as null so the finally block can close whichever ones were
                // opened before a failure.
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    val bytes = ByteArray(2 * 1024)
                    inputStream = response.byteStream()
                    // Each response overwrites the same voice.mp3 in the app's private files
                    // directory.
                    val file = File("${BaseApplication.getContext().filesDir.path}/voice.mp3")
                    outputStream = FileOutputStream(file)
                    while (true) {
                        val len = inputStream.read(bytes)
                        if (len == -1) break
                        outputStream.write(bytes, 0, len)
                    }
                    // Flushing before play makes sure the player reads the complete audio.
                    outputStream.flush()
                    MusicPlayer.play(BaseApplication.getContext(), city, file, listener)
                } catch (e: Exception) {
                    // Any failure while copying or starting playback goes to onError, so the
                    // listener still receives completion.
                    onError(null)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        onError(null)
                    }
                    try {
                        outputStream?.close()
                    } catch (e: IOException) {
                        onError(null)
                    }
                }
            }

            override fun onError(e: com.xuexiang.xhttp2.exception.ApiException?) {
                // Completing the listener first lets callers move on even though no audio played.
                listener.onCompletion()
                ToastUtils.showShort("语音播报出错，请稍后再试")
            }
        }
    }
}
