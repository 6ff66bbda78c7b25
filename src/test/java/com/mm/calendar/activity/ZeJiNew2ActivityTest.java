/*
 * Opens the good-day finder for 嫁娶 starting 2024-02-01, waits until the test server's days fill
 * the ListView, and checks them against a count made directly with the lunar library. That count
 * covers 2024-02-01 to 2024-03-02 inclusive. Because 2024 is a leap year, this is 29 February days
 * plus 2 March days, 31 days in all. Checking the weekend box must then narrow the list and the
 * count text to the weekend days alone.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.stubserver.TestServer;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 择吉: the days good for a word in the next 30 days come from the server, weekends only when the box says so. */
@RunWith(RobolectricTestRunner.class)
public class ZeJiNew2ActivityTest {

    @Test
    public void listsTheGoodDaysForAWordAndFiltersWeekends() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZeJiNew2Activity.start(host, 2024, 2, 1, 1, "嫁娶", "男婚女嫁");
        Intent started = shadowOf(host).getNextStartedActivity();
        ZeJiNew2Activity page = Robolectric.buildActivity(ZeJiNew2Activity.class, started).setup().get();
        ListView list = page.findViewById(R.id.lv_home);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);

        int expected = 0, weekends = 0;
        Solar firstGood = null;
        // Counts days whose day yi contains 嫁娶, how many of them fall on getWeek 0 or 6 (Sunday or
        // Saturday), and which one comes first.
        for (Solar day = Solar.fromYmd(2024, 2, 1); !day.isAfter(Solar.fromYmd(2024, 3, 2)); day = day.next(1)) {
            if (!day.getLunar().getDayYi().contains("嫁娶")) continue;
            expected++;
            if (firstGood == null) firstGood = day;
            if (day.getWeek() == 0 || day.getWeek() == 6) weekends++;
        }
        // Both weekdays and weekends must be present; otherwise the checkbox check below could not
        // tell filtered from unfiltered.
        assertTrue(expected > weekends && weekends > 0);
        assertEquals(expected, list.getAdapter().getCount());
        assertEquals("宜嫁娶的日子共" + expected + "天", ((TextView) page.findViewById(R.id.day_count)).getText().toString());
        // getView with a null convertView builds a fresh row. Its day text is the first good day's
        // day of month padded to two digits.
        android.view.View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals(String.format("%02d", firstGood.getDay()), ((TextView) firstRow.findViewById(R.id.day)).getText().toString());

        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(weekends, list.getAdapter().getCount());
        assertEquals("宜嫁娶的日子共" + weekends + "天", ((TextView) page.findViewById(R.id.day_count)).getText().toString());
    }
}
