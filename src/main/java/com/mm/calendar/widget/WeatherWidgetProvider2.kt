/*
 * Runs a weather home-screen widget by answering its broadcasts. A refresh tap spins the refresh
 * icon on a background thread while it fetches weather, and WeatherRefreshCallback then redraws
 * every instance. A voice tap either stops the broadcast that is playing or reads a spoken
 * forecast from cached weather. A widget tap opens an activity. The companion fields (updating,
 * voiceThread, isEnabled) carry state from one callback to the next: updating is cleared only by
 * the callback, and isEnabled is set by onEnabled and used up by the first
 * onAppWidgetOptionsChanged after it.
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
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.contract.DataContract
import com.mm.module_weather2.util.ActivityUtil
import com.mm.module_weather2.util.MusicPlayer
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper
import com.mm.module_weather2.xarch.WeatherPresenter

import org.litepal.LitePal

class WeatherWidgetProvider2 : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val action = intent!!.action
        Logger.logInfo("onReceive action ==$action")
        when (action) {
            "com.mm.weather.widget.action.ACTION_UPDATE2" -> {
                // A refresh is already running, so this tap is ignored; the flag is reset only
                // through setUpdating(false) in WeatherRefreshCallback.
                if (updating) {
                    return
                }
                updating = true
                // The animation sleeps 30 ms between each of its 38 frames, about 1.1 s in all, so
                // it runs on its own thread and onReceive is not held up.
                Thread { refreshAnimation(context, this) }.start()
                //5、请求天气数据
                //用户保存的天气信息
                val userCityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                WeatherHelper.fetchWeather(context, WeatherRefreshCallback(context, userCityWeather))
            }

            "com.mm.weather.widget.action.ACTION_VOICE2" -> {
                // A live, unstopped voice thread makes this tap a stop button: it marks the thread
                // stopped, stops playback, puts the speaker icon back and returns without
                // speaking.
                if (voiceThread != null) {
                    if (!voiceThread!!.stopped) {
                        try {
                            Logger.logInfo("widget stop voiceThread~~~~~~~~~~~")
                            voiceThread!!.stopped = true
                        } catch (e:Exception) {

                        }
                        MusicPlayer.stop()
                        val laBaBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_widget_laba)
                        val remoteViews = RemoteViews(context.packageName, R.layout.layout_weather_widget2)
                        remoteViews.setImageViewBitmap(com.mm.calendar.wnl.R.id.voice_img,laBaBitmap)
                        val componentName = ComponentName(context, WeatherWidgetProvider2::class.java)
                        // A partial update changes only voice_img on every instance of this
                        // provider and leaves the other views as they were last drawn.
                        AppWidgetManager.getInstance(context).let { it.partiallyUpdateAppWidget(it.getAppWidgetIds(componentName), remoteViews) }
                        voiceThread = null
                        return
                    }
                }

                //6、实时天气播报
                val userCityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java) ?: return
                val city = userCityWeather.city
                // The province is the first space-separated token of the saved city string.
                val provice = city!!.split(" ").toTypedArray()[0]
                val weatherBean: CaiYWeatherBean.Data? = WeatherHelper.loadCachedWeather()
                weatherBean?.let {
                    // Index 1 of the daily temperatures is read as today and index 2 as tomorrow,
                    // so the cached lists need at least three entries.
                    val daily0Temperature = it.weather.daily.temperature[1]
                    val air0Description = it.weather.realtime.air_quality.description
                    val description0 = air0Description.chn

                    val daily1Temperature = it.weather.daily.temperature[2]
                    val air1Description = it.weather.realtime.air_quality.description
                    val description1 = air1Description.chn

                    val skycon2 = it.weather.daily.skycon[2]
                    val weatherText = WeatherHelper.getWeatherText(skycon2.value)

                    MusicPlayer.stop()
                    // The completion lambda calls stopVoiceThread, which puts the speaker icon
                    // back once playback ends.
                    WeatherPresenter.playVoice(
                        provice,
                        WeatherHelper.getGreeting() + "...万年历为您播报..." + provice + "..."
                                + "今天白天到夜间..." + WeatherHelper.getWeatherText(it.weather.realtime.skycon) + "...温度"
                                + daily0Temperature.min + "到" + daily0Temperature.max + "摄氏度......空气质量" + description0 + "..." + "明天天气..." + weatherText
                                + "...温度" + daily1Temperature.min + "到" + daily1Temperature.max + "摄氏度......空气质量" + description1
                    ) {
                        stopVoiceThread(context)
                    }
                }

                // The thread is assigned even when no cached weather was found, so the next voice
                // tap meets a non-null voiceThread.
                voiceThread = VoiceThread(context, true)
                voiceThread?.start()
            }

            "com.mm.weather.widget.action.ACTION_ONCLICK2" -> {
                try {
                    // MainActivityNew is opened directly only if it is already running; otherwise,
                    // or if this throws, the splash activity starts. NEW_TASK is needed because
                    // the context is not an activity.
                    val intent = if (ActivityUtil.isActivityRunning(MainActivityNew::class.java)) {
                        Intent(context, MainActivityNew::class.java)
                    } else {
                        Intent(context, SplashAdShowActivity::class.java)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    val splashAdShowActivityIntent = Intent(context, SplashAdShowActivity::class.java)
                    splashAdShowActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(splashAdShowActivityIntent)
                }
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        Logger.logInfo("onUpdate..")
        // Each id is redrawn with zero width and height and null data and city.
        for (id in appWidgetIds) {
            updateWidget(context, id)
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.logInfo("onDisabled")
        isEnabled = false
        //重置开启小部件提示次数   2次
        SharedPrefs.getInstance().putLong(Constants.PrefKeys.prefFirstNeedShow, System.currentTimeMillis())
        SharedPrefs.getInstance().putInt(Constants.PrefKeys.prefShowCreateTimes, 2)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.logInfo("onEnabled")
        // This makes the next onAppWidgetOptionsChanged load the saved city and cached weather
        // once.
        isEnabled = true

        //重置开启小部件提示次数   100次
        SharedPrefs.getInstance().putInt(Constants.PrefKeys.prefShowCreateTimes, 100)
    }

    /**
     * Restoring only logs, and the widget ids are not remapped here.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.logInfo("onRestored")
    }

    private fun updateWidget(context: Context, id: Int) {
        WeatherWidgetHelper.updateWidget(context, id,0,0,null, null)
    }

    /**
     * Works out a width and height in dp from the new options. It redraws only on the first
     * options change after onEnabled, because only then is weatherData loaded; later resizes
     * change nothing here. Example: portrait, a 360 dp screen and a 320 dp min width give w = 320.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Logger.logInfo("onAppWidgetOptionsChanged")
        if (newOptions != null) {
            var w: Int
            var h: Int
            var widthDp2 = 0
            // Portrait uses the screen width in dp and the max height. Landscape uses the max
            // width and the min height, and widthDp2 is that width there.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = DimenUtils.pxToDp(DimenUtils.getScreenWidth())
                h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                widthDp2 = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            } else {
                w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                widthDp2 = w
            }
            Logger.logInfo(" onAppWidgetOptionsChanged   and   w==" + w + ", h==" + h + "  widthDp2==" + widthDp2 + ",  first==" + isEnabled)
            // In landscape widthDp2 equals w, so this cap only matters in portrait.
            w = if (w > widthDp2) widthDp2 else w
            var userCityWeather: CityWeather? = null
            var weatherData: CaiYWeatherBean.Data? = null
            if (isEnabled) {
                userCityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                weatherData = WeatherHelper.loadCachedWeather()
                Logger.logInfo("weatherData == " + weatherData?.weather + "    city == " + userCityWeather?.city + " ")
                // Clearing the flag makes this load happen once per enable.
                isEnabled = false
            }
            weatherData?.let {
                WeatherWidgetHelper.updateWidget(context, appWidgetId, w, h,weatherData, userCityWeather?.city)
            }
        }
    }

    /**
     * Does the same stop steps as the voice tap's stop branch without returning early. Runs from
     * the playVoice completion, and is a no-op if the thread is already gone or marked stopped.
     */
    private fun stopVoiceThread(context: Context) {
        if (voiceThread != null) {
            if (!voiceThread!!.stopped) {
                try {
                    Logger.logInfo("widget stop voiceThread~~~~~~~~~~~")
                    voiceThread!!.stopped = true
                } catch (e:Exception) {

                }
                MusicPlayer.stop()
                val laBaBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_widget_laba)
                val remoteViews = RemoteViews(context.packageName, R.layout.layout_weather_widget2)
                remoteViews.setImageViewBitmap(com.mm.calendar.wnl.R.id.voice_img,laBaBitmap)
                val componentName = ComponentName(context, WeatherWidgetProvider2::class.java)
                AppWidgetManager.getInstance(context).let { it.partiallyUpdateAppWidget(it.getAppWidgetIds(componentName), remoteViews) }
                voiceThread = null
            }
        }
    }

    /**
     * Frame i is drawn at i*10 % 360 degrees for i = 0..37, so the icon turns 370° and the last
     * frame shows 10°. Each frame changes only the icon of every instance of this provider.
     */
    private fun refreshAnimation(context: Context, provider: WeatherWidgetProvider2) {
        Logger.logInfo("update weather~~~")
        //更换更新图标
        val refreshBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_widget_refresh)//生成bitmap
        val manager = AppWidgetManager.getInstance(context)
        val result1 = 10
        var degree: Int
        var i = 0
        while (true) {
            degree = i * result1 % 360

            //设置旋转角度并创建新的Bitmap
            val bitmap = provider.rotateBitmap(refreshBitmap, degree.toFloat())

            //新建RemoteViews并加载图片，更新到Widget上
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_weather_widget2)
            remoteViews.setImageViewBitmap(com.mm.calendar.wnl.R.id.refresh_img,bitmap)
            val componentName = ComponentName(context, WeatherWidgetProvider2::class.java)
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews)

            //线程睡眠
            SystemClock.sleep(30)
            i++ // 下次循环旋转角度

            //动画逻辑结束
            if (i > 37) {
                break
            }
        }
    }

    /**
     * Returns a new bitmap rotated by alpha degrees, with filtering on. Angles that are not a
     * multiple of 90 give a bounding box larger than the source. A null source gives null.
     */
    private fun rotateBitmap(origin: Bitmap?, alpha: Float): Bitmap? {
        if (origin == null) {
            return null
        }
        val width = origin.width
        val height = origin.height
        val matrix = Matrix()
        matrix.reset()
        matrix.postRotate(alpha)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
        return newBM
    }

    /**
     * These fields live on the class, so they keep their values across the provider objects that
     * handle different broadcasts.
     */
    companion object {
        private var isEnabled = false
        private var updating = false
        private var voiceThread: VoiceThread? = null
        /**
         * Called by WeatherRefreshCallback to let the next refresh tap through.
         */
        fun setUpdating(updating: Boolean) {
            this.updating = updating
        }
    }

    /**
     * onSuccess redraws every instance with the fresh data and the city read at tap time, shows a
     * toast and clears updating. onFailure only clears updating, so the animation still runs to
     * its end and no toast appears.
     */
    internal class WeatherRefreshCallback(private val context: Context, private val weather: CityWeather?) : DataContract.DataCallback {
        override fun onSuccess(dataBean: CaiYWeatherBean.Data) {
            val id = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, WeatherWidgetProvider2::class.java))
            for (appWidgetId in id) {
                Logger.logInfo("update widget by refresh btn")
                WeatherWidgetHelper.updateWidget(context, appWidgetId, 0,0,dataBean, weather?.city)
            }
            ToastUtils.showShort("已更新天气信息")
            setUpdating(false)
        }

        override fun onFailure() {
            setUpdating(false)
        }
    }
}
