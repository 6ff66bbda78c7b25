/*
 * Keeps the calendar home-screen widgets drawn by sending each redraw to
 * CalendarWidgetBuilder.updateWidget with a widget id and a size. Regular updates and time changes
 * pass a size of 0×0; option changes pass the size the host reports. System time or time-zone
 * changes redraw every placed instance. The custom click broadcast records an event and opens
 * MainActivityNew, and enabling the first instance records an event and stores 100 under a
 * preference key.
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

class CalendarWidgetProvider :AppWidgetProvider() {
    companion object {
    }
    private val previousMonthAction = "com.mm.calendar.widget.action.PREVIOUS_MONTH"
    private val nextMonthAction = "com.mm.calendar.widget.action.NEXT_MONTH"
    private val resetMonthAction = "com.mm.calendar.widget.action.RESET_MONTH"
    private val monthKey = "month"
    private val yearKey = "year"


    /**
     * super.onReceive first passes the standard widget broadcasts on to onUpdate, onEnabled,
     * onAppWidgetOptionsChanged and the other callbacks. The when below only adds the time and
     * click actions.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val action = intent!!.action
        Logger.logInfo("onReceive action ==" + action )
        when (action) {

            // These broadcasts carry no widget ids, so every placed instance is looked up and
            // redrawn.
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                updateAllWidgets(context)
            }

            "com.mm.calendar.widget.action.ACTION_ONCLICK" ->{
                AppHelper.trackEvent("RL_WIDGET_CLICK", "日历_桌面插件点击")
                // Open the app when the widget is clicked
                val appIntent = Intent(context, MainActivityNew::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required when a receiver's context starts an activity.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(appIntent)
            }
        }

    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.logInfo("onUpdate..")
            // There may be multiple widgets active, so update all of them
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetId)
            }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.logInfo("onDisabled")
    }

    /**
     * The framework calls this when the first instance of this provider is placed, not for later
     * ones.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.logInfo("onEnabled")
        AppHelper.trackEvent("RL_WIDGET_ADD", "日历_桌面插件添加")
        SharedPrefs.getInstance().putInt(Constants.PrefKeys.prefShowCreateTimes,100)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.logInfo("onRestored")
    }

    private fun updateWidget(context: Context, appWidgetId: Int) {
        CalendarWidgetBuilder.updateWidget(context,appWidgetId,0,0)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        Logger.logInfo("onAppWidgetOptionsChanged")
        // The bundle holds sizes in dp. Portrait pairs min width with max height, and landscape
        // pairs max width with min height; for example, portrait with min width 250 and max height
        // 180 sends 250×180 to the builder.
        if (newOptions != null) {
            // 获取 widget 大小
            val w: Int
            val h: Int
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                 w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                 h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            } else {
                 w = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                 h = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            }
            Logger.logInfo(" onAppWidgetOptionsChanged   and   w==$w, h==$h" )
            CalendarWidgetBuilder.updateWidget(context,appWidgetId,w,h)
        }
    }


    /**
     * Looks up the ids for this provider's component, because the time broadcasts that call this
     * carry none.
     */
    private fun updateAllWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, CalendarWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetId)
        }
    }
}
