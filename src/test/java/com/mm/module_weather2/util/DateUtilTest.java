/*
 * Checks DateUtil.getDayLabel on yyyy-MM-dd strings: today and one day to either side get relative
 * names, and dates further away get weekday names.
 */
package com.mm.module_weather2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The forecast list labels each day relative to today, else by its weekday. */
public class DateUtilTest {

    /**
     * Today shifted by offset days and formatted like the label function's input. Calendar.add
     * rolls over months, so an offset of -1 on a month's first day gives the previous month's last
     * day.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void labelsDaysRelativeToTodayThenByWeekday() {
        assertEquals("今天", DateUtil.getDayLabel(day(0)));
        assertEquals("昨天", DateUtil.getDayLabel(day(-1)));
        assertEquals("明天", DateUtil.getDayLabel(day(1)));
        assertEquals("周一", DateUtil.getDayLabel("2024-01-01"));
        assertEquals("周日", DateUtil.getDayLabel("2024-01-07"));
    }
}
