/*
 * Renders a compact widget for today only: the day number, year and month, short weekday, a lunar
 * date line, and the dayYi and dayJi lists, pushed through AppWidgetManager. updateWidget resolves
 * the size the same way as the month-grid builder and pads the content when the width is below a
 * 335 by 118 design size. It then caps the width of the two list texts and switches between three
 * icon variants based on height. getResources separately returns Resources with the font scale
 * forced to 1.
 */
package com.mm.calendar.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.mm.calendar.R
import com.mm.common.util.Logger
import com.mm.common.util.dpToPx
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CompactCalendarWidgetBuilder {
    companion object {
        /**
         * Returns Resources whose fontScale is 1, so text set in sp ignores the user's font size
         * setting; when the scale is already 1 the context's own Resources come back.
         */
        fun getResources(context: Context): Resources {
            var resources = context.resources
            val configuration = resources.configuration
            val metrics = resources.displayMetrics
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                // API 17 and above get a new configuration context, with scaledDensity realigned
                // to density; older versions update the existing Resources in place.
                if (Build.VERSION.SDK_INT >= 17) {
                    val ctx = context.createConfigurationContext(configuration)
                    resources = ctx.resources
                    metrics.scaledDensity = metrics.density * configuration.fontScale
                } else {
                    resources.updateConfiguration(configuration, metrics)
                }
            }
            return resources
        }

        @JvmStatic
        fun updateWidget(context: Context, appWidgetId: Int, width: Int, height: Int) {
            val widgetManager = AppWidgetManager.getInstance(context)

            var w: Int
            var h: Int
            // Zero in either argument means the stored widget options supply the size, with the
            // same portrait and landscape pairing as the month grid.
            if (width == 0 || height == 0) {
                val widgetOpt =
                    widgetManager.getAppWidgetOptions(appWidgetId)
                if (widgetOpt != null) {
                    var w2 = 0
                    val n: Int = context.resources.configuration.orientation
                    if (n == Configuration.ORIENTATION_PORTRAIT) {
                        w = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                        h = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                        w2 = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                    } else {
                        w = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                        h = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                        w2 = w
                    }
                    Logger.logInfo("update w==$w, h==$h")
                    w = if (w > w2) w2 else w
                } else {
                    w = 0
                    h = 0
                }
            } else {
                w = width
                h = height
                Logger.logInfo("init  w==$w, h==$h")
            }

            // No usable size, including a null options bundle, means no update is sent.
            if (w == 0 || h == 0) return
            var horizontalPadding = 0
            var verticalPadding = 0


            val design_w = 335
            val design_h = 118
            // Narrow widgets are padded in proportion to the design size: w=235 gives a difference
            // of 100, so 50 dp horizontally and 100*118/335/2 = 17 dp vertically, after integer
            // division.
            if (w < design_w) {
                horizontalPadding = (design_w - w)
                verticalPadding = horizontalPadding * design_h / design_w / 2
                horizontalPadding /= 2
            }

            val views = RemoteViews(context.packageName, R.layout.layout_calendar_widget2)
            views.setViewVisibility(R.id.loading_view, View.GONE)
            views.setViewVisibility(R.id.ll_container, View.VISIBLE)
            views.setViewVisibility(com.mm.calendar.wnl.R.id.img_bg, View.VISIBLE)
            views.setViewVisibility(R.id.white_bg, View.VISIBLE)

            Logger.logInfo("width padding = $horizontalPadding   height padding = $verticalPadding")
            views.setViewPadding(
                R.id.container,
                horizontalPadding.toFloat().dpToPx(),
                verticalPadding.toFloat().dpToPx(),
                horizontalPadding.toFloat().dpToPx(),
                verticalPadding.toFloat().dpToPx()
            )

            //设置点击事件 自定义重新加载广播
            val updateIntentbutton = Intent(
                context,
                CalendarWidgetProvider::class.java
            ).apply {
                // Same action and request code 2 as the month-grid builder, so both widgets share
                // a single PendingIntent for the tap broadcast.
                action = "com.mm.calendar.widget.action.ACTION_ONCLICK"
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context, 2,
                updateIntentbutton, PendingIntent.FLAG_UPDATE_CURRENT
            )
            //设置一个父局部的点击广播
            views.setOnClickPendingIntent(R.id.ll_container, pendingIntent)

            // today is the day of the month and thisMonthNum is 1-based, which is the form
            // Solar.fromYmd takes.
            val thisMonth = Calendar.getInstance()
            val today = thisMonth.get(Calendar.DATE)
            val thisYear: Int = thisMonth[Calendar.YEAR]
            val thisMonthNum: Int = thisMonth[Calendar.MONTH] + 1
            val stringBuilder = "yyyy.MM"
            val monthTitleInputFormat =
                SimpleDateFormat(stringBuilder, Locale.US)
            val monthTitle = monthTitleInputFormat.format(Date())

            //日
            views.setTextViewText(R.id.tv_day, thisMonth.get(Calendar.DATE).toString())
            //月，年
            val firstDate = String.format(monthTitle, thisMonth)
            // monthTitle has no format specifiers, so the formatted text is just the year and
            // month.
            views.setTextViewText(R.id.tv_yyyymm, firstDate)

            val daysofWeek = DateFormatSymbols.getInstance().shortWeekdays

            // shortWeekdays is indexed by Calendar.DAY_OF_WEEK (1..7), giving today's short
            // weekday name.
            views.setTextViewText(
                R.id.tv_dd,
                daysofWeek[thisMonth[Calendar.DAY_OF_WEEK]]
            )
            Logger.logInfo("$thisYear,$thisMonthNum,$today")
            val solar: Solar = Solar.fromYmd(thisYear, thisMonthNum, today)
            val lunar: Lunar? = solar.lunar
            // The lunar line and both lists are set only when the library returns a Lunar;
            // otherwise the layout keeps its own text for them.
            if (lunar != null) {
                views.setTextViewText(
                    com.mm.calendar.wnl.R.id.today_lunar,
                    lunar.yearInGanZhi + lunar.yearShengXiao + "年" + lunar.monthInGanZhi + "月" + lunar.dayInGanZhi + "日 " + lunar.monthInChinese + "月" + lunar.dayInChinese
                )

                // The list's toString looks like "[A, B]". Removing the brackets and the commas
                // leaves "A  B", with the space after each comma kept.
                val sYi = lunar.dayYi.toString().replace("[", "").replace("]", "").replace(",", " ")

                views.setTextViewText(
                    com.mm.calendar.wnl.R.id.yi,
                    sYi
                )

                // Each list may take half the width less 15 dp, so w=300 caps it at 135 dp.
                // Widgets 100 dp wide or less keep the layout's limit.
                if (w > 100)
                    views.setInt(
                        com.mm.calendar.wnl.R.id.yi,
                        "setMaxWidth",
                        (w / 2 - 15).toFloat().dpToPx()
                    )

                val sJi = lunar.dayJi.toString().replace("[", "").replace("]", "").replace(",", " ")

                views.setTextViewText(
                    com.mm.calendar.wnl.R.id.ji,
                    sJi
                )
                if (w > 100)
                    views.setInt(
                        com.mm.calendar.wnl.R.id.ji,
                        "setMaxWidth",
                        (w / 2 - 15).toFloat().dpToPx()
                    )

            }

            // Heights from 79 to 99 dp use the middle icons, and 78 dp or less use the smallest.
            // At 100 dp and above, visibility stays as the layout sets it.
            if (h < 100 && h > 78) {
                views.setViewVisibility(R.id.ic_yi, View.GONE)
                views.setViewVisibility(R.id.ic_yi_min, View.GONE)
                views.setViewVisibility(R.id.ic_yi_midle, View.VISIBLE)

                views.setViewVisibility(R.id.ic_ji, View.GONE)
                views.setViewVisibility(R.id.ic_ji_min, View.GONE)
                views.setViewVisibility(R.id.ic_ji_midle, View.VISIBLE)
            } else if (h <= 78) {
                views.setViewVisibility(R.id.ic_yi, View.GONE)
                views.setViewVisibility(R.id.ic_yi_midle, View.GONE)
                views.setViewVisibility(R.id.ic_yi_min, View.VISIBLE)

                views.setViewVisibility(R.id.ic_ji, View.GONE)
                views.setViewVisibility(R.id.ic_ji_midle, View.GONE)
                views.setViewVisibility(R.id.ic_ji_min, View.VISIBLE)
            }

            // Pushes the finished views once, after every text and visibility change has been
            // applied.
            widgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
