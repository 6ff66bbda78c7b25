/*
 * Finds the first festival or solar term after today by stepping one day at a time through the
 * calendar library's Calendar, and returns its name together with how many days ahead it falls.
 */
package com.mm.calendar.utils

import android.text.TextUtils

import com.haibin.calendarview.Calendar
import com.mm.calendar.calendarevent.DateUtil

class FestivalUtils {


    companion object {
        fun nextFestival(): Array<String> {
            var currentDate: Long = System.currentTimeMillis()
            // The search starts tomorrow, so a festival falling today is not returned; 24 * 3600 *
            // 1000 is one day in milliseconds and fits in Int.
            var nextDate: Long = currentDate + 24 * 3600 * 1000
            var count = 0
            var getFestivalResult = ""
            while (true) {
                count++
                val nextDateStr: String =
                    DateUtil.formatTime(nextDate, "yyyy-MM-dd")
                val dateArr: List<String> =
                    nextDateStr.split("-")
                val calendar =
                    Calendar(
                        Integer.parseInt(dateArr[0]),
                        Integer.parseInt(dateArr[1]),
                        Integer.parseInt(dateArr[2])
                    )
                // Priority is solar term, then traditional festival, then Gregorian festival: the
                // later assignments overwrite the Gregorian name.
                if (!TextUtils.isEmpty(calendar.gregorianFestival)) {
                    getFestivalResult = calendar.gregorianFestival
                }
                if (!TextUtils.isEmpty(calendar.solarTerm)) {
                    getFestivalResult = calendar.solarTerm
                } else if (!TextUtils.isEmpty(calendar.traditionFestival)) {
                    getFestivalResult = calendar.traditionFestival
                }
                // The loop has no bound and ends only on a day with a name; count is 1 for
                // tomorrow, so a hit two days ahead returns count 2.
                if (!TextUtils.isEmpty(getFestivalResult)) {
                    if (TextUtils.equals("澳门回归", getFestivalResult)){
                        getFestivalResult += "日"
                    }
                    break
                } else { //没找到
                    nextDate = nextDate + 24 * 3600 * 1000
                }
            }
            return arrayOf(getFestivalResult, "" + count)
        }
    }

}
