/*
 * Hosts YunshiFragment in a bare activity. The test reaches the fragment's shared state through
 * the activity-scoped MainViewModel, which both obtain from the same ViewModelProvider. The first
 * test checks that the ViewPager holds two pages, almanac first, and that setting the model's
 * counter moves the pager. The second posts today's date to the almanac LiveData and waits for the
 * lunar text. It then pages forward with next_right and expects fl_current to bring today's text
 * back.
 */
package com.mm.calendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.xarch.MainViewModel;
import com.mm.calendar.xarch.lunar.LunarFragment;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The almanac tab pages between the almanac and the fortune page, and the view model's counter picks the page. */
@RunWith(RobolectricTestRunner.class)
public class YunshiFragmentTest {

    @Test
    public void holdsTheAlmanacAndFortunePagesAndTheCounterPicksOne() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunshiFragment()).commitNow();
        // Idling the main looper lets the fragment's posted work run before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = host.findViewById(R.id.vp_content);
        MainViewModel model = new ViewModelProvider(host).get(MainViewModel.class);
        // Waiting until the counter has an observer makes sure the fragment is listening before
        // the test drives it.
        TestServer.waitFor(() -> model.getCounter().hasObservers());

        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("黄历", pages.getAdapter().getPageTitle(0));
        assertTrue(((com.mm.calendar.adapter.FragmentArrayPagerAdapter) pages.getAdapter()).getItem(0) instanceof LunarFragment);
        assertEquals(0, pages.getCurrentItem());
        // setValue on the main thread delivers to active observers at once, so the pager has moved
        // by the next line.
        model.getCounter().setValue(1);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void backToTodayInTheTitleBarBringsThePageBack() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunshiFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The haibin Calendar takes a 1-based month, hence MONTH + 1.
        new ViewModelProvider(host).get(MainViewModel.class).getAlmanac().setValue(new com.mm.calendar.event.DateSelectEvent(
                new com.haibin.calendarview.Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DATE))));
        com.nlf.calendar.Lunar today = com.nlf.calendar.Solar.fromYmd(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DATE)).getLunar();
        // The expected text joins the lunar month, 月 and the lunar day, in the forms the library
        // gives them.
        String shown = today.getMonthInChinese() + "月" + today.getDayInChinese();
        TestServer.waitFor(() -> TestServer.text(host, R.id.lunar).equals(shown));
        host.findViewById(R.id.next_right).performClick();
        // Waits for the text to move away from today's; the assert that follows confirms it.
        TestServer.waitFor(() -> !TestServer.text(host, R.id.lunar).equals(shown));
        assertTrue(!TestServer.text(host, R.id.lunar).equals(shown));

        host.findViewById(R.id.fl_current).performClick();
        TestServer.waitFor(() -> TestServer.text(host, R.id.lunar).equals(shown));
        assertEquals(shown, TestServer.text(host, R.id.lunar));
    }
}
