/*
 * Lets the user choose the background colour, background transparency and text colour for the
 * WeatherWidgetProvider2 app widget, and shows each choice on a preview copy of the widget layout
 * inside the activity. onCreate fills the preview with cached weather and the lunar date, then
 * applies the stored choices, and only then wires the slider and the OK and Cancel buttons. The
 * preview and the widget share the choices only through three SharedPrefs keys: widget_bg_color2,
 * widget_bg_alpha2 and widget_font_color2. Swatch taps and slider moves write these keys as soon
 * as they happen. On OK, updateAllWidgets rebuilds RemoteViews from those keys and the cached
 * weather, sends them to AppWidgetManager, and the activity then finishes.
 */
package com.mm.calendar.widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextClock
import android.widget.TextView
import com.nlf.calendar.Lunar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.LunarUtil
import com.mm.calendar.R
import com.mm.calendar.activity.NotifyClickActivity
import com.mm.common.util.Logger
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.util.DateUtil
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements View.OnClickListener so the swatch rows registered in applyColorSelection send their
 * taps to onClick. The class has no fields, so all state between calls lives in the views and in
 * SharedPrefs.
 */
class AppWidgetConfigActivity2 : Activity(), View.OnClickListener {



    /**
     * Order matters here: weather goes into the preview first, then the stored colours and slider
     * position are applied, and only after that is the slider listener attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_config_activity2)
        bindWeatherViews()
        applyColorSelection()
        // The id of the widget being configured, or INVALID_APPWIDGET_ID when the launching intent
        // carries none. It is only echoed back in the OK result.
        val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        findViewById<TextView>(R.id.btnOk).setOnClickListener { v: View ->
            val result = Intent()
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            setResult(RESULT_OK, result)
            // Redraws every placed instance of the provider from the values saved so far, not only
            // the instance with this id.
            updateAllWidgets()
            finish()
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener { v: View ->
            setResult(RESULT_CANCELED)
            finish()
        }
        // The listener is attached after applyColorSelection has set the stored progress. That
        // programmatic change therefore fires no callback.
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            // Progress is read as a transparency percentage, 0 to 100. Each change is written at
            // once to widget_bg_alpha2, which buildRemoteViews reads later.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.progress_txt).text = "${seekBar?.progress}%"

                // Maps transparency to alpha inversely: progress 0 gives 255 (opaque), 40 gives
                // 60/100*255 = 153, and 100 gives 0 (invisible).
                findViewById<ImageView>(R.id.img_bg).imageAlpha = ((100 - progress) / 100f * 255).toInt()
                SharedPrefs.getInstance().putInt("widget_bg_alpha2", progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // Relabels the slider with the stored value that applyColorSelection has just moved it to.
        // The label written inside that method was computed before the move.
        findViewById<TextView>(R.id.progress_txt).text = "${findViewById<SeekBar>(R.id.seekBar).progress}%"

    }

    fun onViewClick(v: View){

    }
    /**
     * Restores the three stored choices into the preview and registers this activity as the click
     * handler for the six swatch rows. The background falls back to widget_bg_blue and the font to
     * white when nothing is stored. A check mark shows only when the stored int equals that
     * swatch's colour, so a stored value matching none of them shows no check mark.
     */
    private fun applyColorSelection() {
        val color = SharedPrefs.getInstance().getInt("widget_bg_color2", resources.getColor(R.color.widget_bg_blue))
        findViewById<TextView>(R.id.progress_txt).text = "${findViewById<SeekBar>(R.id.seekBar)?.progress}%"
        // The stored transparency (100 when none is stored), in the slider's mapping, so a later
        // colour choice keeps it.
        val transparency = SharedPrefs.getInstance().getInt("widget_bg_alpha2", 100)
        // Uses the same inverse mapping as the slider listener, so the default of 100 leaves the
        // preview background fully transparent.
        findViewById<ImageView>(R.id.img_bg).imageAlpha = ((100 - transparency) / 100f * 255).toInt()
        findViewById<SeekBar>(R.id.seekBar).progress = transparency
        // Tints the background image with the chosen colour; the alpha set above decides how much
        // of that tint shows.
        findViewById<ImageView>(R.id.img_bg).setColorFilter(color)
        findViewById<ImageView>(R.id.bg_black).visibility = if (color == Color.BLACK) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.black_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.bg_blue).visibility = if (color == resources.getColor(R.color.widget_bg_blue)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.blue_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.bg_green).visibility = if (color == resources.getColor(R.color.widget_bg_green)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.green_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.bg_red).visibility = if (color == resources.getColor(R.color.widget_bg_red)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.red_select).setOnClickListener(this)

