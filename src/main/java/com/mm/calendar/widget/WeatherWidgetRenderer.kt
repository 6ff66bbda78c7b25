/*
 * Builds the whole view of one weather widget instance and pushes it with updateAppWidget. It
 * works out the widget size in dp, adds padding when the width is under 328 dp, and wires the tap,
 * voice and refresh intents. It then applies the background colour, transparency and font colour
 * saved in SharedPrefs, and fills in temperature, city, weather text and icon from the data passed
 * in or, failing that, from the saved city and the cached weather. Voice and refresh taps are sent
 * as broadcasts to WeatherWidgetProvider.
 */
package com.mm.calendar.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.RemoteViews

import com.mm.calendar.R
import com.mm.calendar.activity.NotifyClickActivity
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.bean.Weather.Temperature
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper

import org.litepal.LitePal

/**
 * Desc 渲染天气小部件
 */
class WeatherWidgetRenderer {

    companion object {

        /**
         * Nonzero wOption and hOption are used as they are; if either is 0, the size is read from
         * the widget's options in the same way the provider's onAppWidgetOptionsChanged does.
         */
        fun renderWidget(context: Context, appWidgetId: Int,wOption:Int,hOption:Int,weatherData: CaiYWeatherBean.Data?, cityName: String?) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            //获取widget尺寸
            var w = wOption
            var h = hOption
            if (w != 0 && h != 0) {
                Logger.logInfo("init  w==" + w + ", h==" + h)
            } else {
                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                if (options != null) {
                    var widthDp2 = 0
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        w = DimenUtils.pxToDp(DimenUtils.getScreenWidth())
                        h = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                        widthDp2 = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                    } else {
                        w = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                        h = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                        widthDp2 = w
                    }
                    Logger.logInfo("w==" + w + ", h==" + h + "   widthDp2==" + widthDp2)
                    // The width is capped at widthDp2, the min width in portrait.
                    w = if (w > widthDp2) widthDp2 else w
                } else {
                    // Without options the size is unknown, and the check below ends the call.
                    w = 0
                    h = 0
                }
            }

            // With no usable size nothing is pushed, so the widget keeps its previous content.
            if (w == 0 || h == 0) return
            val minWidth = 328 //小组件的最小宽度
            //水平方向的padding值，dp
            var w0 = 0
            //竖直方向的padding值，dp
            var h0 = 0
            // Example: w = 300 gives wDifferValue 28, so w0 = 14 dp on each side, and h0 = 28 /
            // 328 * 82 / 2 = 0 under integer division.
            if (w < minWidth) {
                val wDifferValue = minWidth - w  //需要达到设置的最小宽的扩展值
                w0 = wDifferValue / 2
                h0 = wDifferValue / minWidth * 82 / 2
            }

            val remoteViews = RemoteViews(context.packageName, R.layout.layout_weather_widget)
            // Hides the loading view and shows the content container and background image.
            remoteViews.setViewVisibility(R.id.loading_view, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_container, View.VISIBLE)
            remoteViews.setViewVisibility(com.mm.calendar.wnl.R.id.img_bg, View.VISIBLE)

            Logger.logInfo("width padding = $w0   height padding = $h0")
            remoteViews.setViewPadding(R.id.container, DimenUtils.dpToPx(w0.toFloat()), DimenUtils.dpToPx(h0.toFloat()), DimenUtils.dpToPx(w0.toFloat()), DimenUtils.dpToPx(h0.toFloat()))
            val intent: Intent? = Intent()
            intent!!.component = ComponentName(context.packageName, NotifyClickActivity::class.java.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            remoteViews.setOnClickPendingIntent(R.id.container, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))

            //实时播报
            remoteViews.setOnClickPendingIntent(R.id.voice_container, PendingIntent.getBroadcast(context, 1189, Intent(context, WeatherWidgetProvider::class.java).setAction("com.mm.weather.widget.action.ACTION_VOICE"), PendingIntent.FLAG_UPDATE_CURRENT))

