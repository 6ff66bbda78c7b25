/*
 * Static helpers that read the current clock, turn epoch milliseconds into a Date, and format or
 * parse times with SimpleDateFormat patterns.
 */
package com.mm.calendar.calendarevent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getGreeting() {
        // Uses the device's local hour: 5 to 10 gives the morning greeting, 11 and 12 the noon
        // one, 13 to 18 the afternoon one, and every other hour, such as 4 or 19, the evening one.
        int sysHour = new Date().getHours();
        if (sysHour >= 5 && sysHour < 11) {
            return "早上好";
        } else if (sysHour >= 11 && sysHour < 13) {
            return "中午好";
        } else if (sysHour >= 13 && sysHour < 19) {
            return "下午好";
        } else {
            return "晚上好";
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Date toDate(long datetime) {
        return new Date(datetime);
    }


    public static final String formatDateTime(long datetime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(toDate(datetime));
    }

    public static final String formatTime(long datetime, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(toDate(datetime));
    }


    public static final String formatNow(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(toDate(now()));
    }

    public static Long parseTime(String pattern, String time) {

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            return dateFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception from the pattern or the parse ends here, so callers get 0 instead of an
        // exception and cannot tell a failure from the epoch itself.
        return Long.valueOf(0);
    }

}