        // Only white and black are offered as font colours, and the two check marks below test
        // exactly those values.
        val fontColor = SharedPrefs.getInstance().getInt("widget_font_color2", Color.WHITE)
        findViewById<ImageView>(R.id.fonts_white).visibility = if (fontColor == Color.WHITE) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.font_white_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.fonts_black).visibility = if (fontColor == Color.BLACK) View.VISIBLE else View.GONE
        // The icons are tinted and each text view recoloured with the font colour. These are the
        // same view names that buildRemoteViews colours on the widget.
        findViewById<ImageView>(R.id.refresh_img).setColorFilter(fontColor)
        findViewById<ImageView>(R.id.voice_img).setColorFilter(fontColor)
        findViewById<ImageView>(R.id.location_img).setColorFilter(fontColor)
        findViewById<LinearLayout>(R.id.font_black_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_date).setTextColor(fontColor)
        findViewById<TextClock>(R.id.tv_time).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_location).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_temperature).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_temperature_zoom).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_weather).setTextColor(fontColor)
        findViewById<TextView>(R.id.day_tomorrow).setTextColor(fontColor)
        findViewById<TextView>(R.id.day_day3).setTextColor(fontColor)
        findViewById<TextView>(R.id.day_day4).setTextColor(fontColor)
        findViewById<TextView>(R.id.day_day5).setTextColor(fontColor)
        findViewById<TextView>(R.id.day_day6).setTextColor(fontColor)
        findViewById<TextView>(R.id.tmp_tomorrow).setTextColor(fontColor)
        findViewById<TextView>(R.id.tmp_day3).setTextColor(fontColor)
        findViewById<TextView>(R.id.tmp_day4).setTextColor(fontColor)
        findViewById<TextView>(R.id.tmp_day5).setTextColor(fontColor)
        findViewById<TextView>(R.id.tmp_day6).setTextColor(fontColor)
    }
    /**
     * Fills the preview with cached weather, the stored city and today's lunar date. With no
     * cached weather it returns before touching any view, so the layout's default content stays.
     */
    private fun bindWeatherViews() {
        // Picks one city row: rows with isLocated set sort first, and among equal rows the highest
        // id wins.
        val entity = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
        val city: String? = entity?.city
        val data = WeatherHelper.loadCachedWeather() ?: return

        findViewById<TextView>(R.id.tv_temperature).text = data.weather.realtime.temperature + "°"
        // Keeps only the text before the first space; a null city leaves the text null.
        findViewById<TextView>(R.id.tv_location).text = city?.split(" ")?.get(0)
        findViewById<TextView>(R.id.tv_weather).text = WeatherHelper.getWeatherText(data.weather.realtime.skycon)
        // Index 1 of the daily lists feeds the main min/max, and indices 2 to 6 feed the five
        // forecast rows. Both daily.temperature and daily.skycon therefore need at least seven
        // entries, or an IndexOutOfBoundsException is thrown.
        val temperature = data.weather.daily.temperature[1]
        findViewById<TextView>(R.id.tv_temperature_zoom).text = "${temperature.min}°/${temperature.max}°"
        findViewById<ImageView>(R.id.img_view).setImageResource(WeatherHelper.getWeatherIconRes(data.weather.realtime.skycon))
        findViewById<TextView>(R.id.day_tomorrow).text = DateUtil.getDayLabel(data.weather.daily.temperature[2].dateYMD)
        findViewById<TextView>(R.id.day_day3).text = DateUtil.getDayLabel(data.weather.daily.temperature[3].dateYMD)
        findViewById<TextView>(R.id.day_day4).text = DateUtil.getDayLabel(data.weather.daily.temperature[4].dateYMD)
        findViewById<TextView>(R.id.day_day5).text = DateUtil.getDayLabel(data.weather.daily.temperature[5].dateYMD)
        findViewById<TextView>(R.id.day_day6).text = DateUtil.getDayLabel(data.weather.daily.temperature[6].dateYMD)

        findViewById<ImageView>(R.id.img_tomorrow).setImageResource(WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[2].value))
        findViewById<ImageView>(R.id.img_day3).setImageResource(WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[3].value))
        findViewById<ImageView>(R.id.img_day4).setImageResource(WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[4].value))
        findViewById<ImageView>(R.id.img_day5).setImageResource(WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[5].value))
        findViewById<ImageView>(R.id.img_day6).setImageResource(WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[6].value))

        findViewById<TextView>(R.id.tmp_tomorrow).text = "${data.weather.daily.temperature[2].min}°/${data.weather.daily.temperature[2].max}°"
        findViewById<TextView>(R.id.tmp_day3).text = "${data.weather.daily.temperature[3].min}°/${data.weather.daily.temperature[3].max}°"
        findViewById<TextView>(R.id.tmp_day4).text = "${data.weather.daily.temperature[4].min}°/${data.weather.daily.temperature[4].max}°"
        findViewById<TextView>(R.id.tmp_day5).text = "${data.weather.daily.temperature[5].min}°/${data.weather.daily.temperature[5].max}°"
        findViewById<TextView>(R.id.tmp_day6).text = "${data.weather.daily.temperature[6].min}°/${data.weather.daily.temperature[6].max}°"
        // Splits the current hour and minute, for example 09:05 into "09" and "05", which toInt
        // later reads as 9 and 5.
        val fd = SimpleDateFormat("HH:mm")
        val split: List<String> = fd.format(Date()).split(":")

        // A CalendarView is built here only to read today's year, month and day through curYear,
        // curMonth and curDay.
        val calendar = CalendarView(applicationContext)

        val solar = LunarUtil.solarToLunar(calendar.curYear, calendar.curMonth, calendar.curDay)
        // The lunar year, month (negative for a leap month) and day are passed along with the current hour
        // and minute, with seconds fixed at 0.
        val almanac = Lunar.fromYmdHms(
            solar[0], if (solar[3] == 1) -solar[1] else solar[1], solar[2], split[0].toInt(), split[1].toInt(), 0
        )
        // Only the lunar month and day reach this text, joined by 月; the hour and minute passed to
        // fromYmdHms do not appear in it.
        findViewById<TextView>(R.id.tv_date).text = "${almanac.monthInChinese}月${almanac.dayInChinese}"
    }

    /**
     * Rebuilds the widget for every instance of WeatherWidgetProvider2. For each id it rereads the
     * city row and the cached weather, pushes one RemoteViews to the component, then passes the
     * same weather and city to WeatherWidgetHelper.updateWidget for that id. With no instances
     * placed, the id array is empty and nothing is updated.
     */
    private fun updateAllWidgets() {
        val context: Context = this
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val componentName: ComponentName = ComponentName(context, WeatherWidgetProvider2::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        if (appWidgetIds != null) {
            for (id in appWidgetIds) {
                val entity =
                    LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                val city: String? = entity?.city
                val weatherData = WeatherHelper.loadCachedWeather()
                Logger.logInfo("weatherData == ${weatherData?.weather}    city == ${city} ")
                val views: RemoteViews = buildRemoteViews(weatherData, context)
                // Targets the component name, so each pass replaces the views of every instance,
                // not just the one with this id.
                appWidgetManager.updateAppWidget(componentName, views)
                // Receives the raw city string, not the first-token form that the widget displays.
                WeatherWidgetHelper.updateWidget(
                    context,
                    id,
                    0,
                    0,
                    weatherData,
                    city
                )
            }
        }
    }

    /**
     * Builds the widget's RemoteViews from the three stored choices and, when both data and a city
     * row exist, from the weather as well. Colours and alpha are applied and the loading view is
     * hidden in every case. With null data or no city, the weather texts, icons and the voice and
     * refresh taps are left unset, while the container tap still opens NotifyClickActivity.
     */
    fun buildRemoteViews(data: CaiYWeatherBean.Data?, context: Context?): RemoteViews {
        val color = SharedPrefs.getInstance().getInt("widget_bg_color2", resources.getColor(R.color.widget_bg_blue))
        // The chosen transparency, in the slider's mapping to img_bg's alpha below.
        val transparency = SharedPrefs.getInstance().getInt("widget_bg_alpha2", 100)
        var fontColor: Int = SharedPrefs.getInstance().getInt("widget_font_color2", Color.WHITE)

        val views = RemoteViews(context?.packageName, R.layout.layout_weather_widget2)
        // setInt calls the named single-int method on the view when the host applies these views,
        // so the tint and alpha go through ImageView's setColorFilter(int) and setImageAlpha(int).
        views.setInt(com.mm.calendar.wnl.R.id.img_bg, "setColorFilter", color)
        // Uses the same inverse mapping as the preview: transparency 25 gives 75/100*255 = 191.25,
        // which is truncated to 191.
        views.setInt(com.mm.calendar.wnl.R.id.img_bg, "setImageAlpha", ((100 - transparency) / 100f * 255).toInt())
        views.setInt(com.mm.calendar.wnl.R.id.refresh_img, "setColorFilter", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.voice_img, "setColorFilter", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.location_img, "setColorFilter", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_date, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_time, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_location, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_temperature, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_temperature_zoom, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tv_weather, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.day_tomorrow, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.day_day3, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.day_day4, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.day_day5, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.day_day6, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tmp_tomorrow, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tmp_day3, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tmp_day4, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tmp_day5, "setTextColor", fontColor)
        views.setInt(com.mm.calendar.wnl.R.id.tmp_day6, "setTextColor", fontColor)

        // Switches the layout from its loading state to its content on every build, including the
        // case with no data.
        views.setViewVisibility(R.id.loading_view, View.GONE)
        views.setViewVisibility(R.id.ll_container, View.VISIBLE)
        views.setViewVisibility(com.mm.calendar.wnl.R.id.img_bg, View.VISIBLE)

        val intent = Intent()
        // context!! throws if context is null, so callers must pass a context; the intent names
        // NotifyClickActivity explicitly by package and class name.
        intent.component = ComponentName(context!!.packageName, NotifyClickActivity::class.java.name)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 222 keeps this PendingIntent apart from the two broadcasts below.
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras
        // instead of creating a new one.
        views.setOnClickPendingIntent(
            R.id.container, PendingIntent.getActivity(
                context, 222, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Reads the city with the same ordering as the other methods, so the widget and the
        // preview show the same row.
        val entity = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
        val city: String? = entity?.city
        // Both values must be present; otherwise none of the weather content and neither the voice
        // nor the refresh tap is set.
        if (data != null && city != null) {
            // Voice and refresh taps are broadcasts to WeatherWidgetProvider2 carrying its two
            // custom actions. The distinct request codes 1189 and 1190 keep them from replacing
            // each other.
            views.setOnClickPendingIntent( R.id.voice_container, PendingIntent.getBroadcast(context, 1189,
                Intent(context, WeatherWidgetProvider2::class.java).setAction("com.mm.weather.widget.action.ACTION_VOICE2"),
                PendingIntent.FLAG_UPDATE_CURRENT)
            )
            views.setOnClickPendingIntent( R.id.btn_refresh, PendingIntent.getBroadcast(context, 1190,
                Intent(context, WeatherWidgetProvider2::class.java).setAction("com.mm.weather.widget.action.ACTION_UPDATE2"),
                PendingIntent.FLAG_UPDATE_CURRENT)
            )

            views.setTextViewText(
                com.mm.calendar.wnl.R.id.tv_temperature,
                data.weather.realtime.temperature + "°"
            )
            // Takes the first space-separated token of the city name, as the preview does.
            var tvLocation = city.split(" ")[0]
            // strip the two-character "地区" suffix from the city name
            if (tvLocation.endsWith("地区")){
                // For "ABC地区" (length 5, lastIndex 4), substring(0, 3) gives "ABC".
                tvLocation = tvLocation.substring(0, tvLocation.lastIndex - 1)
            }
            views.setTextViewText(com.mm.calendar.wnl.R.id.tv_location, tvLocation)
            views.setTextViewText(
                com.mm.calendar.wnl.R.id.tv_weather,
                WeatherHelper.getWeatherText(data.weather.realtime.skycon)
            )
            // As in bindWeatherViews, daily entries are read up to index 6.
            val temperature = data.weather.daily.temperature[1]
            views.setTextViewText(
                com.mm.calendar.wnl.R.id.tv_temperature_zoom,
                "${temperature.min}°/${temperature.max}°"
            )
            views.setImageViewResource(
                com.mm.calendar.wnl.R.id.img_view,
                WeatherHelper.getWeatherBgRes(data.weather.realtime.skycon)
            )

            views.setTextViewText(com.mm.calendar.wnl.R.id.day_tomorrow, DateUtil.getDayLabel(data.weather.daily.temperature[2].dateYMD))
            views.setTextViewText(com.mm.calendar.wnl.R.id.day_day3, DateUtil.getDayLabel(data.weather.daily.temperature[3].dateYMD))
            views.setTextViewText(com.mm.calendar.wnl.R.id.day_day4, DateUtil.getDayLabel(data.weather.daily.temperature[4].dateYMD))
            views.setTextViewText(com.mm.calendar.wnl.R.id.day_day5, DateUtil.getDayLabel(data.weather.daily.temperature[5].dateYMD))
            views.setTextViewText(com.mm.calendar.wnl.R.id.day_day6, DateUtil.getDayLabel(data.weather.daily.temperature[6].dateYMD))

            views.setImageViewResource(com.mm.calendar.wnl.R.id.img_tomorrow, WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[2].value))
            views.setImageViewResource(com.mm.calendar.wnl.R.id.img_day3, WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[3].value))
            views.setImageViewResource(com.mm.calendar.wnl.R.id.img_day4, WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[4].value))
            views.setImageViewResource(com.mm.calendar.wnl.R.id.img_day5, WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[5].value))
            views.setImageViewResource(com.mm.calendar.wnl.R.id.img_day6, WeatherHelper.getWeatherBgRes(data.weather.daily.skycon[6].value))

            views.setTextViewText(com.mm.calendar.wnl.R.id.tmp_tomorrow, "${data.weather.daily.temperature[2].min}°/${data.weather.daily.temperature[2].max}°")

            views.setTextViewText(com.mm.calendar.wnl.R.id.tmp_day3, "${data.weather.daily.temperature[3].min}°/${data.weather.daily.temperature[3].max}°")

            views.setTextViewText(com.mm.calendar.wnl.R.id.tmp_day4, "${data.weather.daily.temperature[4].min}°/${data.weather.daily.temperature[4].max}°")

            views.setTextViewText(com.mm.calendar.wnl.R.id.tmp_day5, "${data.weather.daily.temperature[5].min}°/${data.weather.daily.temperature[5].max}°")

            views.setTextViewText(com.mm.calendar.wnl.R.id.tmp_day6, "${data.weather.daily.temperature[6].min}°/${data.weather.daily.temperature[6].max}°")
            // Repeats the preview's date steps: take the current HH:mm and today's solar date,
            // convert to a lunar date, and show its month and day.
            val fd = SimpleDateFormat("HH:mm")
            val split: List<String> = fd.format(Date()).split(":")

            // Built from the passed context rather than applicationContext; it is used only for
            // today's date.
            val calendar = CalendarView(context)

            val solar = LunarUtil.solarToLunar(calendar.curYear, calendar.curMonth, calendar.curDay)
            val almanac = Lunar.fromYmdHms(solar[0], if (solar[3] == 1) -solar[1] else solar[1], solar[2], split[0].toInt(), split[1].toInt(), 0)
            views.setTextViewText(com.mm.calendar.wnl.R.id.tv_date,"${almanac.monthInChinese}月${almanac.dayInChinese}")

        }
        return views
    }

    /**
     * Handles the six swatch rows. Each background case saves its colour to widget_bg_color2,
     * tints the preview background and shows only its own check mark. Each font case saves to
     * widget_font_color2 and recolours the icons and texts. An id matching no case does nothing,
     * and the widget itself changes only when OK runs updateAllWidgets.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.mm.calendar.wnl.R.id.black_select -> {
                SharedPrefs.getInstance().putInt("widget_bg_color2", Color.BLACK)
                // Transparency is not touched here; only the tint changes, so the alpha set by the
                // slider stays.
                findViewById<ImageView>(R.id.img_bg).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.bg_black).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE


            }
            com.mm.calendar.wnl.R.id.blue_select -> {
                // Stores the resolved colour int, so applyColorSelection can later recognise it by
                // equality with the same resource.
                SharedPrefs.getInstance().putInt(
                    "widget_bg_color2",
                    resources.getColor(R.color.widget_bg_blue)
                )
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_blue))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE
            }
            com.mm.calendar.wnl.R.id.green_select -> {
                SharedPrefs.getInstance().putInt(
                    "widget_bg_color2",
                    resources.getColor(R.color.widget_bg_green)
                )
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_green))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE
            }
            com.mm.calendar.wnl.R.id.red_select -> {
                SharedPrefs.getInstance().putInt(
                    "widget_bg_color2",
                    resources.getColor(R.color.widget_bg_red)
                )
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_red))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.VISIBLE
            }
            // As in applyColorSelection, the font choices also recolor the forecast day and
            // temperature rows, matching what buildRemoteViews colors on the widget.
            com.mm.calendar.wnl.R.id.font_black_select -> {
                SharedPrefs.getInstance().putInt("widget_font_color2", Color.BLACK)
                // After either font case, exactly one of the two font check marks is visible.
                findViewById<ImageView>(R.id.fonts_white).visibility = View.GONE
                findViewById<ImageView>(R.id.fonts_black).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.refresh_img).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.voice_img).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.location_img).setColorFilter(Color.BLACK)
                findViewById<TextView>(R.id.tv_date).setTextColor(Color.BLACK)
                findViewById<TextClock>(R.id.tv_time).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_location).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_temperature).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_temperature_zoom).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_weather).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.day_tomorrow).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.day_day3).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.day_day4).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.day_day5).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.day_day6).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tmp_tomorrow).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tmp_day3).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tmp_day4).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tmp_day5).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tmp_day6).setTextColor(Color.BLACK)
            }
            com.mm.calendar.wnl.R.id.font_white_select -> {
                SharedPrefs.getInstance().putInt("widget_font_color2", Color.WHITE)

                findViewById<ImageView>(R.id.fonts_white).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.fonts_black).visibility = View.GONE

                findViewById<ImageView>(R.id.refresh_img).setColorFilter(Color.WHITE)
                findViewById<ImageView>(R.id.voice_img).setColorFilter(Color.WHITE)
                findViewById<ImageView>(R.id.location_img).setColorFilter(Color.WHITE)
                findViewById<TextView>(R.id.tv_date).setTextColor(Color.WHITE)
                findViewById<TextClock>(R.id.tv_time).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_location).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_temperature).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_temperature_zoom).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_weather).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.day_tomorrow).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.day_day3).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.day_day4).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.day_day5).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.day_day6).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tmp_tomorrow).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tmp_day3).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tmp_day4).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tmp_day5).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tmp_day6).setTextColor(Color.WHITE)
            }


        }
    }
}
