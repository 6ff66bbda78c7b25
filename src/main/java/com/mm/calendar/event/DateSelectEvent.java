package com.mm.calendar.event;

import com.haibin.calendarview.Calendar;

/** A day was picked in the month calendar; the almanac page moves to it. */
public class DateSelectEvent {
    public final Calendar calendar;
    public final int year;
    public final int month;
    public final int day;

    public DateSelectEvent(Calendar calendar) {
        this.calendar = calendar;
        this.year = calendar.getYear();
        this.month = calendar.getMonth();
        this.day = calendar.getDay();
    }
}
