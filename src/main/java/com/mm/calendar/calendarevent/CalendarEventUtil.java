/*
 * Reads saved alarms from the LitePal database and holds calendar content URIs plus account and
 * app identity strings as static fields.
 */
package com.mm.calendar.calendarevent;

import com.mm.calendar.bean.AlarmBean;

import java.util.List;

import org.litepal.LitePal;

public class CalendarEventUtil {


    public static String remindersUri = "content://com.android.calendar/reminders";
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String accountName = "calendar_account";
    private static String accountEmail = "calendar_account@mail.example";
    private static String packageName = "com.mm.calendar";
    private static String appName = "51黄历";

    public static List<AlarmBean> getAlarms() {
        // Returns every stored AlarmBean sorted by its time column descending, so the latest alarm
        // comes first.
        List<AlarmBean> alarmBeans = LitePal.order("time desc").find(AlarmBean.class);
        return alarmBeans;
    }


}
