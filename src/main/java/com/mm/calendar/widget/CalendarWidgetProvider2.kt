/*
 * Keeps the compact calendar home-screen widget current and opens the main screen when it is
 * tapped. Time-change broadcasts and the standard widget callbacks all lead to
 * CompactCalendarWidgetBuilder.updateWidget. onUpdate and time changes pass a size of 0 by 0,
 * while onAppWidgetOptionsChanged passes a width and height read from the options bundle for the
 * current orientation. The class keeps no state of its own, so each broadcast is handled on its
 * own.
 */
package com.mm.calendar.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.mm.calendar.xarch.MainActivityNew
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.mm.module_weather2.util.SharedPrefs

class CalendarWidgetProvider2 : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent?) {
        // super runs first so the base class can dispatch the standard widget broadcasts to
        // onUpdate, onEnabled and the other callbacks, and the when below only adds the extra
        // cases; the !! throws if the intent is null.
        super.onReceive(context, intent)
        when (intent!!.action) {
            // A clock or time-zone change redraws every placed instance for the new time.
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_TICK ->
                updateAllWidgets(context)

            "com.mm.calendar.widget.action.ACTION_ONCLICK" -> {
                AppHelper.trackEvent("RL_WIDGET_CLICK", "日历_桌面插件点击")
                // This new intent shadows the incoming one; it needs FLAG_ACTIVITY_NEW_TASK
                // because it is started from a non-activity context.
                val intent = Intent(context, MainActivityNew::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.logInfo("onUpdate")
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.logInfo("onDisabled")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.logInfo("onEnabled")
        AppHelper.trackEvent("RL_WIDGET_ADD", "日历_桌面插件添加")
        // Writes 100 under prefShowCreateTimes each time the first instance is added; the value is
        // overwritten, not incremented.
        SharedPrefs.getInstance().putInt(Constants.PrefKeys.prefShowCreateTimes, 100)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.logInfo("onRestored")
    }

    private fun updateWidget(context: Context, appWidgetId: Int) {
        // A size of 0 by 0 is passed here; only onAppWidgetOptionsChanged supplies real
        // dimensions.
        CompactCalendarWidgetBuilder.updateWidget(context, appWidgetId, 0, 0)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Logger.logInfo("onAppWidgetOptionsChanged")
        newOptions ?: return
        //宽度
        val w: Int
        //高度
        val h: Int
        var widthDp2 = 0
        //横屏和竖屏处理不一样
        val configuration = context.resources.configuration
        // Portrait takes the minimum width and maximum height, landscape the maximum width and
        // minimum height, all in dp as the options bundle reports them.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {   //竖屏
            //portrait---竖屏
            w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            widthDp2 = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

        } else {
            //landscape---横向
            w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            widthDp2 = w
        }
        // Both branches give widthDp2 the same value as w, so ww stays equal to w; for example, a
        // portrait minimum width of 250 gives w=250, widthDp2=250 and ww=250.
        var ww = w
        if (ww > widthDp2) {
            ww = widthDp2
        }
        Logger.logInfo(" onAppWidgetOptionsChanged   and   w==$ww, h==$h")
        CompactCalendarWidgetBuilder.updateWidget(context, appWidgetId, ww, h)
    }

    private fun updateAllWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, CalendarWidgetProvider2::class.java))
        for (appWidgetId in ids) {
            updateWidget(context, appWidgetId)
        }
    }

}
