// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: the row of weekday names above the month.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** A day was selected; the subclass marks its weekday. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The week starts on weekStart (1 Sunday, 2 Monday, 7 Saturday); the subclass relabels its columns. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of the calendar's weekday in a week starting on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = CalendarUtil.getWeekFormCalendar(calendar);
        if (weekStart == 1) return week;
        if (weekStart == 2) return week == 0 ? 6 : week - 1;
        return week == 6 ? 0 : week + 1;
    }
}
