/*
 * Calls EvenAlarmReceiver as the alarm system would, then reads Robolectric's notification and
 * alarm shadows. Each test saves an AlarmBean and hands the receiver an intent carrying the bean's
 * id and message. The first test covers the posted notification and the weekly rearm. The other
 * two give the event a lead time and check that the rearmed alarm lands one full period later, not
 * again inside the current occurrence.
 */
package com.mm.calendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mm.calendar.bean.AlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.stream.Collectors;

/** A weekly reminder that fires shows its notification and arms the same time next week. */
@RunWith(RobolectricTestRunner.class)
public class EvenAlarmReceiverTest {

    @Test
    public void aFiringWeeklyReminderNotifiesAndArmsNextWeek() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmBean event = new AlarmBean();
        event.setTitle("周会");
        event.setRrule("每周");
        event.setTime(System.currentTimeMillis());
        event.save();

        // The intent carries the saved row's id and the message text that the notification is
        // expected to show.
        Intent fired = new Intent("com.mm.calendar.time_action").putExtra("id", event.getId()).putExtra("msg", "周会");
        new EvenAlarmReceiver().onReceive(context, fired);

        // The notification is looked up under the event's own id, so each event has its own slot.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(event.getId());
        assertEquals("日程提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("周会", shadowOf(shown).getContentText().toString());
        long next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        // Strictly more than six days ahead rules out a rearm for today or the following days.
        // Together with the same weekday, the nearest slot that fits is next week's.
        assertTrue(next > System.currentTimeMillis() + 6L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void aWeeklyReminderWithALeadFiresOncePerOccurrence() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmBean event = new AlarmBean();
        event.setTitle("早会");
        event.setRrule("每周");
        // fired 29 minutes ago, 30 minutes ahead of the event
        event.setTime(System.currentTimeMillis() + 60 * 1000);
        event.setAlam("提前30分钟");
        event.save();

        new EvenAlarmReceiver().onReceive(context, new Intent("com.mm.calendar.time_action").putExtra("id", event.getId()).putExtra("msg", "早会"));

        long next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // The event itself is still a minute ahead, yet the next trigger must be about a week
        // away, so this occurrence counts as already alerted.
        assertTrue(next > System.currentTimeMillis() + 6L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void monthlyAndYearlyRemindersWithALeadFireOncePerOccurrence() {
        Context context = RuntimeEnvironment.getApplication();
        // both fired at the start of this minute, 30 minutes ahead of the event
        long fired = System.currentTimeMillis() / 60_000 * 60_000;
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTimeInMillis(fired);
        nextMonth.add(Calendar.MONTH, 1);
        Calendar nextYear = Calendar.getInstance();
        nextYear.setTimeInMillis(fired);
        nextYear.add(Calendar.YEAR, 1);
        // Both rules go through the same receiver call with the same lead, using one saved row
        // each.
        for (String rrule : new String[]{"每月", "每年"}) {
            AlarmBean event = new AlarmBean();
            event.setTitle("交房租");
            event.setRrule(rrule);
            event.setTime(fired + 30 * 60 * 1000);
            event.setAlam("提前30分钟");
            event.save();
            new EvenAlarmReceiver().onReceive(context, new Intent("com.mm.calendar.time_action").putExtra("id", event.getId()).putExtra("msg", "交房租"));
        }

        // Exactly two alarms must be scheduled. Sorting makes the check independent of scheduling
        // order, and a month ahead always sorts before a year ahead.
        assertEquals(Arrays.asList(nextMonth.getTimeInMillis(), nextYear.getTimeInMillis()),
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                        .map(alarm -> alarm.triggerAtTime).sorted().collect(Collectors.toList()));
    }
}
