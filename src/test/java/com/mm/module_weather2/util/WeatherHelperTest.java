/*
 * Calls WeatherHelper against TestServer and captures the outcome in a DataCallback. The first
 * test saves a located Beijing row, then passes fetchWeatherForLocation a Shanghai fix. It checks
 * that the saved row now carries the fix's province and coordinates, a code built from the fix's
 * city code, and a temperature. The second test calls fetchWeather with nothing saved first and
 * expects onFailure.
 */
package com.mm.module_weather2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mm.calendar.App;
import com.mm.common.bean.CustomTencentLocation;
import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.contract.DataContract;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Fetching weather: the located city follows a new fix, and a failed fetch is reported. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    /**
     * Records whichever result arrives. waitFor polls these fields while it idles the main looper.
     */
    static class Result implements DataContract.DataCallback {
        CaiYWeatherBean.Data data;
        boolean failed;

        @Override
        public void onSuccess(CaiYWeatherBean.Data weatherData) {
            data = weatherData;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }


    @Test
    public void theLocatedCityFollowsANewFix() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        CityWeather located = new CityWeather();
        located.setProvince("北京市");
        located.setCity("北京市");
        located.setStreet("东城区");
        // The code keeps the "located" suffix after the fetch: the test expects 021located, the
        // fix's cityCode 021 followed by the same suffix.
        located.setCode("010located");
        located.setDetail("116.40,39.90");
        located.setIsLocated(1);
        located.save();
        CustomTencentLocation fix = new CustomTencentLocation();
        fix.province = "上海市";
        fix.city = "上海市";
        fix.cityCode = "021";
        fix.longitude = 121.47;
        fix.latitude = 31.23;

        Result result = new Result();
        WeatherHelper.fetchWeatherForLocation(RuntimeEnvironment.getApplication(), fix, result);
        TestServer.waitFor(() -> result.data != null);

        // The first row is the one saved above, so these checks show that the fix updated it in
        // place.
        CityWeather row = LitePal.findAll(CityWeather.class).get(0);
        assertEquals("021located", row.getCode());
        assertEquals("上海市", row.getProvince());
        assertEquals("121.47,31.23", row.getDetail());
        assertTrue(row.getTemperature().endsWith("°"));
    }

    @Test
    public void aFailedFetchIsReported() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        Result result = new Result();
        WeatherHelper.fetchWeather(RuntimeEnvironment.getApplication(), result);
        TestServer.waitFor(() -> result.failed);
        assertTrue(result.failed);
    }
}
