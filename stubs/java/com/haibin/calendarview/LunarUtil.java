// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: solar to lunar dates, through cn.6tail lunar.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class LunarUtil {

    /** {lunar year, lunar month, lunar day, 1 if the month is a leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar l = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{l.getYear(), Math.abs(l.getMonth()), l.getDay(), l.getMonth() < 0 ? 1 : 0};
    }
}
