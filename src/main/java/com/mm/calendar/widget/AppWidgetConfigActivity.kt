/*
 * Lets the user pick the weather widget's background colour, background transparency and font
 * colour on a live preview, then pushes those choices to the placed weather widgets. Every choice
 * is written to SharedPrefs at once, under widget_bg_color, widget_bg_alpha and widget_font_color.
 * The preview, buildRemoteViews and updateAllWidgets all read those same keys. onCreate fills the
 * preview with cached weather, restores the stored choices, then wires the buttons and the slider.
 * OK returns the widget id, redraws every WeatherWidgetProvider instance through updateAllWidgets
 * and closes; Cancel only closes.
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
import com.mm.calendar.R
import com.mm.calendar.activity.NotifyClickActivity
import com.mm.common.util.Logger
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.WeatherHelper
import org.litepal.LitePal

/**
 * Acts as its own click listener: applyThemeSelection registers it on the four background rows and
 * the two font rows, and onClick switches on the clicked view's id.
 */
class AppWidgetConfigActivity :Activity(),View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_config_activity)
        showWeatherInfo()
        applyThemeSelection()
        // The launcher passes this id when it starts the activity for a new widget; when the extra
        // is absent the value is INVALID_APPWIDGET_ID, and OK still echoes it back.
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        findViewById<TextView>(R.id.btnOk).setOnClickListener {
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // RESULT_OK with EXTRA_APPWIDGET_ID tells the host the widget may be placed; the host
            // treats any other result as a cancelled configuration.
            setResult(RESULT_OK, resultValue)
            // The chosen values are already stored by the slider and onClick, so this step only
            // redraws the existing widgets with them.
            updateAllWidgets()
            finish()
        }

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // Nothing is rolled back: values that the slider and colour rows already stored stay
            // in SharedPrefs.
            setResult(RESULT_CANCELED)
            finish()
        }

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Runs on every change, whether from a drag or from code, and stores the progress at
            // once. The preview alpha is (100 - progress) / 100 * 255, truncated: 30 gives 178, 0
            // gives 255, and 100 gives 0, a fully transparent background.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.progress_txt).text = "${seekBar?.progress}%"
                val alpha = (100 - progress) / 100f * 255
                findViewById<ImageView>(R.id.img_bg).imageAlpha = alpha.toInt()
                SharedPrefs.getInstance().putInt("widget_bg_alpha", progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // Shows the stored value set in applyThemeSelection, since it came before the listener
        // existed.
        findViewById<TextView>(R.id.progress_txt).text = "${findViewById<SeekBar>(R.id.seekBar).progress}"+"%"
    }

    /**
     * Shows the stored transparency (100 when none is stored) on the slider and preview. Check marks
     * compare the stored colour exactly with black or the blue/green/red resources. A stored value
     * matching none of them leaves every check hidden.
     */
    private fun applyThemeSelection(){
        // Falls back to the blue resource colour when nothing is stored, so the blue check mark
        // shows on first open.
        val theme = SharedPrefs.getInstance().getInt("widget_bg_color", resources.getColor(R.color.widget_bg_blue))
        val transparency = SharedPrefs.getInstance().getInt("widget_bg_alpha", 100)

        //透明度
        findViewById<TextView>(R.id.progress_txt).text = "${findViewById<SeekBar>(R.id.seekBar)?.progress}%"
        // The preview's alpha follows the slider's mapping: (100 - transparency) / 100 * 255.
        val alpha = (100 - transparency) / 100f * 255
        findViewById<ImageView>(R.id.img_bg).imageAlpha = alpha.toInt()
        // Progress is assigned here while no listener is attached yet, so restoring the value does
        // not store it again.
        findViewById<SeekBar>(R.id.seekBar).progress = transparency

        //背景色
        findViewById<ImageView>(R.id.img_bg).setColorFilter(theme)
        //黑色
        findViewById<ImageView>(R.id.bg_black).visibility = if(theme == Color.BLACK) View.VISIBLE else View.GONE
        // A click on each row goes to onClick, which stores that colour and moves the check mark.
        findViewById<LinearLayout>(R.id.black_select).setOnClickListener(this)
        //蓝色
        findViewById<ImageView>(R.id.bg_blue).visibility = if(theme == resources.getColor(R.color.widget_bg_blue)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.blue_select).setOnClickListener(this)
        //绿色
        findViewById<ImageView>(R.id.bg_green).visibility = if(theme == resources.getColor(R.color.widget_bg_green)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.green_select).setOnClickListener(this)
        //红色
        findViewById<ImageView>(R.id.bg_red).visibility = if(theme == resources.getColor(R.color.widget_bg_red)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.red_select).setOnClickListener(this)

        // White is the default. A stored value that is neither white nor black hides both font
        // checks but still tints the preview below.
        val fontColor = SharedPrefs.getInstance().getInt("widget_font_color", Color.WHITE)
        //白色
        findViewById<ImageView>(R.id.fonts_white).visibility = if(fontColor == Color.WHITE) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.font_white_select).setOnClickListener(this)
        //黑色
        findViewById<ImageView>(R.id.fonts_black).visibility = if(fontColor  == Color.BLACK) View.VISIBLE  else View.GONE
        //字体色
        findViewById<ImageView>(R.id.refresh_img).setColorFilter(fontColor)
        findViewById<ImageView>(R.id.voice_img).setColorFilter(fontColor)
        findViewById<ImageView>(R.id.location_img).setColorFilter(fontColor)
        findViewById<LinearLayout>(R.id.font_black_select).setOnClickListener(this)
        findViewById<TextClock>(R.id.tv_date).setTextColor(fontColor)
        findViewById<TextClock>(R.id.tv_time).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_location).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_temperature).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_temperature_zoom ).setTextColor(fontColor)
        findViewById<TextView>(R.id.tv_weather ).setTextColor(fontColor)
    }

    private fun showWeatherInfo() {
        // Rows are sorted by isLocated, then by id, both descending, so a located city wins and
        // the highest id breaks ties; with no rows cityWeather is null.
        val cityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
        val city = cityWeather?.getCity()
        val weatherData = WeatherHelper.loadCachedWeather()
        // Without cached weather, the preview texts and image keep whatever the layout defines.
        if (weatherData != null){
            findViewById<TextView>(R.id.tv_temperature).text =
                weatherData.weather.realtime.temperature.toString() + "°"

            // Only the first space-separated token is shown, with a trailing 市 and then a trailing
            // 地区 cut off; for example "苏州市 吴中区" becomes "苏州". A null city sets a null text, which
            // the TextView shows as empty.
            var showCity = city?.split(" ")?.get(0)
            if (showCity != null) {
                if (showCity.endsWith("市")) {
                    showCity = showCity.substring(0, showCity.length - 1)
                }
                if (showCity.endsWith("地区")) {
                    showCity = showCity.substring(0, showCity.length - 2)
                }
            }
            findViewById<TextView>(R.id.tv_location).text =
                showCity
            findViewById<TextView>(R.id.tv_weather).text =
                WeatherHelper.getWeatherText(weatherData!!.weather.realtime.skycon)

            // Entry 1 of the daily temperature list supplies min and max, shown as min°～max°C; for
            // example, 12 and 20 give "12°～20°C".
            with(weatherData!!.weather.daily.temperature.get(1)){
                findViewById<TextView>(R.id.tv_temperature_zoom).text = "$min°～$max°C"
            }

            // WeatherHelper picks the background art from the realtime skycon value.
            findViewById<ImageView>(R.id.img_view).setImageResource(
                WeatherHelper.getWeatherBgRes(weatherData!!.weather.realtime.skycon)
            )
        }
    }

    /**
     * Each branch stores the picked colour, recolours the preview and shows only that choice's
     * check mark. The stored value is what buildRemoteViews reads later, so the preview and the
     * real widget stay in step.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.black_select -> {
                SharedPrefs.getInstance().putInt("widget_bg_color", Color.BLACK)
                findViewById<ImageView>(R.id.img_bg).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.bg_black).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE
            }
            R.id.blue_select -> {
                SharedPrefs.getInstance().putInt("widget_bg_color", resources.getColor(R.color.widget_bg_blue))
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_blue))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE
            }
            // The font branches tint the same three icons and six text views that
            // applyThemeSelection and buildRemoteViews colour; any view added there also needs
            // adding here.
            R.id.font_black_select -> {
                SharedPrefs.getInstance().putInt("widget_font_color", Color.BLACK)
                findViewById<ImageView>(R.id.fonts_white).visibility = View.GONE
                findViewById<ImageView>(R.id.fonts_black).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.refresh_img).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.voice_img).setColorFilter(Color.BLACK)
                findViewById<ImageView>(R.id.location_img).setColorFilter(Color.BLACK)

                findViewById<TextClock>(R.id.tv_date).setTextColor(Color.BLACK)
                findViewById<TextClock>(R.id.tv_time).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_location).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_temperature).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_temperature_zoom).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.tv_weather).setTextColor(Color.BLACK)
            }
            R.id.font_white_select -> {
                SharedPrefs.getInstance().putInt("widget_font_color", Color.WHITE)
                findViewById<ImageView>(R.id.fonts_white).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.fonts_black).visibility = View.GONE

                findViewById<ImageView>(R.id.refresh_img).setColorFilter(Color.WHITE)
                findViewById<ImageView>(R.id.voice_img).setColorFilter(Color.WHITE)
                findViewById<ImageView>(R.id.location_img).setColorFilter(Color.WHITE)

                findViewById<TextClock>(R.id.tv_date).setTextColor(Color.WHITE)
                findViewById<TextClock>(R.id.tv_time).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_location).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_temperature).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_temperature_zoom).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_weather).setTextColor(Color.WHITE)
            }
            R.id.green_select -> {
                SharedPrefs.getInstance().putInt("widget_bg_color", resources.getColor(R.color.widget_bg_green))
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_green))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bg_red).visibility = View.GONE
            }
            R.id.red_select -> {
                SharedPrefs.getInstance().putInt("widget_bg_color", resources.getColor(R.color.widget_bg_red))
                findViewById<ImageView>(R.id.img_bg).setColorFilter(resources.getColor(R.color.widget_bg_red))
                findViewById<ImageView>(R.id.bg_black).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_blue).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_green).visibility = View.GONE
                findViewById<ImageView>(R.id.bg_red).visibility = View.VISIBLE
            }


        }
    }

    /**
     * getAppWidgetIds lists the ids of every placed WeatherWidgetProvider instance; when none are
     * placed it returns an empty array and the loop does nothing.
     */
    private fun updateAllWidgets() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val componentName = ComponentName(this, WeatherWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        if (appWidgetIds != null) {
            for (id in appWidgetIds) {
                // The city and the cached weather are read again on each pass, so each id is drawn
                // from the data stored at that moment.
                var cityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
                val city = cityWeather?.getCity()
                val weatherData = WeatherHelper.loadCachedWeather()
                Logger.logInfo("weatherData == "+weatherData?.weather+"    city == "+city+" ")
                // Passing the component name applies one RemoteViews to every instance of the
                // provider. The renderer call that follows gets this id, a width and height of 0,
                // the weather and the city.
                appWidgetManager.updateAppWidget(componentName,buildRemoteViews(weatherData,this))
                WeatherWidgetRenderer.renderWidget(this, id,0,0,weatherData, city)
            }
        }
    }

    fun onViewClick(v: View){

    }

    /**
     * Maps the three stored style values and the given weather onto the weather widget layout.
     * Colours, visibility and the open-app click are always set. Weather text, the image and the
     * voice and refresh broadcasts are set only when both the data and a stored city exist.
     */
    fun buildRemoteViews(data: CaiYWeatherBean.Data?,context: Context?): RemoteViews {
        val theme = SharedPrefs.getInstance().getInt("widget_bg_color", resources.getColor(R.color.widget_bg_blue))
        val fontColor = SharedPrefs.getInstance().getInt("widget_font_color", Color.WHITE)
        val transparency = SharedPrefs.getInstance().getInt("widget_bg_alpha", 100)

        val views = RemoteViews(context?.packageName, R.layout.layout_weather_widget)

        // setInt names the view method as a string, and the host calls it when it applies the
        // views, so each name must match a real ImageView or TextView setter that takes an int.
        views.setInt(R.id.img_bg, "setColorFilter",theme)

        // This uses the same mapping as the preview slider: a stored 100 gives alpha 0, and a
        // stored 0 gives 255.
        val alpha = ((100 - transparency) /100f ) *255
        views.setInt(R.id.img_bg, "setImageAlpha", alpha.toInt())

        views.setInt(R.id.refresh_img, "setColorFilter",fontColor)
        views.setInt(R.id.voice_img, "setColorFilter",fontColor)
        views.setInt(R.id.location_img, "setColorFilter",fontColor)
        views.setInt(R.id.tv_date, "setTextColor",fontColor)
        views.setInt(R.id.tv_time, "setTextColor",fontColor)
        views.setInt(R.id.tv_location, "setTextColor",fontColor)
        views.setInt(R.id.tv_temperature, "setTextColor",fontColor)
        views.setInt(R.id.tv_temperature_zoom , "setTextColor",fontColor)
        views.setInt(R.id.tv_weather , "setTextColor",fontColor)


        // Switches the layout from its loading view to the content and the background.
        views.setViewVisibility(R.id.loading_view, View.GONE)
        views.setViewVisibility(R.id.ll_container, View.VISIBLE)
        views.setViewVisibility(R.id.img_bg, View.VISIBLE)
        val toAppIntent = Intent()
        // The explicit component opens NotifyClickActivity; FLAG_ACTIVITY_NEW_TASK is needed
        // because the launch comes from outside any activity task.
        toAppIntent.setComponent(ComponentName(context!!.packageName, NotifyClickActivity::class.java.name))
        toAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse one PendingIntent for
        // this target and refresh its contents.
        views.setOnClickPendingIntent(
            R.id.container,
            PendingIntent.getActivity(context, 0, toAppIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )

        val cityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather::class.java)
        val city = cityWeather?.getCity()
        if (data != null && city!= null) {
            // Voice and refresh clicks are broadcasts back to WeatherWidgetProvider, told apart by
            // action. The fixed request codes 1189 and 1190 keep them as separate PendingIntents.
            views.setOnClickPendingIntent(
                R.id.voice_container,
                PendingIntent.getBroadcast(
                    context, /*id*/
                    1189, Intent(
                        context,
                        WeatherWidgetProvider::class.java
                    ).setAction("com.mm.weather.widget.action.ACTION_VOICE"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            views.setOnClickPendingIntent(
                R.id.btn_refresh,
                PendingIntent.getBroadcast(
                    context,
                    1190/*id*/,
                    Intent(
                        context,
                        WeatherWidgetProvider::class.java
                    ).setAction("com.mm.weather.widget.action.ACTION_UPDATE"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            views.setTextViewText(
                R.id.tv_temperature,data!!.weather.realtime.temperature.toString() + "°"
            )

            // Shortens the city the same way showWeatherInfo does: first token, then any trailing
            // 市, then any trailing 地区 removed.
            var showCity = city?.split(" ")?.get(0)
            if (showCity != null) {
                if (showCity.endsWith("市")) {
                    showCity = showCity.substring(0, showCity.length - 1)
                }
                if (showCity.endsWith("地区")) {
                    showCity = showCity.substring(0, showCity.length - 2)
                }
            }
            views.setTextViewText(R.id.tv_location, showCity)

            views.setTextViewText(
                R.id.tv_weather,WeatherHelper.getWeatherText(data!!.weather.realtime.skycon)
            )

            // Entry 1 of the daily temperatures again gives the min～max range text.
            with(data!!.weather.daily.temperature.get(1)){
                views.setTextViewText(R.id.tv_temperature_zoom, "$min°～$max°C")
            }

            views.setImageViewResource(
                R.id.img_view,WeatherHelper.getWeatherBgRes(data!!!!.weather.realtime.skycon)
            )
        }

        return views
    }

}
