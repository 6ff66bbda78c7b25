/*
 * Renders one home-screen weather widget instance and sends it to the launcher. A single companion
 * function first works out the widget's size, either from its arguments or from the launcher's
 * stored options, and pads the layout when the width is under 328 dp. It then sets up three tap
 * targets, applies the saved background and font colours, and fills in current and five-day
 * weather from the passed data or from cached data. Last, it writes a Chinese lunar date and calls
 * updateAppWidget. Nothing is sent when the resolved width or height stays zero.
 */
package com.mm.calendar.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.LunarUtil
import com.nlf.calendar.Lunar
import com.mm.calendar.R
import com.mm.calendar.activity.NotifyClickActivity
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.bean.Weather.Skycon
import com.mm.module_weather2.bean.Weather.Temperature
import com.mm.module_weather2.util.DateUtil
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper
import java.text.SimpleDateFormat
import java.util.Date
import org.litepal.LitePal

class WeatherWidgetHelper {

    /**
     * The class has no instance state; callers use only this companion function.
     */
    companion object {

        /**
         * A width0 or height0 of zero means the caller does not know the size. When weatherData is
         * null, city is replaced by the cached city's name.
         */
        fun updateWidget(context: Context, appWidgetId: Int, width0: Int, height0: Int, weatherData: CaiYWeatherBean.Data?, city: String?) {
            var width = width0
            var height = height0
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // If either dimension is zero, the size is read from the launcher's options. When
            // those options are null, both values stay as passed, and the check further down skips
            // the whole update.
            if(width==0||height==0){
                //获取桌面size
                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                if (options != null) {
                    val maxWidth: Int
                    // In portrait, width comes from the minimum width and height from the maximum
                    // height, with the cap set to the screen width in dp. In landscape, width is
                    // the maximum width and height is the minimum height.
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

                        maxWidth = DimenUtils.pxToDp(DimenUtils.getScreenWidth())
                        height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                        width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                    } else {
                        maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                        height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                        // Landscape uses the max width read above.
                        width = maxWidth
                    }

                    // The cap only has an effect in portrait, because landscape has already set
                    // width equal to maxWidth. For example, a 400 dp option width on a 360 dp
                    // screen becomes 360.
                    if (width > maxWidth) {
                        width = maxWidth
                    }
                }


            }else{
                Logger.logInfo("init  w=="+width +", h=="+ height)
            }

            // A zero width or height leaves the widget untouched; no RemoteViews are built or
            // sent.
            if(width!=0&&height!=0){

                var addMarginX = 0
                var addMarginY = 0

                // Narrow widgets are centred with dp padding. For width 300, addMarginX = 28/2 =
                // 14 and addMarginY = 28*82 = 2296, /328 = 7, /2 = 3. Widths of 328 or more get no
                // padding.
                if(width<328){
                    addMarginX = (328-width)/2
                    // Integer arithmetic: the multiplication is evaluated before the division by
                    // 328.
                    addMarginY = (328-width)*82/328/2
                }

                val remoteViews = RemoteViews(context.packageName, R.layout.layout_weather_widget2)

                // This switches from the loading state to the content state. It happens before any
                // early return, so even the no-data path shows the styled container.
                remoteViews.setViewVisibility(R.id.loading_view, View.GONE)
                remoteViews.setViewVisibility(R.id.ll_container, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.img_bg, View.VISIBLE)
                // dpToPx converts the dp margins to pixels, because setViewPadding takes pixel
                // values. The same value is used on both sides of each axis.
                remoteViews.setViewPadding(R.id.container, DimenUtils.dpToPx(addMarginX.toFloat()), DimenUtils.dpToPx( addMarginY.toFloat()),
                    DimenUtils.dpToPx(addMarginX.toFloat()), DimenUtils.dpToPx(addMarginY.toFloat()))
                val intent = Intent()
                intent.component = ComponentName(context.packageName, NotifyClickActivity::class.java.name)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Each PendingIntent has its own request code (222, 1189, 1190).
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent instead
                // of creating a new one.
                remoteViews.setOnClickPendingIntent(R.id.container, PendingIntent.getActivity(context, 222, intent, PendingIntent.FLAG_UPDATE_CURRENT))

                // The voice and refresh taps send broadcasts to WeatherWidgetProvider2 with these
                // action strings, so that provider must handle the same strings.
                remoteViews.setOnClickPendingIntent(R.id.voice_container, PendingIntent.getBroadcast(context, 1189, Intent(context, WeatherWidgetProvider2::class.java).setAction("com.mm.weather.widget.action.ACTION_VOICE2"), PendingIntent.FLAG_UPDATE_CURRENT))
                remoteViews.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getBroadcast(context, 1190, Intent(context, WeatherWidgetProvider2::class.java).setAction("com.mm.weather.widget.action.ACTION_UPDATE2"), PendingIntent.FLAG_UPDATE_CURRENT))

                // These keys belong to this widget variant. The defaults are the blue resource
                // colour, an alpha value of 100 and white text.
                val widgetBgColor = SharedPrefs.getInstance().getInt("widget_bg_color2", context.resources.getColor(R.color.widget_bg_blue))
                val widgetBgAlpha = SharedPrefs.getInstance().getInt("widget_bg_alpha2", 100)
                val widgetFontColor = SharedPrefs.getInstance().getInt("widget_font_color2", Color.WHITE)
                remoteViews.setInt(R.id.img_bg, "setColorFilter", widgetBgColor)
                // The stored value is a transparency percentage, inverted into image alpha. 100
                // gives 0 (fully clear), 0 gives 255 and 40 gives 60/100*255 = 153.
                remoteViews.setInt(R.id.img_bg, "setImageAlpha", ((100 - widgetBgAlpha) / 100f * 255).toInt())


                // The font colour tints the icons as well as every text view, so they all change
                // together.
                remoteViews.setInt(R.id.refresh_img, "setColorFilter", widgetFontColor)
                remoteViews.setInt(R.id.voice_img, "setColorFilter", widgetFontColor)
                remoteViews.setInt(R.id.location_img, "setColorFilter", widgetFontColor)
                remoteViews.setInt(R.id.tv_date, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tv_time, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tv_location, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tv_temperature, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tv_temperature_zoom, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tv_weather, "setTextColor", widgetFontColor)


                // 设置未来5日天气
                remoteViews.setInt(R.id.day_tomorrow, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.day_day3, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.day_day4, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.day_day5, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.day_day6, "setTextColor", widgetFontColor)
                // 设置未来5日温度
                remoteViews.setInt(R.id.tmp_tomorrow, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tmp_day3, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tmp_day4, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tmp_day5, "setTextColor", widgetFontColor)
                remoteViews.setInt(R.id.tmp_day6, "setTextColor", widgetFontColor)

                // These hold the city and weather actually shown. They start from the arguments
                // and are replaced by cached values when no data was passed.
                var cityDat:String? = city
                var weatherBean = weatherData
                if(weatherData==null){
                    //未传入天气数据时读取缓存
                    val cityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                    // With no cached city, the styled but empty views are sent and the function
                    // returns before the lunar date is set.
                    if(cityWeather==null){
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                        return
                    }else{
                        cityDat = cityWeather.city
                    }
                    // The cached bean may be null. In that case the weather block below is skipped
                    // and only the lunar date is filled in.
                    weatherBean = WeatherHelper.loadCachedWeather();

                    Logger.logInfo("weatherData == "+weatherData+"    city == "+city+" ")
                }
                if(weatherBean!=null){
                    remoteViews.setTextViewText(R.id.tv_temperature, weatherBean.weather.realtime.temperature + "°")
                    // Only the text before the first space is shown. A trailing "地区" is removed:
                    // for a four-character name, lastIndex is 3, so substring(0, 2) keeps the
                    // first two characters.
                    var cityWeatherName = cityDat!!.split(" ")[0]
                    if (cityWeatherName!!.endsWith("地区")) {
                        cityWeatherName = cityWeatherName.substring(0, cityWeatherName.lastIndex - 1)
                    }
                    remoteViews.setTextViewText(R.id.tv_location, cityWeatherName)
                    remoteViews.setTextViewText(R.id.tv_weather, WeatherHelper.getWeatherText(weatherBean.weather.realtime.skycon))

                    // Index 1 of the daily temperature list fills the headline min/max, and
                    // indices 2 to 6 fill the five forecast slots. The daily temperature and
                    // skycon lists therefore need at least seven entries.
                    val daily1 = weatherBean.weather.daily.temperature[1] as Temperature
                    remoteViews.setTextViewText(R.id.tv_temperature_zoom, daily1.min + "°/" + daily1.max + "°")
                    // The main image uses the realtime skycon, run through the same resource
                    // mapping as the forecast icons.
                    remoteViews.setImageViewResource(R.id.img_view, WeatherHelper.getWeatherBgRes(weatherBean.weather.realtime.skycon))

                    // 设置未来5日天气
                    remoteViews.setTextViewText(R.id.day_tomorrow, DateUtil.getDayLabel((weatherBean.weather.daily.temperature[2] as Temperature).dateYMD))
                    remoteViews.setTextViewText(R.id.day_day3, DateUtil.getDayLabel((weatherBean.weather.daily.temperature[3] as Temperature).dateYMD))
                    remoteViews.setTextViewText(R.id.day_day4, DateUtil.getDayLabel((weatherBean.weather.daily.temperature[4] as Temperature).dateYMD))
                    remoteViews.setTextViewText(R.id.day_day5, DateUtil.getDayLabel((weatherBean.weather.daily.temperature[5] as Temperature).dateYMD))
                    remoteViews.setTextViewText(R.id.day_day6, DateUtil.getDayLabel((weatherBean.weather.daily.temperature[6] as Temperature).dateYMD))
                    remoteViews.setImageViewResource(R.id.img_tomorrow, WeatherHelper.getWeatherBgRes((weatherBean.weather.daily.skycon[2] as Skycon).value))
                    remoteViews.setImageViewResource(R.id.img_day3, WeatherHelper.getWeatherBgRes((weatherBean.weather.daily.skycon[3] as Skycon).value))
                    remoteViews.setImageViewResource(R.id.img_day4, WeatherHelper.getWeatherBgRes((weatherBean.weather.daily.skycon[4] as Skycon).value))
                    remoteViews.setImageViewResource(R.id.img_day5, WeatherHelper.getWeatherBgRes((weatherBean.weather.daily.skycon[5] as Skycon).value))
                    remoteViews.setImageViewResource(R.id.img_day6, WeatherHelper.getWeatherBgRes((weatherBean.weather.daily.skycon[6] as Skycon).value))
                    // 设置未来5日温度
                    remoteViews.setTextViewText(R.id.tmp_tomorrow, (weatherBean.weather.daily.temperature[2] as Temperature).min + "°/" + (weatherBean.weather.daily.temperature[2] as Temperature).max + "°")
                    remoteViews.setTextViewText(R.id.tmp_day3, (weatherBean.weather.daily.temperature[3] as Temperature).min + "°/" + (weatherBean.weather.daily.temperature[3] as Temperature).max + "°")
                    remoteViews.setTextViewText(R.id.tmp_day4, (weatherBean.weather.daily.temperature[4] as Temperature).min + "°/" + (weatherBean.weather.daily.temperature[4] as Temperature).max + "°")
                    remoteViews.setTextViewText(R.id.tmp_day5, (weatherBean.weather.daily.temperature[5] as Temperature).min + "°/" + (weatherBean.weather.daily.temperature[5] as Temperature).max + "°")
                    remoteViews.setTextViewText(R.id.tmp_day6, (weatherBean.weather.daily.temperature[6] as Temperature).min + "°/" + (weatherBean.weather.daily.temperature[6] as Temperature).max + "°")
                }

                // The current local time is formatted as HH:mm and split, so that hour and minute
                // can be passed to Lunar.fromYmdHms.
                val dateFormat = SimpleDateFormat("HH:mm")
                val time = dateFormat.format(Date())
                val timeSplit = time.split(":")
                // A CalendarView is created here only to read today's year, month and day.
                val calendarView = CalendarView(context)
                val solarToLunar = LunarUtil.solarToLunar(calendarView.curYear, calendarView.curMonth, calendarView.curDay)
                // Element 3 of solarToLunar is a flag. When it equals 1, the month in element 1 is
                // negated before being passed to Lunar, which is how a leap month is marked.
                val lunarTime = Lunar.fromYmdHms(solarToLunar[0], if (solarToLunar[3] == 1) -solarToLunar[1] else solarToLunar[1], solarToLunar[2], timeSplit[0].toInt(), timeSplit[1].toInt(), 0)
                // The date text is the lunar month in Chinese, then "月", then the lunar day in
                // Chinese.
                remoteViews.setTextViewText(R.id.tv_date, lunarTime!!.monthInChinese + "月" + lunarTime!!.dayInChinese)

                // All of the view changes above reach the widget only through this single call.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }
}
