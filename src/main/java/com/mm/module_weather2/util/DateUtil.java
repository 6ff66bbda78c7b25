/*
 * Date helpers working at whole-day precision. getWeekday parses a yyyy-MM-dd string and returns
 * -1, -2 or -3 for today, yesterday or tomorrow, and the Calendar.DAY_OF_WEEK value (1 to 7)
 * otherwise. getDayLabel maps that result to a Chinese label. getDayDiff counts calendar days
 * between two epoch timestamps by reducing both to local midnight.
 */
package com.mm.module_weather2.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     *  返回参数日期的星期(Calendar.DAY_OF_WEEK),今天/昨天/明天分别返回 -1/-2/-3
     */
    public static int getWeekday(String stDate) {
        Calendar c = Calendar.getInstance();
        // An empty string does not yield -1: it takes today's Calendar and returns today's
        // DAY_OF_WEEK number.
        if (stDate.equals("")){
            c.setTime(new Date(System.currentTimeMillis()));
        }
        else {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat CHINA_SIMPLE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date= null;
            try {
                // DateFormat.parse ignores trailing text, so a value carrying a time suffix after
                // the date still parses. On failure the date stays null and c keeps the current
                // time.
                date = CHINA_SIMPLE_FORMAT.parse(stDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(date!=null){
                c.setTime(new Date(date.getTime()));
            }

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //今天日期
            String nowDate = format.format(new Date(System.currentTimeMillis()));
            try {
                // Both dates are formatted or parsed through the same pattern, so each becomes
                // midnight in the default time zone and their difference is a multiple of a day.
                long nowTime = format.parse(nowDate).getTime();
                long fetchTime = format.parse(stDate).getTime();
                long diff = nowTime - fetchTime;
                // A positive diff means stDate is earlier: exactly one day (86,400,000 ms) gives
                // -2 (yesterday), and minus one day gives -3 (tomorrow). A date two days ahead
                // gives -172,800,000, matches nothing, and falls through to its weekday.
                if (diff == 0 ) return -1;
                else if (diff == 1000 * 60 * 60 * 24){
                    return -2;
                }
                else if (diff == -1000 * 60 * 60 * 24){
                    return -3;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Also reached when the second parse fails. In that case the first parse failed too, so
        // this is today's weekday.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayLabel(String sourceDate){
        String label;
        // Calendar numbers weekdays from 1 = Sunday to 7 = Saturday, so case 1 is 周日. A result of
        // 3 is Tuesday (周二), while -3 is tomorrow.
        switch (getWeekday(sourceDate)){
            case -1: {
                label = "今天";
                break;
            }

            case -2:{
                label = "昨天";
                break;
            }

            case 1:{
                label = "周日";
                break;
            }

            case 2:{
                label = "周一";
                break;
            }

            case 3:{
                label = "周二";
                break;
            }

            case 4:{
                label = "周三";
                break;
            }

            case 5:{
                label = "周四";
                break;
            }

            case 6:{
                label = "周五";
                break;
            }
            case -3:{
                label = "明天";
                break;
            }

            case 7:{
                label = "周六";
                break;
            }

            default:{
                // Unreachable for values from getWeekday, which only returns -3..-1 or 1..7.
                label = "";
            }
        }

        return label;
    }

    /**
     * 计算两个时间相差的天数
     * @param fetchTime 起始时间,为 0 时返回 0
     * @param nowTime 结束时间
     * @return int
     */
    public static int getDayDiff(long fetchTime,long nowTime) {
        // A zero fetchTime is treated as "never fetched" and reports 0 days.
        if (fetchTime == 0) return 0;
        long diff;
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then reparsing drops the time of day. A fetch at 23:00 and a now at 01:00
        // the next day count as 1 day, although they are 2 hours apart.
        String nowDate = myFormatter.format(new Date(nowTime));
        String sourceDate = myFormatter.format(new Date(fetchTime));

        try {
            Date nd = myFormatter.parse(nowDate);
            Date sd = myFormatter.parse(sourceDate);
            diff = nd.getTime() - sd.getTime();
            if (diff == 0 ) return 0;
            else return (int) (diff / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
