/*
 * Launches the day almanac through Companion.launch from a bare host and checks its texts for
 * three dates. 2024-02-10 is a lunar new year's day, and 2025-08-01 falls in a leap sixth month.
 * 2024-02-11 has no Buddhist festival. Each page is built from the intent that launch started, so
 * the date reaches the activity only through that intent. Expected values are either fixed strings
 * or computed with the same lunar library.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day almanac of a chosen date: 2024-02-10 is 正月初一 of 甲辰, a 甲辰 day. */
@RunWith(RobolectricTestRunner.class)
public class ZeJi3ActivityTest {

    @Test
    public void showsTheAlmanacOfTheDateItIsOpenedFor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZeJi3Activity.Companion.launch(host, 2024, 2, 10);
        Intent started = shadowOf(host).getNextStartedActivity();
        ZeJi3Activity day = Robolectric.buildActivity(ZeJi3Activity.class, started).setup().get();

        // The title shows the solar date as yyyy.MM.dd with zero padding, 2024.02.10.
        assertEquals("2024.02.10", ((TextView) day.findViewById(R.id.title)).getText().toString());
        assertEquals("正月初一", ((TextView) day.findViewById(R.id.lunar)).getText().toString());
        // Only prefixes are compared, so text after the ganzhi or after the first two yi entries
        // can vary. Yi entries are separated by two spaces.
        assertTrue(((TextView) day.findViewById(R.id.lunarYear)).getText().toString().startsWith("甲辰龙年 丙寅月 甲辰日"));
        assertTrue(((TextView) day.findViewById(R.id.yi)).getText().toString().startsWith("嫁娶  开光"));
        // The second recycler list must hold exactly 12 items.
        assertEquals(12, ((androidx.recyclerview.widget.RecyclerView) day.findViewById(R.id.layout2_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aDayOfALeapMonthShowsTheLeapMonthsAlmanac() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZeJi3Activity.Companion.launch(host, 2025, 8, 1);
        ZeJi3Activity day = Robolectric.buildActivity(ZeJi3Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // 2025-08-01 must read 闰六月初八. Its yi text must equal the library's day yi for that date
        // joined with two spaces, so the page has to use the leap month's data.
        assertEquals("闰六月初八", ((TextView) day.findViewById(R.id.lunar)).getText().toString());
        // The separator before 星期五 is a full-width space, not an ASCII one.
        assertTrue(((TextView) day.findViewById(R.id.lunarYear)).getText().toString().startsWith("乙巳蛇年 癸未月 壬寅日　星期五"));
        assertEquals(String.join("  ", com.nlf.calendar.Solar.fromYmd(2025, 8, 1).getLunar().getDayYi()), ((TextView) day.findViewById(R.id.yi)).getText().toString());
    }

    @Test
    public void theBuddhistRowNamesTheDaysFestivalAndHidesOnADayWithout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each getNextStartedActivity is consumed right after its launch call, so each page gets
        // its own date.
        ZeJi3Activity.Companion.launch(host, 2025, 8, 1);
        ZeJi3Activity festival = Robolectric.buildActivity(ZeJi3Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ZeJi3Activity.Companion.launch(host, 2024, 2, 11);
        ZeJi3Activity none = Robolectric.buildActivity(ZeJi3Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // On a festival day fo_layout is visible with the festival's name; on 2024-02-11 it is
        // GONE.
        assertEquals("四天王巡行", ((TextView) festival.findViewById(R.id.fo_name)).getText().toString());
        assertEquals(View.VISIBLE, festival.findViewById(R.id.fo_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.fo_layout).getVisibility());
    }
}
