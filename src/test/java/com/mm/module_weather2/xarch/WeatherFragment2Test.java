/*
 * Runs WeatherFragment2 in a bare FragmentActivity against TestServer, giving each test a fresh
 * EventBus. The first test covers first launch: the tab opens AddCityActivity to create a city,
 * then shows that city's weather and forecast. Two tests cover the city manager. It deletes cities
 * until one is left, and locating there adds a city whose row brings its page forward. The last
 * test shows a weather alert whose line opens a dialog. Saved cities are read back through LitePal
 * to check what the screens stored.
 */
package com.mm.module_weather2.xarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.module_weather2.AddCityActivity;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The weather tab: with no city it asks for one, keeps the one picked and shows its weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragment2Test {

    /**
     * Runs before every test in this class, so each one starts on its own bus.
     */
    @org.junit.Before
    public void forgetWhatOtherTestsLeftOnTheBus() {
        TestServer.freshEventBus();
    }


    @Test
    public void firstCityPickedIsKeptAndItsWeatherShown() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment2 fragment = new WeatherFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // With no saved city, attaching the fragment at once starts AddCityActivity with
        // directCreateCity set.
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(AddCityActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra("directCreateCity", false));
        AddCityActivity addCity = Robolectric.buildActivity(AddCityActivity.class, ask).setup().get();
        RecyclerView hot = addCity.findViewById(R.id.hotCityList);
        // measure(0, 0) passes UNSPECIFIED specs, so the list takes its natural size before a
        // fixed 1080 by 1920 layout creates the holders.
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 1920);
        // The hot city at position 1 is expected to be saved with code 310000000000 and shown as
        // 上海.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(addCity.isFinishing());
        List<CityWeather> cities = LitePal.findAll(CityWeather.class);
        assertEquals(1, cities.size());
        assertEquals("310000000000", cities.get(0).getCode());
        TextView temperature = host.findViewById(R.id.weather_temperature);
        // The temperature arrives from the server later. It is also written back to the saved row,
        // which is checked below.
        TestServer.waitFor(() -> temperature.getText().length() > 0);
        assertEquals("上海", ((TextView) host.findViewById(R.id.weather_city)).getText().toString());
        assertTrue(temperature.getText().toString().endsWith("°"));
        assertTrue(LitePal.findAll(CityWeather.class).get(0).getTemperature().endsWith("°"));

        // the 15-day list opens its last ten days
        android.view.ViewGroup forecast = host.findViewById(R.id.weather_forecast);
        host.findViewById(R.id.weather_forecast_more).performClick();
        android.view.ViewGroup lastTen = (android.view.ViewGroup) forecast.getChildAt(forecast.getChildCount() - 1);
        assertEquals(android.view.View.VISIBLE, lastTen.getVisibility());
        // The block the more button reveals is visible and holds exactly ten children.
        assertEquals(10, lastTen.getChildCount());
    }


    /** The weather tab over two saved cities. */
    private static FragmentActivity tabWithBeijingAndShanghai() {
        // Both cities are saved before the fragment is attached, so it starts with one page for
        // each.
        TestServer.start();
        App.initSdks(App.getInstance());
        TestServer.saveCity("北京", "北京", "110000000000");
        TestServer.saveCity("上海", "上海", "310000000000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the host is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeatherFragment2()).commitNow();
        return host;
    }

    /** The city manager the tab opens, its list laid out. */
    private static com.mm.module_weather2.CityManagerActivity openManager(FragmentActivity host) {
        // The manager is built from the Intent that the tab's manage button started.
        host.findViewById(R.id.weather_manage_cities).performClick();
        com.mm.module_weather2.CityManagerActivity manager = Robolectric.buildActivity(
                com.mm.module_weather2.CityManagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = manager.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return manager;
    }

    @Test
    public void aCityDeletedInTheManagerLeavesTheSavedCitiesAndThePages() throws Exception {
        FragmentActivity host = tabWithBeijingAndShanghai();
        androidx.viewpager.widget.ViewPager pages = host.findViewById(R.id.weather_pager);
        // One page for each saved city.
        assertEquals(2, pages.getAdapter().getCount());

        com.mm.module_weather2.CityManagerActivity manager = openManager(host);
        RecyclerView list = manager.findViewById(R.id.recycler);
        // Row 1 turns out to be Beijing's: after its delete, only the 310000000000 row remains.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<CityWeather> left = LitePal.findAll(CityWeather.class);
        assertEquals(1, left.size());
        assertEquals("310000000000", left.get(0).getCode());
        // The pager drops the deleted city's page as well.
        assertEquals(1, pages.getAdapter().getCount());

        // the last city stays
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last delete is refused with this toast, and the row stays in the database.
        assertEquals("至少保留一个城市", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.findAll(CityWeather.class).size());
    }

    @Test
    public void theManagerLocatesAgainAndACityPickedThereIsShown() throws Exception {
        FragmentActivity host = tabWithBeijingAndShanghai();
        androidx.viewpager.widget.ViewPager pages = host.findViewById(R.id.weather_pager);
        // The tab opens on its first page.
        assertEquals(0, pages.getCurrentItem());

        com.mm.module_weather2.CityManagerActivity manager = openManager(host);
        RecyclerView list = manager.findViewById(R.id.recycler);
        // The location permission is granted so that locating can use the device fix.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Thread.sleep(1000); // ThrottledClickListener takes one tap a second, app-wide
        manager.findViewById(R.id.locateView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ordering by isLocated descending puts the located row first. Its code follows the same
        // pattern as a fix's city code plus "located".
        assertEquals("110101located", LitePal.order("isLocated desc").find(CityWeather.class).get(0).getCode());
        // Locating adds a third page, for the located city.
        assertEquals(3, pages.getAdapter().getCount());

        // Laid out again because the list has grown to three rows since the first layout.
        list.layout(0, 0, 1080, 1920);
        // Tapping the row's content area, not its delete button, chooses that city.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isFinishing());
        // Choosing the third row closes the manager and moves the pager to its third page, whose
        // header reads 北京.
        assertEquals(2, pages.getCurrentItem());
        assertEquals("北京", ((TextView) host.findViewById(R.id.weather_city)).getText().toString());
    }

    @Test
    public void aWeatherAlertOpensItsDialog() {
        TestServer.start();
        App.initSdks(App.getInstance());
        // a located place near the equator, where the server's forecast is hot enough for a heat alert
        CityWeather hot = TestServer.saveCity("", "赤道", "000000located");
        // Longitude 100, latitude -10, in the same longitude,latitude order as the other saved
        // details.
        hot.setDetail("100.0,-10.0");
        hot.save();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeatherFragment2()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView alert = host.findViewById(R.id.weather_alert);
        // The alert line turns visible once the server's forecast, with its alert, has been
        // applied, so the wait keys on visibility.
        TestServer.waitFor(() -> alert.getVisibility() == android.view.View.VISIBLE);
        assertEquals("高温黄色预警", alert.getText().toString());

        alert.performClick();
        // getLatestDialog returns the dialog that the click on the alert opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("高温黄色预警", ((TextView) dialog.findViewById(R.id.tv_alert_region_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_alert_content)).getText().toString().startsWith("最高气温将达"));
    }
}
