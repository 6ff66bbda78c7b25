/*
 * Uses Robolectric's AppWidgetManager shadow to create widget instances, calls the providers'
 * callbacks directly, and inspects the views the shadow inflates. The calendar test compares
 * against today's date and a Lunar computed from it, so it holds on any day. The weather tests go
 * through the stub server, which records the text sent to be spoken. They also use the two config
 * activities, which write background, font and transparency back to the widget. size() builds the
 * options bundle the widgets get for their layout.
 */
package com.mm.calendar.widget;

import static com.mm.stubserver.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.xarch.MainActivityNew;
import com.mm.stubserver.StubServer;
import com.mm.stubserver.TestServer;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The home-screen widgets: the month grid, the compact day, the weather one refreshed from the server and read aloud, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Only the minimum width and the maximum height are set, which are the two values these tests
     * vary.
     */
    private static Bundle size(int width, int height) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height);
        return options;
    }

    @Test
    public void calendarWidgetsShowTheMonthAndToday() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // createWidgets returns the new ids, and [0] takes the single widget created.
        int month = shadowOf(manager).createWidgets(CalendarWidgetProvider.class, R.layout.layout_calendar_widget, 1)[0];
        // The provider is called directly with a 300 by 300 size, so the shadow's view shows
        // whatever layout the provider picks for that size.
        new CalendarWidgetProvider().onAppWidgetOptionsChanged(context, manager, month, size(300, 300));
        View grid = shadowOf(manager).getViewFor(month);
        // month_label is expected to show today's full date as yyyy.MM.dd, not just the month.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date()), text(grid, R.id.month_label));
        assertEquals(7, ((ViewGroup) grid.findViewById(R.id.calendar)).getChildCount());
        // The click action broadcast must open the main screen; the test reads it back from the
        // application's started-activity queue.
        new CalendarWidgetProvider().onReceive(context, new Intent("com.mm.calendar.widget.action.ACTION_ONCLICK"));
        assertEquals(MainActivityNew.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        int day = shadowOf(manager).createWidgets(CalendarWidgetProvider2.class, R.layout.layout_calendar_widget2, 1)[0];
        new CalendarWidgetProvider2().onAppWidgetOptionsChanged(context, manager, day, size(300, 120));
        View compact = shadowOf(manager).getViewFor(day);
        Calendar now = Calendar.getInstance();
        // Calendar months run from 0 to 11 while Solar.fromYmd takes 1 to 12, hence the +1.
        Lunar lunar = Solar.fromYmd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)).getLunar();
        assertEquals(String.valueOf(now.get(Calendar.DATE)), text(compact, R.id.tv_day));
        // endsWith checks only that the lunar month and day come at the end, whatever text
        // precedes them.
        assertTrue(text(compact, R.id.today_lunar).endsWith(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()));
        // The yi items are expected joined by two spaces; this view's id comes from the wnl
        // module's R.
        assertEquals(String.join("  ", lunar.getDayYi()), text(compact, com.mm.calendar.wnl.R.id.yi));
    }

    @Test
    public void weatherWidgetRefreshShowsTheSavedCitysWeatherAndItsSpeakerReadsIt() {
        StubServer server = TestServer.start();
        App.initSdks(App.getInstance());
        // Saves the city that the refresh is expected to show: its short name in the widget and
        // its full name in the speech.
        TestServer.saveCity("上海", "上海市", "310000000000");
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidgets(WeatherWidgetProvider.class, R.layout.layout_weather_widget, 1)[0];
        // Unlike the calendar test, the size is stored on the widget through the manager rather
        // than passed to a provider call.
        manager.updateAppWidgetOptions(id, size(300, 100));

        new WeatherWidgetProvider().onReceive(context, new Intent("com.mm.weather.widget.action.ACTION_UPDATE"));
        // The refresh finishes asynchronously, so waitFor polls until the location text is no
        // longer empty.
        TestServer.waitFor(() -> text(shadowOf(manager).getViewFor(id), R.id.tv_location).length() > 0);

        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("上海", text(widget, R.id.tv_location));
        // The two temperature views use different suffixes, ° and °C.
        assertTrue(text(widget, R.id.tv_temperature).endsWith("°"));
        assertTrue(text(widget, R.id.tv_temperature_zoom).endsWith("°C"));

        new WeatherWidgetProvider().onReceive(context, new Intent("com.mm.weather.widget.action.ACTION_VOICE"));
        File voice = new File(context.getFilesDir(), "voice.mp3");
        // Waits until voice.mp3 grows past 44 bytes, the fixed part of the length formula checked
        // below.
        TestServer.waitFor(() -> voice.length() > 44);
        // server.spoken keeps each text sent to be spoken; its last entry belongs to this voice
        // request.
        String spoken = server.spoken.get(server.spoken.size() - 1);
        assertTrue(spoken.contains("万年历为您播报...上海市...今天白天到夜间..."));
        // the daily list starts yesterday: tomorrow is its third item
        com.mm.module_weather2.bean.Weather.Temperature tomorrow = com.mm.module_weather2.util.WeatherHelper.loadCachedWeather().getWeather().getDaily().getTemperature().get(2);
        // Only the text after 明天天气 is searched, so the temperature match must come from the
        // tomorrow part and not from today's.
        assertTrue(spoken.substring(spoken.indexOf("明天天气")).contains("温度" + tomorrow.getMin() + "到" + tomorrow.getMax() + "摄氏度"));
        // The expected length is 44 + 8000 * length / 5 in int arithmetic, multiplying before
        // dividing. For a 50-character text: 8000 * 50 = 400000, / 5 = 80000, plus 44 gives 80044.
        assertEquals(44 + 8000 * spoken.length() / 5, voice.length());
    }

    @Test
    public void theConfigScreenKeepsTheChosenBackgroundAndTransparency() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidgets(WeatherWidgetProvider.class, R.layout.layout_weather_widget, 1)[0];
        manager.updateAppWidgetOptions(id, size(300, 100));
        Intent configure = new Intent(context, AppWidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

        AppWidgetConfigActivity screen = Robolectric.buildActivity(AppWidgetConfigActivity.class, configure).setup().get();
        // Green background and black font are picked by their select views; later checks read them
        // back from the widget and from a reopened screen.
        screen.findViewById(R.id.green_select).performClick();
        screen.findViewById(R.id.font_black_select).performClick();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(40);
        // OK must set RESULT_OK and apply the choices to the widget's views.
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ImageView background = shadowOf(manager).getViewFor(id).findViewById(R.id.img_bg);
        // 153 equals 255 * 60 / 100, which fits a progress of 40 being applied as transparency
        // over a full alpha of 255.
        assertEquals(153, background.getImageAlpha());
        assertEquals(android.graphics.Color.BLACK, ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tv_date)).getCurrentTextColor());

        // A second screen built from the same intent must come back with progress 40 and the green
        // background shown, so the choices were stored.
        AppWidgetConfigActivity again = Robolectric.buildActivity(AppWidgetConfigActivity.class, configure).setup().get();
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
        assertEquals(View.VISIBLE, again.findViewById(R.id.bg_green).getVisibility());

        // the compact weather widget's screen keeps its own transparency until the widget reads it
        int compact = shadowOf(manager).createWidgets(WeatherWidgetProvider2.class, R.layout.layout_weather_widget2, 1)[0];
        manager.updateAppWidgetOptions(compact, size(300, 100));
        AppWidgetConfigActivity2 screen2 = Robolectric.buildActivity(AppWidgetConfigActivity2.class,
                new Intent(context, AppWidgetConfigActivity2.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, compact)).setup().get();
        ((SeekBar) screen2.findViewById(R.id.seekBar)).setProgress(40);
        // The compact widget's screen, with the same progress of 40, gives its background the same
        // alpha of 153.
        screen2.findViewById(R.id.btnOk).performClick();
        assertEquals(153, ((ImageView) shadowOf(manager).getViewFor(compact).findViewById(R.id.img_bg)).getImageAlpha());
    }
}
