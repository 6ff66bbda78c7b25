/*
 * Hosts LunarFragment in a bare activity and feeds it a picked day through MainViewModel's almanac
 * LiveData. The first test checks the lunar date, the ganzhi line, the yi list, the wealth-god
 * direction and the PengZu taboos, the last two against the lunar library. It then taps a
 * double-hour cell, waits for the day's Buddhist festival and three news items, and steps forward
 * one day. The second test checks that a day inside a leap month shows that leap month's name.
 */
package com.mm.calendar.xarch.lunar;

import static com.mm.stubserver.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.event.DateSelectEvent;
import com.mm.calendar.xarch.MainViewModel;
import com.mm.stubserver.TestServer;
import com.nlf.calendar.Foto;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The almanac page follows the date picked in the calendar and steps to the next day. */
@RunWith(RobolectricTestRunner.class)
public class LunarFragmentTest {


    @Test
    public void showsThePickedDaysAlmanacAndStepsToTheNextDay() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LunarFragment()).commitNow();
        // ViewModelProvider(host) returns the activity-scoped instance, and the fragment must
        // react to the value set here. This Calendar takes a one-based month, matching
        // Solar.fromYmd below.
        new ViewModelProvider(host).get(MainViewModel.class).getAlmanac().setValue(new DateSelectEvent(new com.haibin.calendarview.Calendar(2024, 2, 10)));
        TestServer.waitFor(() -> text(host, R.id.lunar).length() > 0);

        // The library supplies the expected direction and taboo texts for the same day, in place
        // of literals.
        Lunar day = Solar.fromYmd(2024, 2, 10).getLunar();
        assertEquals("正月初一", text(host, R.id.lunar));
        assertTrue(text(host, R.id.lunarYear).startsWith("甲辰龙年 丙寅月 甲辰日"));
        assertTrue(text(host, R.id.yi).startsWith("嫁娶  开光"));
        assertEquals(day.getDayPositionCaiDesc(), text(host, R.id.caishen));
        assertEquals(day.getPengZuGan() + "  " + day.getPengZuZhi(), text(host, R.id.baiji));
        RecyclerView hours = host.findViewById(R.id.layout2_recyclerView);
        // The list holds twelve rows, one per double-hour.
        assertEquals(12, hours.getAdapter().getItemCount());
        // A RecyclerView binds no rows until it is measured and laid out, so without these calls
        // findViewHolderForAdapterPosition would return null.
        hours.measure(0, 0);
        hours.layout(0, 0, 1080, 300);
        // Clicking the root view of the fourth row must open ShiChenActivity.
        hours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.root).performClick();
        android.content.Intent shichen = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(com.mm.calendar.activity.ShiChenActivity.class.getName(), shichen.getComponent().getClassName());
        // Takes the first festival the library lists for this lunar day; the day must have at
        // least one, or get(0) throws.
        String festival = Foto.fromLunar(day).getFestivals().get(0).getName();
        TestServer.waitFor(() -> text(host, R.id.fo_name).equals(festival));
        assertEquals(festival, text(host, R.id.fo_name));
        RecyclerView news = host.findViewById(R.id.recyclerView);
        // The news list loads from the stub server and must reach three items.
        TestServer.waitFor(() -> news.getAdapter().getItemCount() == 3);
        assertEquals(3, news.getAdapter().getItemCount());

        // next_right moves the page one day forward, so 正月初一 becomes 正月初二.
        host.findViewById(R.id.next_right).performClick();
        TestServer.waitFor(() -> text(host, R.id.lunar).equals("正月初二"));
        assertEquals("正月初二", text(host, R.id.lunar));
    }

    @Test
    public void aDayOfALeapMonthShowsTheLeapMonthsAlmanac() {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LunarFragment()).commitNow();
        // The month is one-based, so this is a solar day in August, which the assertions below
        // place in a leap sixth lunar month.
        new ViewModelProvider(host).get(MainViewModel.class).getAlmanac().setValue(new DateSelectEvent(new com.haibin.calendarview.Calendar(2025, 8, 1)));
        TestServer.waitFor(() -> text(host, R.id.lunar).length() > 0);

        // The leap marker 闰 must precede the month name.
        assertEquals("闰六月初八", text(host, R.id.lunar));
        assertTrue(text(host, R.id.lunarYear).startsWith("乙巳蛇年 癸未月 壬寅日"));
    }
}
