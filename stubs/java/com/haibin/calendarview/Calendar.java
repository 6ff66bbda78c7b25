// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: one day of the grid, its lunar text, festivals and solar term from cn.6tail lunar.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int week;
    private boolean currentMonth = true;
    private boolean currentDay;
    private String lunar = "";
    private String solarTerm = "";
    private String gregorianFestival = "";
    private String traditionFestival = "";
    private String scheme;
    private ArrayList<String> doubleHoliday;

    public Calendar() {
    }

    /** The day year-month-day (month 1 to 12), with its lunar text, festivals and solar term. */
    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        Solar solar = Solar.fromYmd(year, month, day);
        Lunar l = solar.getLunar();
        week = solar.getWeek();
        solarTerm = l.getJieQi();
        List<String> g = solar.getFestivals();
        gregorianFestival = g.isEmpty() ? "" : g.get(0);
        List<String> t = l.getFestivals();
        traditionFestival = t.isEmpty() ? "" : t.get(0);
        java.util.Calendar now = java.util.Calendar.getInstance();
        currentDay = year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
        String dayText = l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese();
        lunar = !traditionFestival.isEmpty() ? traditionFestival : !gregorianFestival.isEmpty() ? gregorianFestival
                : !solarTerm.isEmpty() ? solarTerm : dayText;
        ArrayList<String> names = new ArrayList<>();
        names.addAll(t);
        names.addAll(g);
        if (!solarTerm.isEmpty()) names.add(solarTerm);
        if (names.size() > 1) doubleHoliday = names;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** 0 for Sunday to 6 for Saturday. */
    public int getWeek() {
        return week;
    }

    /** The weekday in words, 星期日 to 星期六. */
    public String getWeekStr3() {
        return "星期" + "日一二三四五六".charAt(week);
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isWeekend() {
        return week == 0 || week == 6;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** The text under the day number: a festival, else the solar term, else the lunar day (the month on its first day). */
    public String getLunar() {
        return lunar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    /** The names of a day with more than one festival or term, else null. */
    public ArrayList<String> getDoubleHoliday() {
        return doubleHoliday;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