            //实时更新
            remoteViews.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getBroadcast(context, 1190, Intent(context, WeatherWidgetProvider::class.java).setAction("com.mm.weather.widget.action.ACTION_UPDATE"), PendingIntent.FLAG_UPDATE_CURRENT))
            // Defaults are the blue widget colour, a stored transparency of 100 and opaque white
            // text.
            val bgColor = SharedPrefs.getInstance().getInt("widget_bg_color",context.resources.getColor(R.color.widget_bg_blue))
            val bgAlpha = SharedPrefs.getInstance().getInt("widget_bg_alpha",100)
            val fontColor = SharedPrefs.getInstance().getInt("widget_font_color",0xffffffff.toInt())
            remoteViews.setInt(com.mm.calendar.wnl.R.id.img_bg,"setColorFilter",bgColor)
            //先获取透明度范围0-100，的百分比，再计算出在0-255（不透明度）的百分比
            remoteViews.setInt(com.mm.calendar.wnl.R.id.img_bg,"setImageAlpha", ((100 - bgAlpha) / 100f*255).toInt())
            remoteViews.setInt(com.mm.calendar.wnl.R.id.refresh_img,"setColorFilter",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.voice_img,"setColorFilter",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.location_img,"setColorFilter",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_date,"setTextColor",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_time,"setTextColor",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_location,"setTextColor",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_temperature,"setTextColor",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_temperature_zoom,"setTextColor",fontColor)
            remoteViews.setInt(com.mm.calendar.wnl.R.id.tv_weather,"setTextColor",fontColor)
            //判断是否有数据
            var cityName0: String? = cityName
            var weatherData0: CaiYWeatherBean.Data? = weatherData
            // With no data passed in, the saved city is looked up. If there is none, the widget is
            // pushed with only styling and click handlers and no weather text.
            if (weatherData0 == null) {
                val userCityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                if (userCityWeather == null) {
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    return
                }
                cityName0 = userCityWeather.city
                // The cache may be empty; the weather fields are then skipped, but the styled
                // views are still pushed below.
                weatherData0= WeatherHelper.loadCachedWeather()
                Logger.logInfo("weatherData == " + weatherData0?.weather + "    city == " + cityName0 + " ")
            }
            weatherData0?.let {
                //温度
                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.tv_temperature, "${it.weather.realtime.temperature}°")
                // Only the first space-separated token is shown, with a trailing 市 removed (北京市 →
                // 北京) or a trailing 地区 removed (大兴安岭地区 → 大兴安岭).
                val cityNameV = cityName0!!.let { it1 ->
                    val split = it1.split(" ").toTypedArray()
                    var cityV: String = split[0]
                    if (cityV.endsWith("市")) {
                        cityV = cityV.substring(0, cityV.lastIndex)
                    }
                    if (cityV.endsWith("地区")) {
                        cityV = cityV.substring(0, cityV.lastIndex - 1)
                    }
                    cityV
                }
                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.tv_location, cityNameV)
                // 获取天气
                val weatherText = WeatherHelper.getWeatherText(it.weather.realtime.skycon)

                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.tv_weather, weatherText)

                val temperatures = it.weather.daily.temperature
                // Index 1 of the daily temperatures is taken as today's range, as in the
                // provider's voice forecast, so the list needs at least two entries.
                val dailyTemperature = temperatures[1] as Temperature
                val minTemperature = dailyTemperature.min
                val maxTemperature = dailyTemperature.max
                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.tv_temperature_zoom, "$minTemperature°～$maxTemperature°C")

                // 获取图标
                val iconResId = WeatherHelper.getWeatherIconRes(it.weather.realtime.skycon)
                remoteViews.setImageViewResource(com.mm.calendar.wnl.R.id.img_view, iconResId)
            }

            // A full update replaces every view of this instance, unlike the provider's partial
            // updates of single icons.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }
}
