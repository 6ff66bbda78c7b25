/*
 * Walks the reminder flow through the UI. The events list's add button opens the edit screen; the
 * form is filled and saved; the test checks the LitePal row and the armed alarm. It then recreates
 * the list, uses the new row's delete action and confirms the dialog. Both the row and every
 * scheduled alarm must then be gone. Robolectric runs nothing queued on the main looper by itself,
 * so idle follows each step that posts work.
 */
package com.mm.calendar.calendarevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.bean.AlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Reminders: a weekly reminder made on the edit screen alerts on its own weekday, its lead time early; deleting it disarms it. */
@RunWith(RobolectricTestRunner.class)
public class EventsEditActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a bottom-sheet picker by clicking its row, selects one option in the fragment tagged
     * BottomDialog, and confirms with bt_ok. The idle after the row click lets the sheet's
     * fragment transaction run so findFragmentByTag finds it. The final idle lets the choice reach
     * the screen.
     */
    private static void pick(EventsEditActivity activity, int row, int option) {
        activity.findViewById(row).performClick();
        idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        View view = sheet.getView();
        view.findViewById(option).performClick();
        view.findViewById(R.id.bt_ok).performClick();
        idle();
    }

    @Test
    public void weeklyReminderAlertsOnItsWeekdayAndDeleteDisarmsIt() throws Exception {
        ActivityController<EventsActivity> list = Robolectric.buildActivity(EventsActivity.class).setup();
        list.get().findViewById(R.id.bt_ok).performClick();
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        EventsEditActivity activity = Robolectric.<EventsEditActivity>buildActivity(EventsEditActivity.class, edit).setup().get();

        // Two days ahead at 09:00:00.000 keeps the event in the future and on a whole minute,
        // matching the minute precision of the time text.
        Calendar event = Calendar.getInstance();
        event.add(Calendar.DAY_OF_MONTH, 2);
        event.set(Calendar.HOUR_OF_DAY, 9);
        event.set(Calendar.MINUTE, 0);
        event.set(Calendar.SECOND, 0);
        event.set(Calendar.MILLISECOND, 0);
        ((EditText) activity.findViewById(R.id.event_title)).setText("开会");
        ((TextView) activity.findViewById(R.id.time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(event.getTime()));
        // The same option id picks a different label in each sheet, which the next two asserts pin
        // down.
        pick(activity, R.id.rrule_layout, com.mm.calendar.wnl.R.id.single30);
        pick(activity, R.id.alam_layout, com.mm.calendar.wnl.R.id.single30);
        assertEquals("每周", ((TextView) activity.findViewById(R.id.rrule)).getText().toString());
        assertEquals("提前10分钟", ((TextView) activity.findViewById(R.id.alam)).getText().toString());
        activity.findViewById(R.id.bt_ok).performClick();
        idle();

        List<AlarmBean> saved = LitePal.findAll(AlarmBean.class);
        assertEquals(1, saved.size());
        assertEquals("提前10分钟", saved.get(0).getAlam());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertNotNull(next);
        // The alarm is expected at the event time minus 10 minutes, so 09:00 becomes 08:50, with a
        // 2 second tolerance.
        assertEquals(event.getTimeInMillis() - 10 * 60 * 1000, next.triggerAtTime, 2000);

        // the list shows it; deleting it there disarms its alarm
        list.get().recreate();
        idle();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        // Zero measure specs mean unspecified size; the manual layout then creates the first row
        // view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        View row = rv.getChildAt(0);
        assertEquals("开会", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The row's layout1 is clicked before bt_del, and the dialog that follows is confirmed
        // with its positive button.
        row.findViewById(R.id.layout1).performClick();
        row.findViewById(R.id.bt_del).performClick();
        idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        idle();
        assertTrue(LitePal.findAll(AlarmBean.class).isEmpty());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
