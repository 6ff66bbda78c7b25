// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: date arithmetic on grid days.
package com.haibin.calendarview;

public final class CalendarUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static java.util.Calendar of(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static Calendar from(java.util.Calendar c) {
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Negative, 0 or positive as the first date is before, on or after the second. */
    public static int compareTo(int y1, int m1, int d1, int y2, int m2, int d2) {
        return Integer.compare((y1 * 100 + m1) * 100 + d1, (y2 * 100 + m2) * 100 + d2);
    }

    public static Calendar getNextCalendar(Calendar calendar) {
        return getNextCountDay(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 1);
    }

    public static Calendar getPreCalendar(Calendar calendar) {
        return getNextCountDay(calendar.getYear(), calendar.getMonth(), calendar.getDay(), -1);
    }

    /** The day count days after year-month-day (before it when count is negative). */
    public static Calendar getNextCountDay(int year, int month, int day, int count) {
        java.util.Calendar c = of(year, month, day);
        c.add(java.util.Calendar.DAY_OF_MONTH, count);
        return from(c);
    }

    /** 0 for Sunday to 6 for Saturday. */
    public static int getWeekFormCalendar(Calendar calendar) {
        return of(calendar.getYear(), calendar.getMonth(), calendar.getDay()).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** The weekday's name, 星期日 to 星期六. */
    public static String getWeekFormYMD(int year, int month, int day) {
        return WEEK[of(year, month, day).get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getMonthDaysCount(int year, int month) {
        return of(year, month, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public static boolean isWeekend(int year, int month, int day) {
        int week = of(year, month, day).get(java.util.Calendar.DAY_OF_WEEK);
        return week == java.util.Calendar.SATURDAY || week == java.util.Calendar.SUNDAY;
    }
}
