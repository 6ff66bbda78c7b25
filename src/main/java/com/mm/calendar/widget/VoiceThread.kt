package com.mm.calendar.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.SystemClock
import android.widget.RemoteViews
import com.mm.calendar.R

/**
 * While a weather widget speaks the weather, blinks its speaker icon until the provider sets
 * stopped (when the speech ends or the speaker is tapped again), at most for a minute.
 * fiveDays picks the five-day widget (WeatherWidgetProvider2).
 */
class VoiceThread(private val context: Context, private val fiveDays: Boolean = false) : Thread() {
    @Volatile
    var stopped = false

    override fun run() {
        val layout = if (fiveDays) R.layout.layout_weather_widget2 else R.layout.layout_weather_widget
        val provider = ComponentName(context, if (fiveDays) WeatherWidgetProvider2::class.java else WeatherWidgetProvider::class.java)
        val manager = AppWidgetManager.getInstance(context)
        var frame = 0
        while (!stopped && frame < 120) {
            val views = RemoteViews(context.packageName, layout)
            views.setInt(R.id.voice_img, "setImageAlpha", if (frame % 2 == 0) 96 else 255)
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(provider), views)
            SystemClock.sleep(500)
            frame++
        }
        stopped = true
    }
}
