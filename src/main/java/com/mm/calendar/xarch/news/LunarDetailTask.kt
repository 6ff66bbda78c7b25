/*
 * Converts a solar date to a Lunar object that carries the current hour and minute. It then posts
 * to the fragment's scheduler, which fills the yiji views with the date and week text, today's
 * festivals, the lunar month and day, and the day's yi and ji lists. Any failure along the way is
 * printed, and the views are left unchanged.
 */
package com.mm.calendar.xarch.news

import com.nlf.calendar.Lunar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.LunarUtil
import com.mm.calendar.calendarevent.DateUtil
import com.mm.common.executor.task.BaseTask

class LunarDetailTask(
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val fragment: HomeFragment,
    private val calendar: Calendar
) : BaseTask() {

    override fun runTask() {
        try {
            // lunar holds the year, month, day and a leap flag; a leap month, flagged by lunar[3]
            // == 1, is passed on as a negative month.
            val lunar = LunarUtil.solarToLunar(year, month, day)
            val now = DateUtil.formatNow("HH:mm")
            // For example, "09:05" splits into ["09", "05"], which gives hour 9 and minute 5; a
            // null or malformed time throws and ends up in the catch.
            val split: List<String> = now!!.split(":")
            val almanac2: Lunar? = Lunar.fromYmdHms(
                lunar[0],
                if (lunar[3] == 1) -lunar[1] else lunar[1],
                lunar[2],
                Integer.parseInt(split[0]),
                Integer.parseInt(split[1]),
                40
            )
            if (almanac2 != null) {
                getScheduler(fragment).post {
                    updateLunarView(
                        calendar,
                        almanac2,
                        fragment,
                        almanac2
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateLunarView(
        calendar: Calendar,
        almanac: Lunar,
        fragment: HomeFragment,
        lunar: Lunar
    ) {
        var festival = ""
        // Festival names are added only when calendar is the current day.
        if (calendar.isCurrentDay) {
            festival = almanac.festivals.joinToString("") + ""
        }
        getViewBinding(fragment)!!.yijiView.today.text =
            "" + lunar.year
                .toString() + lunar.month
                .toString() + "" + lunar.day
                .toString() + "" + lunar.weekInChinese
                .toString() + "" + festival + "" + lunar.month
                .toString() + ""
        getViewBinding(fragment)!!.yijiView.todayLunar.text =
            lunar.monthInChinese + "" + lunar.dayInChinese
        // List text such as "[a, b]" becomes "a  b", because the comma turns into a second space.
        getViewBinding(fragment)!!.yijiView.yi.text =
            lunar.dayYi.toString().replace("[", "").replace("]", "").replace(",", " ")
        getViewBinding(fragment)!!.yijiView.ji.text =
            lunar.dayJi.toString().replace("[", "").replace("]", "").replace(",", " ")
    }
}
