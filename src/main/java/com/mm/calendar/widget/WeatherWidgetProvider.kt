/*
 * Drives the weather home-screen widget: it renders it, toggles a spoken forecast, refreshes the
 * weather behind a spinning icon, and opens the app on tap. Broadcast actions arrive in onReceive.
 * The refresh path starts animateRefresh on a background thread and hands a WeatherDataCallback to
 * WeatherHelper.fetchWeather, which redraws every instance through WeatherWidgetRenderer and
 * clears the loading flag. State shared across broadcasts lives in the companion object, since
 * each broadcast may be handled by a fresh provider instance. That state is the current voice
 * thread, a one-shot flag for the first options change after enabling, and the refresh-in-progress
 * flag.
 */
package com.mm.calendar.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.SystemClock
import android.widget.RemoteViews
import com.mm.calendar.R
import com.mm.calendar.xarch.MainActivityNew
import com.mm.calendar.xarch.SplashAdShowActivity
import com.mm.common.util.Constants
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.common.util.ToastUtils
import com.mm.module_weather2.contract.DataContract
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.bean.Weather.Temperature
import com.mm.module_weather2.util.ActivityUtil
import com.mm.module_weather2.util.MusicPlayer
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper
import com.mm.module_weather2.xarch.WeatherPresenter
import org.litepal.LitePal

