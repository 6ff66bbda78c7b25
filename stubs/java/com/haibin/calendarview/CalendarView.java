// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: a month calendar: the week bar and month view classes the layout names (month_view,
// week_bar_view), showing the current month with today selected.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarView extends LinearLayout {

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private WeekBar weekBar;
    private MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private int weekStart = 1;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        String ns = "http://schemas.android.com/apk/res-auto";
        String monthClass = attrs == null ? null : attrs.getAttributeValue(ns, "month_view");
        String weekClass = attrs == null ? null : attrs.getAttributeValue(ns, "week_bar_view");
        if (weekClass != null) {
            weekBar = (WeekBar) create(weekClass, context);
            addView(weekBar);
            weekBar.onWeekStartChange(1);
        }
        if (monthClass != null) {
            monthView = (MonthView) create(monthClass, context);
            monthView.selected = new Calendar(curYear, curMonth, curDay);
            monthView.onDaySelected = c -> {
                if (weekBar != null) weekBar.onDateSelected(c, weekStart, true);
                if (selectListener != null) selectListener.onCalendarSelect(c, true);
            };
            addView(monthView);
            monthView.setup(curYear, curMonth);
            if (weekBar != null) weekBar.onDateSelected(monthView.selected, 1, false);
        }
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    /** The listener is told the selected day at once, then each tapped day. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null && monthView != null) listener.onCalendarSelect(monthView.selected, false);
    }

    /** Marks days (keyed by Calendar.toString()) with their scheme text, e.g. 休 or 班. */
    public void setSchemeDate(java.util.Map<String, Calendar> schemes) {
        if (monthView == null) return;
        monthView.schemes = schemes;
        monthView.setup(monthView.selected.getYear(), monthView.selected.getMonth());
    }

    /** Shows the month of year-month-day (month 1 to 12) with that day selected. */
    public void scrollToCalendar(int year, int month, int day) {
        if (monthView == null) return;
        monthView.selected = new Calendar(year, month, day);
        monthView.setup(year, month);
        if (weekBar != null) weekBar.onDateSelected(monthView.selected, weekStart, false);
        if (selectListener != null) selectListener.onCalendarSelect(monthView.selected, false);
    }

    /** Shows today's month with today selected. */
    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    public void setWeekStarWithSun() {
        setWeekStart(1);
    }

    public void setWeekStarWithMon() {
        setWeekStart(2);
    }

    /** The week starts on weekStart (1 Sunday, 2 Monday): the week bar relabels its columns and the month moves its days. */
    private void setWeekStart(int start) {
        if (weekStart == start) return;
        weekStart = start;
        if (weekBar != null) weekBar.onWeekStartChange(start);
        if (monthView == null) return;
        monthView.weekStart = start;
        monthView.setup(monthView.selected.getYear(), monthView.selected.getMonth());
        if (weekBar != null) weekBar.onDateSelected(monthView.selected, start, false);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }
}
