/*
 * Opens the main screen with TestServer.startMainScreen and checks the calendar tab. Picking a day
 * from the title's picker moves the month and the almanac, and the server's rest days are drawn as
 * 休. A settings switch makes weeks start on Monday. Granted location leads to a located city and
 * weather, and the news tabs sit under the calendar. Pulled down, the day card shows today, its
 * tip opens the health tab, and its share button opens a sheet with a saved picture. drawnTexts
 * reads the month view's day cells by capturing the strings that view paints.
 */
package com.mm.calendar.xarch.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.calendar.R;
import com.mm.calendar.xarch.MainActivityNew;
import com.mm.stubserver.TestServer;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

/** The calendar tab moves to a date picked from its title and shows that day's almanac and the server's rest days; the day card shows today and shares a picture of itself. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void aDatePickedFromTheTitleShowsItsMonthAndAlmanac() {
        MainActivityNew main = TestServer.startMainScreen();
        TextView title = main.findViewById(R.id.tv_month_day);
        // Clicking the month title opens the date picker as the latest dialog.
        title.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.OCTOBER, 1);
        ((GregorianLunarCalendarView) picker.findViewById(R.id.calendar_view)).init(day, -1, -1);
        // Confirm applies the date that was just set into the picker view.
        picker.findViewById(R.id.confirm_button).performClick();
        // The expected yi text for the picked day, joined with two spaces, is what the screen
        // shows once the almanac reloads.
        String yi = String.join("  ", Solar.fromYmd(2026, 10, 1).getLunar().getDayYi());
        TextView shown = main.findViewById(R.id.yi);
        TestServer.waitFor(() -> shown.getText().toString().equals(yi));

        assertEquals("2026年10月", title.getText().toString());
        assertEquals(yi, shown.getText().toString());
        // the server's rest days of that month (the National Day week) are marked 休
        View month = ((ViewGroup) main.findViewById(R.id.calendar_View)).getChildAt(1);
        // Rest days arrive from the server after the picked date is shown, so the test waits until
        // a draw pass contains 休.
        TestServer.waitFor(() -> drawnTexts(month).contains("休"));
        assertTrue(drawnTexts(month).contains("休"));

        // back to today
        View current = main.findViewById(R.id.fl_current);
        // fl_current is visible while a day other than today is shown; clicking it returns to
        // today's month and hides it again.
        assertEquals(View.VISIBLE, current.getVisibility());
        current.performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
        assertEquals(View.GONE, current.getVisibility());
    }

    @Test
    public void mondayChosenInTheSettingsStartsTheCalendarsWeek() {
        com.mm.calendar.activity.SettingActivity settings = org.robolectric.Robolectric.buildActivity(com.mm.calendar.activity.SettingActivity.class).setup().get();
        // The option is clicked before the main screen is built, so the calendar is created with
        // it already saved.
        settings.findViewById(R.id.switchBt0).findViewById(R.id.bt2).performClick();
        MainActivityNew main = TestServer.startMainScreen();

        ViewGroup weekBar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.calendar_View)).getChildAt(0);
        assertEquals("一", ((TextView) weekBar.getChildAt(0)).getText().toString());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) first.add(Calendar.DATE, -1);
        View month = ((ViewGroup) main.findViewById(R.id.calendar_View)).getChildAt(1);
        // The month view is given a size before drawing, so it paints its cells.
        month.layout(0, 0, 1080, 1000);
        // The first drawn string must be that Monday's day of month, for example 29 when the
        // Monday falls in the previous month.
        assertEquals(String.valueOf(first.get(Calendar.DATE)), drawnTexts(month).get(0));
    }

    @Test
    public void aUserWithoutLocationIsAskedAndOnceAllowedIsLocated() {
        TestServer.freshEventBus();
        MainActivityNew main = TestServer.startMainScreen();
        // Without location permission, the main screen first shows its own dialog titled 开启定位权限.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("开启定位权限", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        // Permission is granted before the positive button is clicked, so the code after the click
        // finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ask.findViewById(R.id.dialog_positive).performClick();
        // The click must save a locate_permission_time; the 0L passed here is only the default
        // returned when the key is absent.
        assertTrue(com.mm.common.util.PrefsHelper.getLong("locate_permission_time", 0L) > 0);

        // Four seconds covers the delay before the screen locates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ((android.widget.TabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTab(2);
        // The weather tab's city view may not exist right after switching tabs, so the test waits
        // first for the view and then for its text.
        TestServer.waitFor(() -> main.findViewById(R.id.weather_city) != null);
        TestServer.waitFor(() -> TestServer.text(main, R.id.weather_city).length() > 0);
        assertEquals("北京市", TestServer.text(main, R.id.weather_city));
    }

    @Test
    public void theNewsTabsShowUnderTheCalendar() {
        MainActivityNew main = TestServer.startMainScreen();
        // The TabLayout is looked up inside news_container, so it is the news list's own tab bar.
        com.google.android.material.tabs.TabLayout tabs = ((ViewGroup) main.findViewById(R.id.news_container)).findViewById(R.id.news_bottom_tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("美食", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void theDayInfoShowsTheLocatedWeatherAndThePickedDaysShuJiu() {
        // Location is granted before the screen starts, so the located weather can load without
        // the ask dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MainActivityNew main = TestServer.startMainScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.waitFor(() -> TestServer.text(main, R.id.current_temp).length() > 0);
        // The temperature must be a whole number with an optional minus and a degree sign, such as
        // -3° or 21°; the text itself is passed as the failure message.
        assertTrue(TestServer.text(main, R.id.current_temp), TestServer.text(main, R.id.current_temp).matches("-?\\d+°"));
        assertTrue(TestServer.text(main, R.id.weather_tv).length() > 0);

        ((com.haibin.calendarview.CalendarView) main.findViewById(R.id.calendar_View)).scrollToCalendar(2026, 12, 25);
        // No wait precedes this check, so the shu-jiu text must update as soon as the calendar
        // scrolls.
        assertEquals("一九第4天", TestServer.text(main, R.id.tx_jiu));
        ((com.haibin.calendarview.CalendarView) main.findViewById(R.id.calendar_View)).scrollToCalendar(2026, 5, 1);
        // On a day outside the nine-period season, the whole shu-jiu row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.jiu_layout).getVisibility());
    }

    /**
     * Collects each string the view paints by drawing it onto a Canvas subclass whose drawText
     * records the text instead of rendering it. Only the four-argument String overload is
     * overridden, so text drawn through other drawText overloads is not collected.
     */
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The 1080 by 2000 bitmap only gives the canvas a surface; its pixels are never read.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The list follows draw order, so index 0 is the first cell painted.
        return texts;
    }

    @Test
    public void theDayCardShowsTodayTheServersTipAndTheLocatedWeatherAndItsTipOpensTheHealthTab() {
        TestServer.giveTheDeviceAnId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MainActivityNew main = TestServer.startMainScreen();
        // the main screen locates three seconds after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The tip view may not exist until the card is inflated, so the null check must come
        // before the length check.
        TestServer.waitFor(() -> main.findViewById(R.id.health_tip_tv) != null && ((TextView) main.findViewById(R.id.health_tip_tv)).length() > 0);
        TextView tip = main.findViewById(R.id.health_tip_tv);

        Calendar now = Calendar.getInstance();
        Solar today = Solar.fromYmd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // tv_date0 joins 农历, the lunar month in Chinese, 月 and the lunar day, giving for example
        // 农历正月初一.
        assertEquals("农历" + today.getLunar().getMonthInChinese() + "月" + today.getLunar().getDayInChinese(),
                ((TextView) main.findViewById(R.id.tv_date0)).getText().toString());
        assertTrue(tip.getText().toString().endsWith("(查看更多)"));
        TestServer.waitFor(() -> ((TextView) main.findViewById(R.id.weather_temp_tv1)).length() > 0);
        // The range reads low°~high°, each bound optionally negative, for example -2°~7°.
        assertTrue(((TextView) main.findViewById(R.id.weather_temp_tv1)).getText().toString().matches("-?\\d+°~-?\\d+°"));
        assertTrue(((TextView) main.findViewById(R.id.weather_des_tv3)).length() > 0);

        // pulled down, the tip's (查看更多) closes the card and opens the health tab
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // animateTo with the layout's measured height pulls the home tab fully down, and the
        // one-second idle lets the animation finish before the tip is clicked.
        home.getSwipeLayout().animateTo(0, home.getSwipeLayout().getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The idle after the click lets the card close and the tab switch before the current tab
        // is read.
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("health", ((android.widget.TabHost) main.findViewById(R.id.fragment_tab_host)).getCurrentTabTag());
    }

    /**
     * The fixed 360 by 720 dp screen gives the share button a known place for the touches below.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
    public void sharingTheDayCardOpensTheShareSheetWithItsPicture() {
        MainActivityNew main = TestServer.startMainScreen();
        TestServer.waitFor(() -> main.findViewById(R.id.shareView) != null);
        // pulled down, the home tab lets a finger reach the card's 分享
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.getSwipeLayout().animateTo(0, home.getSwipeLayout().getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View share = main.findViewById(R.id.shareView);
        int[] at = new int[2];
        // The button's center is computed in window coordinates, because the touches are sent to
        // the decor view and reach whichever view lies at that point.
        share.getLocationInWindow(at);
        float x = at[0] + share.getWidth() / 2f, y = at[1] + share.getHeight() / 2f;
        // A down event and an up event 50 ms later at the same point make a tap that passes
        // through the whole view hierarchy.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The share sheet is a DialogFragment tagged hhh; its url argument must name a non-empty
        // file, the saved picture of the card.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("hhh");
        assertTrue(sheet.getDialog().isShowing());
        assertTrue(new java.io.File(sheet.requireArguments().getString("url")).length() > 0);
        // After bt1 is clicked, the dialog must be gone or no longer showing.
        sheet.getDialog().findViewById(R.id.bt1).performClick();
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }
}
