/*
 * Renders a month-grid calendar widget into RemoteViews and pushes it through AppWidgetManager.
 * updateWidget first resolves the widget size, either from its arguments or from the widget's
 * stored options. It then squares the drawing area with padding and derives every text size from
 * that square. Next it fills a weekday header and six rows of seven day cells, starting at the
 * Sunday on or before the first of the month. Each cell shows the solar day number and a label
 * taken from resource festival arrays, the lunar library's festivals, the solar term or the lunar
 * day name.
 */
package com.mm.calendar.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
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

class CalendarWidgetBuilder {
    companion object {

        /**
         * Label array used only by index: entries 10 and 11 label day 1 of lunar months 11 and 12
         * when no festival matched.
         */
        var lunarFirstOfMonth: Array<String>? = null
        /**
         * Each entry embeds a four-digit month-day key, and whatever remains after removing the
         * key becomes the label. All of these arrays are reloaded at the start of every
         * updateWidget call, and the cell loop dereferences them with !!.
         */
        var traditionFestivals: Array<String>? = null
        var specialFestivals: Array<String>? = null
        var solarFestivals: Array<String>? = null

        /**
         * width and height are in dp, the unit the widget options use. A zero in either argument
         * makes the method read the stored options instead, and if no nonzero size results it
         * returns without touching the widget.
         */
        @JvmStatic
        fun updateWidget(context: Context, appWidgetId: Int, width: Int, height: Int) {
            // Replaces the shared Resources configuration with default values before any arrays or
            // colours are read, so those lookups resolve against that default configuration.
            val res = context.resources
            val config = Configuration()
            config.setToDefaults()
            res.updateConfiguration(config, res.displayMetrics)

            lunarFirstOfMonth = context.resources.getStringArray(R.array.lunar_first_of_month)
            traditionFestivals = context.resources.getStringArray(R.array.tradition_festival)
            specialFestivals = context.resources.getStringArray(R.array.special_festivals)
            solarFestivals = context.resources.getStringArray(R.array.solar_festival)
            // Produces a title with a four-digit year and two-digit month and day, joined by dots;
            // the US locale keeps the digits Western.
            val stringBuilder = "yyyy.MM.dd"
            val monthTitleInputFormat =
                SimpleDateFormat(stringBuilder, Locale.US)
            val monthTitle = monthTitleInputFormat.format(Date())

            val widgetManager = AppWidgetManager.getInstance(context)

            var w: Int
            var h: Int
            if (width == 0 || height == 0) {
                val widgetOpt =
                    widgetManager.getAppWidgetOptions(appWidgetId)
                if (widgetOpt != null) {
                    val n = context.resources.configuration.orientation
                    // Portrait pairs the minimum width with the maximum height, and landscape does
                    // the reverse, giving the size the widget actually occupies in that
                    // orientation.
                    if (n == Configuration.ORIENTATION_PORTRAIT) {
                        w = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                        h = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                    } else {
                        w = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                        h = widgetOpt.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                    }
                    Logger.logInfo("w==$w, h==$h")
                } else {
                    w = 0
                    h = 0
                }
            } else {
                w = width
                h = height
                Logger.logInfo("init  w==$w, h==$h")
            }

            // Also covers a null options bundle, which leaves both sizes at zero, so no update is
            // sent.
            if (w == 0 || h == 0) return
            var horizontalPadding = 0
            var verticalPadding = 0
            // Centres a square: for w=300 and h=200, 50 dp of padding goes on each side and w
            // becomes 200. A tall widget keeps w and is padded top and bottom instead.
            if (w > h) {
                horizontalPadding = (w - h) / 2
                w = h
            } else {
                verticalPadding = (h - w) / 2
            }

            // The square is split into 24 units: w=240 gives cellSize 10, and so month 14, weekday
            // 9, day 13 and holiday 8, all in dp before dpToPx converts them.
            val cellSize = w / 24
            val monthTextSize = cellSize * 1.4f
            val weekTextSize = cellSize * 0.9f
            val dayTextSize = cellSize * 1.3f
            val holidayTextSize = cellSize * 0.8f

            val views = RemoteViews(context.packageName, R.layout.layout_calendar_widget)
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
                // Tapping the container broadcasts this action to CalendarWidgetProvider. Request
                // code 2 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
                // instead of creating new ones.
                action = "com.mm.calendar.widget.action.ACTION_ONCLICK"
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context, 2,
                updateIntentbutton, PendingIntent.FLAG_UPDATE_CURRENT
            )
            //设置一个父局部的点击广播
            views.setOnClickPendingIntent(R.id.ll_container, pendingIntent)

            // thisMonth is later moved day by day to walk the grid, so today's day-of-year, year
            // and month are captured before it changes.
            val thisMonth = Calendar.getInstance()
            val today = thisMonth[Calendar.DAY_OF_YEAR]
            val thisYear = thisMonth[Calendar.YEAR]
            val thisMonthNum = thisMonth[Calendar.MONTH]

            // monthTitle holds only digits and dots, with no format specifiers, so String.format
            // returns it unchanged and thisMonth is not used.
            val firstDate = String.format(monthTitle, thisMonth)
            views.setTextViewText(R.id.month_label, firstDate)
            views.setTextViewTextSize(
                R.id.month_label, TypedValue.COMPLEX_UNIT_PX,
                monthTextSize.dpToPx().toFloat()
            )

            // Rewinds to the Sunday that starts the first row. If the first of the month is a
            // Wednesday (DAY_OF_WEEK 4), adding 1-4 = -3 days lands on the preceding Sunday.
            thisMonth[Calendar.DATE] = 1
            thisMonth.add(Calendar.DATE, 1 - thisMonth[Calendar.DAY_OF_WEEK])
            views.removeAllViews(R.id.calendar)
            val weekHeader = RemoteViews(context.packageName, R.layout.row_header)
            // shortWeekdays is indexed 1..7, matching Calendar.SUNDAY..SATURDAY, with index 0
            // unused. substring(1) drops the first character of each name.
            val daysofWeek = DateFormatSymbols.getInstance().shortWeekdays
            var week = 0
            for (day in 1..Calendar.SATURDAY) {
                val dayHeader =
                    RemoteViews(context.packageName, R.layout.cell_header)
                val historyWeek = daysofWeek[day].substring(1)
                dayHeader.setTextViewText(android.R.id.text1, historyWeek)
                dayHeader.setTextViewTextSize(
                    android.R.id.text1, TypedValue.COMPLEX_UNIT_PX,
                    weekTextSize.dpToPx().toFloat()
                )
                // 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY, which get the highlight
                // colour.
                if (day == 1 || day == 7) {
                    val color =
                        ContextCompat.getColor(context, R.color.color_e25d5b)
                    dayHeader.setTextColor(android.R.id.text1, color)
                }
                weekHeader.addView(R.id.row_container, dayHeader)
            }
            views.addView(R.id.calendar, weekHeader)
            // week is incremented during the test, so inside the body it runs 1..6. The sixth
            // completed row triggers the update and the return at the end of the inner loop.
            while (week++ < 6) { // 6 weeks of up to 7 days per month...
                val weekRow = RemoteViews(context.packageName, R.layout.row_week)
                var weekDay = 0
                while (true) {
                    // The year and day-of-year are compared because the cursor crosses into the
                    // previous and next months, where the day number alone would repeat.
                    val isThisMonth = thisMonth[Calendar.MONTH] == thisMonthNum
                    val todayFlag = (thisMonth[Calendar.YEAR] == thisYear && isThisMonth
                            && thisMonth[Calendar.DAY_OF_YEAR] == today)
                    val solar: Solar
                    val lunar: Lunar
                    val layoutId: Int
                    // The branches differ only in layout. The first two may use thisYear and
                    // thisMonthNum because isThisMonth guarantees the cursor is in that month.
                    if (todayFlag) {
                        val year: Int = thisYear
                        val month: Int = thisMonthNum + 1
                        val day1: Int = thisMonth[Calendar.DAY_OF_MONTH]
                        solar = Solar.fromYmd(year, month, day1)
                        lunar = solar.lunar
                        layoutId = R.layout.cell_today
                    } else if (isThisMonth) {
                        val year1: Int = thisYear
                        val month1: Int = thisMonthNum + 1
                        val day2: Int = thisMonth[Calendar.DAY_OF_MONTH]
                        solar = Solar.fromYmd(year1, month1, day2)
                        lunar = solar.lunar
                        layoutId = R.layout.cell_day_this_month
                    } else {
                        // 首行为上月日期，其余为下月日期
                        val year2: Int = thisMonth[Calendar.YEAR]
                        val month2: Int = thisMonth[Calendar.MONTH] + 1
                        val day3: Int = thisMonth[Calendar.DAY_OF_MONTH]
                        solar = Solar.fromYmd(year2, month2, day3)
                        lunar = solar.lunar
                        layoutId = R.layout.cell_day
                    }
                    // Since each row starts on a Sunday, weekDay 1..7 lines up with
                    // Calendar.SUNDAY..SATURDAY for the weekend colouring.
                    weekDay++
                    val dayView = RemoteViews(context.packageName, layoutId)
                    if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
                        //周六周日字体颜色
                        val color2 =
                            ContextCompat.getColor(context, R.color.color_e25d5b)
                        dayView.setTextColor(R.id.tv_day, color2)
                    }

                    dayView.setTextViewText(
                        R.id.tv_day,
                        thisMonth[Calendar.DAY_OF_MONTH].toString()
                    )
                    dayView.setTextViewTextSize(
                        R.id.tv_day, TypedValue.COMPLEX_UNIT_PX,
                        dayTextSize.dpToPx().toFloat()
                    )

                    // Zero-pads the solar month and day to two digits each, e.g. 3 and 5 give
                    // "0305". The festival strings are searched for this key and have it stripped
                    // to leave the label.
                    val sSolar = ("" + if (solar.month < 10) "0" + solar.month else solar.month) +
                            if (solar.day < 10) "0" + solar.day else solar.day

                    // Same zero-padded key built from the lunar month and day, used to match the
                    // traditional festival array.
                    val sLunar = ("" + if (lunar.month < 10) "0" + lunar.month else lunar.month) +
                            if (lunar.day < 10) "0" + lunar.day else lunar.day

                    // Resource arrays are tried in order (lunar-keyed traditional, then
                    // solar-keyed special, then solar festivals), and the first entry containing
                    // the key wins.
                    var holidayText = ""
                    var festivalOk = false
                    val holidayIntColor: Int
                    for (s in traditionFestivals!!) {
                        // 农历节日判断
                        if (s.contains(sLunar)) {
                            festivalOk = true

                            holidayText = s.replace(sLunar, "")
                            break
                        }
                    }

                    if (!festivalOk) {
                        for (s in specialFestivals!!) {
                            if (s.contains(sSolar)) {
                                festivalOk = true
                                holidayText = s.replace(sSolar, "")
                                break
                            }
                        }
                    }

                    if (!festivalOk) {
                        for (s in solarFestivals!!) {
                            if (s.contains(sSolar)) {
                                festivalOk = true
                                holidayText = s.replace(sSolar, "")
                                break
                            }
                        }
                    }

                    // Reached only when no array matched; lunar months other than 11 and 12, or
                    // days other than 1, leave the label empty here.
                    if (!festivalOk) {
                        if (lunar.month == 11 && lunar.day == 1) {
                            holidayText = lunarFirstOfMonth!![10]
                        } else if (lunar.month == 12 && lunar.day == 1) {
                            holidayText = lunarFirstOfMonth!![11]
                        }
                    }

                    // 农历节日
                    if (lunar.festivals.size > 0) {
                        // The library's results override any resource label: lunar festivals, then
                        // solar festivals, then the solar term, then a shuJiu entry with index 1.
                        // Only if none applies does a resource label keep the accent colour; an
                        // empty label falls back to dayInChinese in grey.
                        holidayText = lunar.festivals[0] as String
                        holidayIntColor = ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        )
                    } else
                    // 公历节日
                        if (solar.festivals.size > 0) {
                            holidayText = solar.festivals[0] as String
                            holidayIntColor = ContextCompat.getColor(
                                context,
                                R.color.colorAccent
                            )
                        } else
                        // 24节气
                            if (lunar.jieQi.isNotEmpty()) {
                                holidayText = lunar.jieQi
                                holidayIntColor = ContextCompat.getColor(context, R.color.color_3ab43a)
                            } else
                                if (lunar.shuJiu != null && lunar.shuJiu.index == 1) {
                                    holidayText = lunar.shuJiu.name
                                    holidayIntColor = ContextCompat.getColor(context, R.color.color_3ab43a)
                                } else
                                    if (holidayText.isNotEmpty()) {
                                        holidayIntColor = ContextCompat.getColor(
                                            context,
                                            R.color.colorAccent
                                        )
                                    } else {
                                        holidayText = lunar.dayInChinese
                                        holidayIntColor = ContextCompat.getColor(context, R.color.color_787878)
                                    }

                    dayView.setTextViewText(R.id.tv_holiday, holidayText)
                    dayView.setTextViewTextSize(
                        R.id.tv_holiday,
                        TypedValue.COMPLEX_UNIT_PX,
                        holidayTextSize.dpToPx().toFloat()
                    )

                    //非当日设置农历或节日颜色
                    if (!todayFlag) dayView.setTextColor(
                        R.id.tv_holiday,
                        holidayIntColor
                    )

                    weekRow.addView(R.id.row_container, dayView)
                    // Advances the cursor after every cell, so 42 cells cover exactly six weeks.
                    thisMonth.add(Calendar.DATE, 1)
                    // After the seventh cell the row is appended. Breaking out returns control to
                    // the outer loop for the next week.
                    if (weekDay > 6) {
                        views.addView(R.id.calendar, weekRow)
                        if (week >= 6) {
                            // The widget is pushed once, after all six rows are built, so it never
                            // shows a partial grid.
                            widgetManager.updateAppWidget(appWidgetId, views)
                            return
                        }
                        break
                    }
                }
            }
        }
    }
}
