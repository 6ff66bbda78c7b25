/*
 * Runs the nearby-rain map against TestServer. The first test saves Shanghai with coordinates,
 * shows WeatherFragment2 and waits for its rain line. It clicks that line and builds
 * VicinityActivity from the Intent the click started. It then checks the title, description,
 * marker and forecast, taps the map off-centre to move the marker, and presses my location to move
 * the camera to the device's fix. The second test taps two points back to back and checks that the
 * description settles on the second point's rain.
 */
package com.mm.module_weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.Weather.Minutely;
import com.mm.module_weather2.contract.DataContract;
import com.mm.module_weather2.xarch.WeatherPresenter;
import com.mm.module_weather2.xarch.WeatherFragment2;
import com.mm.stubserver.TestServer;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The weather page's rain line opens the nearby-rain map for its city; a tap on the map moves it to the point tapped, and my location to the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class VicinityActivityTest {

    @Test
    public void opensOnTheCityAndATapOrMyLocationMovesIt() throws Exception {
        // Replaces the static bus so screens and sticky events left by other tests do not take
        // part in this one.
        TestServer.freshEventBus();
        TestServer.start();
        App.initSdks(App.getInstance());
        CityWeather shanghai = TestServer.saveCity("上海市", "上海", "310000000000");
        // The detail string is longitude then latitude: the marker's latitude is later checked to
        // be 31.23, the second number.
        shanghai.setDetail("121.47,31.23");
        shanghai.save();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeatherFragment2()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView rain = host.findViewById(R.id.weather_minutely);
        // waitFor keeps idling the main looper until the server's rain text has been set, for up
        // to five seconds.
        TestServer.waitFor(() -> rain.getText().length() > 0);
        rain.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();

        VicinityActivity map = Robolectric.buildActivity(VicinityActivity.class, opened).setup().get();
        assertEquals("上海", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(rain.getText().toString(), ((TextView) map.findViewById(R.id.tv_description)).getText().toString());
        MapView mapView = map.findViewById(R.id.map_view);
        // The first marker sits on the city's latitude from the detail string, to within 1e-9.
        assertEquals(31.23, mapView.getMap().markers.get(0).position.latitude, 1e-9);
        TextView tomorrow = map.findViewById(R.id.tv_temperature_1);
        TestServer.waitFor(() -> tomorrow.getText().length() > 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_forecast).getVisibility());
        // Two temperatures separated by a slash, each ending in a degree sign, for example 28°/21°
        // or -3.5°/-10°.
        assertTrue(tomorrow.getText().toString().matches("-?[0-9.]+°/-?[0-9.]+°"));

        long now = SystemClock.uptimeMillis();
        // This point is 100 pixels right of and below the map's centre. Right means east and down
        // means south, so the tapped point should have a larger longitude and a smaller latitude
        // than the city, as asserted below.
        float x = mapView.getWidth() / 2f + 100, y = mapView.getHeight() / 2f + 100;
        // A down and an up at the same spot 50 ms apart make a tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TextView title = map.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> title.getText().toString().startsWith("经度"));
        LatLng tapped = mapView.getMap().markers.get(0).position;
        assertTrue(tapped.longitude > 121.47 && tapped.latitude < 31.23);
        // setScale(2, 4) rounds to two places with BigDecimal's rounding mode 4, ROUND_HALF_UP, so
        // 121.4567 becomes 121.46.
        assertEquals("经度" + new BigDecimal(tapped.longitude).setScale(2, 4) + "°，纬度" + new BigDecimal(tapped.latitude).setScale(2, 4) + "°", title.getText().toString());

        // my location: the device's fix, named by the reverse geocoder
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Thread.sleep(1000); // ThrottledClickListener takes one tap a second, app-wide
        map.findViewById(R.id.iv_my_location).performClick();
        TestServer.waitFor(() -> title.getText().toString().equals("北京市"));
        assertEquals("北京市", title.getText().toString());
        // The camera target's latitude matches the device fix to within 1e-4.
        assertEquals(39.9042, mapView.getMap().target.latitude, 1e-4);
    }

    /**
     * fetchLifeIndex is called directly on a new presenter to learn what rain text the server
     * gives for each candidate point.
     */
    @Test
    public void aPointTappedWhileTheLastPointsRainLoadsGetsItsOwnRain() {
        TestServer.start();
        App.initSdks(App.getInstance());
        // two points whose next two hours differ, as the server answers them today
        List<LatLng> points = new ArrayList<>();
        List<String> rain = new ArrayList<>();
        // Tries up to 20 points, starting at latitude 25 and longitude 105 and stepping 0.7 north
        // and 0.9 east each time. It stops once the newest description differs from the first.
        // Points and answers grow in step, so the last entry of each list belongs to the same
        // point.
        for (int i = 0; i < 20 && (rain.size() < 2 || rain.get(0).equals(rain.get(rain.size() - 1))); i++) {
            LatLng point = new LatLng(25 + i * 0.7, 105 + i * 0.9);
            // The answer count before this request, so the wait below ends only when this point's
            // answer has been added.
            int asked = rain.size();
            // The coordinate string is longitude then latitude, the same order as the saved detail
            // strings.
            new WeatherPresenter().fetchLifeIndex("", point.longitude + "," + point.latitude, new DataContract.DataCallback() {
                @Override
                public void onSuccess(CaiYWeatherBean.Data data) {
                    rain.add(data.getWeather().getMinutely().getDescription());
                }

                @Override
                public void onFailure() {
                }
            });
            TestServer.waitFor(() -> rain.size() > asked);
            points.add(point);
        }
        LatLng first = points.get(0), second = points.get(points.size() - 1);
        // Fails here if none of the 20 points gave a description different from the first.
        assertNotEquals(rain.get(0), rain.get(rain.size() - 1));

        Intent open = new Intent(App.getInstance(), VicinityActivity.class).putExtra("data", new Minutely())
                .putExtra("title", "上海").putExtra("coordinate", "121.47,31.23").putExtra("city", "上海");
        VicinityActivity map = Robolectric.buildActivity(VicinityActivity.class, open).setup().get();
        // The two clicks come back to back without idling, so the first point's answer can still
        // be pending when the second point is requested.
        map.onMapClick(first);
        map.onMapClick(second);
        TextView description = map.findViewById(R.id.tv_description);
        // If the first point's late answer overwrote the second's, the description would never
        // equal the second text, and the check after the wait would fail.
        TestServer.waitFor(() -> description.getText().toString().equals(rain.get(rain.size() - 1)));
        assertEquals(rain.get(rain.size() - 1), description.getText().toString());
    }
}