class WeatherWidgetProvider : AppWidgetProvider() {
    private val prevMonthAction = "com.mm.weather.widget.action.PREVIOUS_MONTH"
    private val nextMonthAction = "com.mm.weather.widget.action.NEXT_MONTH"
    private val resetMonthAction = "com.mm.weather.widget.action.RESET_MONTH"
    private val monthKey = "month"
    private val yearKey = "year"

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val action = intent!!.action
        Logger.logInfo("onReceive action ==" + action)
        when (action) {
            "com.mm.weather.widget.action.ACTION_VOICE" -> {
                // The voice action is a toggle: with no thread, or a stopped one, it starts a
                // broadcast; otherwise it stops the running one.
                if (voiceThread == null || voiceThread!!.stopped) {
                    // Orders located cities first, then by newest id, and takes the first row;
                    // with no saved city the action does nothing.
                    val cityList = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                            ?: return
                    // The stored city string is split on spaces and only its first token is
                    // spoken; the !! throws if city is null.
                    val cityNames = cityList.city!!.split(" ")
                    val cityName = cityNames[0]
                    val data: CaiYWeatherBean.Data? = WeatherHelper.loadCachedWeather()
                    if (data != null) {
                        val weather = data.weather
                        // Index 1 of the daily arrays is read as today and index 2 as tomorrow,
                        // for both temperature and sky condition.
                        val todayTemp = weather.daily.temperature[1]
                        val todayQuality = weather.realtime.air_quality.description.chn
                        val tomorrowTemp = weather.daily.temperature[2]
                        val tomorrowQuality = weather.realtime.air_quality.description.chn
                        val tomorrowStatus = WeatherHelper.getWeatherText(weather.daily.skycon[2].value)
                        MusicPlayer.stop()
                        val sb = StringBuilder()
                        sb.append(WeatherHelper.getGreeting()).append("...")
                                .append("万年历为您播报...")
                                .append(cityName).append("...")
                                .append("今天白天到夜间...")
                                .append(WeatherHelper.getWeatherText(weather.realtime.skycon)).append("...")
                                .append("温度").append((todayTemp as Temperature).min).append("到").append((todayTemp as Temperature).max)
                                .append("摄氏度......")
                                .append("空气质量").append(todayQuality).append("...")
                                .append("明天天气...").append(tomorrowStatus).append("...")
                                .append("温度").append((tomorrowTemp as Temperature).min).append("到").append((tomorrowTemp as Temperature).max)
                                .append("摄氏度......")
                                .append("空气质量").append(tomorrowQuality)
                        // The lambda given to playVoice calls stopVoiceThread, which resets the
                        // thread reference and the speaker icon when it is invoked.
                        WeatherPresenter.playVoice(cityName, sb.toString()) { stopVoiceThread(context) }
                    }
                    // The thread is kept in the companion so that later voice taps, handled by
                    // other provider instances, can see it and stop it.
                    voiceThread = VoiceThread(context)
                    voiceThread!!.start()

                } else {
                    stopVoiceThread(context)
                }

            }
            "com.mm.weather.widget.action.ACTION_UPDATE" -> {
                Logger.logInfo("update weather  isloading = $weatherLoading")
                // Ignores refresh taps while one is in flight; the flag is cleared only by
                // WeatherDataCallback, on success or on failure.
                if (weatherLoading) {
                    return
                }
                weatherLoading = true
                // The animation sleeps between frames, so it runs on its own thread instead of
                // blocking onReceive.
                Thread { animateRefresh(context, this) }.start()
                val city = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                // city may be null here, and the callback then renders with a null city name.
                WeatherHelper.fetchWeather(context, WeatherDataCallback(context, city))
            }
            "com.mm.weather.widget.action.ACTION_ONCLICK" -> {
                try {
                    // Opens MainActivityNew directly when it is already running, otherwise the
                    // splash screen; if the check or the launch throws, the splash screen is
                    // launched instead.
                    val intent: Intent = if (ActivityUtil.isActivityRunning(MainActivityNew::class.java)) {
                        Intent(context, MainActivityNew::class.java)
                    } else {
                        Intent(context, SplashAdShowActivity::class.java)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(context, SplashAdShowActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }

            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.logInfo("onUpdate..")
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.logInfo("onDisabled")
        pendingFirstUpdate = false
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.logInfo("onEnabled")
        // The flag is raised when the first instance is added and is consumed by the next
        // onAppWidgetOptionsChanged.
        pendingFirstUpdate = true
        SharedPrefs.getInstance().putInt(Constants.PrefKeys.prefShowCreateTimes, 100)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.logInfo("onRestored")
    }

    private fun updateWidget(context: Context, appWidgetId: Int) {
        WeatherWidgetRenderer.renderWidget(context, appWidgetId, 0, 0, null, null)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Logger.logInfo("onAppWidgetOptionsChanged")

        newOptions ?: return
        //宽度
        var w = 0
        //高度
        var h = 0
        var widthDp2 = 0
        //横屏和竖屏处理不一样
        val configuration = context.resources.configuration
        // In portrait the width is the screen width in dp, capped by the reported minimum width;
        // in landscape widthDp2 equals w, so no cap applies. For example, a 392 dp screen with a
        // 320 dp minimum width gives ww=320.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {   //竖屏
            //portrait---竖屏
            w = DimenUtils.pxToDp(DimenUtils.getScreenWidth())
            widthDp2 = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        } else {
            //landscape---横向
            w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            widthDp2 = w
        }
        Logger.logInfo(" onAppWidgetOptionsChanged   and   w==$w, h==$h  widthDp2==$widthDp2,  first==$pendingFirstUpdate")
        val ww = if (w > widthDp2) widthDp2 else w
        var cityName: String? = null
        var weatherData: CaiYWeatherBean.Data? = null
        // Only the first options change after onEnabled loads the saved city and the cached
        // weather, and it then clears the flag. Later size changes leave weatherData null and skip
        // rendering.
        if (pendingFirstUpdate) {
            val city = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
            cityName = city?.city
            weatherData = WeatherHelper.loadCachedWeather()
            Logger.logInfo("weatherData == " + weatherData?.weather + "    city == " + cityName + " ")
            pendingFirstUpdate = false
        }
        if (weatherData != null) {
            WeatherWidgetRenderer.renderWidget(context, appWidgetId, ww, h, weatherData, cityName)
        }
    }


    /**
     * Returns a new bitmap rotated by angle degrees with filtering on, sized by createBitmap to
     * the rotated bounds; a null input gives null.
     */
    private fun rotateBitmap(bitmap: Bitmap?, angle: Float): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val w = bitmap.width
        val h = bitmap.height
        val mtx = Matrix()
        mtx.reset()
        mtx.setRotate(angle)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
    }

    /**
     * Receives the result of fetchWeather and keeps the city chosen at request time, so its name
     * can be shown with the new data.
     */
    class WeatherDataCallback constructor(private val context: Context, private val weather: CityWeather?) : DataContract.DataCallback {

        override fun onSuccess(dataBean: CaiYWeatherBean.Data) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Every placed instance of this provider is redrawn with the new data at a size of 0
            // by 0.
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, WeatherWidgetProvider::class.java))
            for (appWidgetId in ids) {
                Logger.logInfo("update widget by refresh btn")
                WeatherWidgetRenderer.renderWidget(context, appWidgetId, 0, 0, dataBean, weather?.city)
            }
            ToastUtils.showShort("已更新天气信息")
            WeatherWidgetProvider.setWeatherLoading(false)
        }

        override fun onFailure() {
            // On failure only the flag is cleared, so the widget keeps its previous content and a
            // new refresh is allowed.
            WeatherWidgetProvider.setWeatherLoading(false)
        }

    }

    companion object {
        private var voiceThread: VoiceThread? = null
        private var pendingFirstUpdate = false
        private var weatherLoading = false

        /**
         * Public so that WeatherDataCallback can end a refresh; it writes the shared companion
         * flag, not a per-instance one.
         */
        fun setWeatherLoading(weatherLoading: Boolean) {
            this.weatherLoading = weatherLoading
        }

        // Spins the refresh icon in 10 degree steps
        private fun animateRefresh(context: Context, provider: WeatherWidgetProvider) {

            Logger.logInfo("update weather~~~")
            val startBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_widget_refresh)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            var i = 0
            // The post-increment tests i before raising it, so the loop runs 38 times with i from
            // 1 to 38 in the body. paridx then runs from 0 to 370, and the angle goes 0 to 350,
            // then 0 and 10: just over one full turn at about 30 ms a frame.
            while (i++ <= 37) {
                val view = RemoteViews(context.packageName, R.layout.layout_weather_widget)
                val paridx = 10 * (i - 1)
                view.setImageViewBitmap(com.mm.calendar.wnl.R.id.refresh_img, provider.rotateBitmap(startBitmap, (paridx % 360).toFloat()))
                val cn = ComponentName(context, WeatherWidgetProvider::class.java)
                // Each frame changes only the icon of every instance of this provider.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(cn), view)
                SystemClock.sleep(30)
            }

        }

        private fun stopVoiceThread(context: Context) {
            voiceThread ?: return
            // Acts only on a running thread: it sets the stopped flag, halts playback, restores
            // the static speaker icon on every instance, and drops the reference so the next voice
            // tap starts fresh.
            if (!voiceThread!!.stopped) {
                try {
                    Logger.logInfo("widget stop voiceThread~~~~~~~~~~~")
                    voiceThread!!.stopped = true
                } catch (ignored: Exception) {
                }

                MusicPlayer.stop()
                val startBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_widget_laba)
                val view = RemoteViews(context.packageName, R.layout.layout_weather_widget)
                view.setImageViewBitmap(com.mm.calendar.wnl.R.id.voice_img, startBitmap)
                val cn = ComponentName(context, WeatherWidgetProvider::class.java)
                // partiallyUpdateAppWidget changes only the voice image and leaves the rest of
                // each widget as it was drawn.
                AppWidgetManager.getInstance(context).let { it.partiallyUpdateAppWidget(it.getAppWidgetIds(cn), view) }
                voiceThread = null
            }
        }
    }


}
