/*
 * Fills the weather part of a CalendarNotificationData and hands that same object back through the
 * Callback, synchronously on the calling thread. The bean from the service wins when it names a
 * real city; otherwise the chosen saved city is paired with the cached weather.
 */
package com.mm.calendar.notification;

import android.content.Context;
import android.text.TextUtils;

import com.mm.calendar.bean.NotificationWeatherBean;
import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.Weather.Temperature;
import com.mm.module_weather2.util.WeatherHelper;

import org.litepal.LitePal;

/**
 * Adds the weather to the resident notification: from the weather handed to the service, or else
 * from the first saved city's cached weather. With neither, the callback is not called.
 */
public class WeatherNotificationUpdater {

    public interface Callback {
        void onUpdated(CalendarNotificationData data);
    }

    private final Context context;
    private final CalendarNotificationData data;

    public WeatherNotificationUpdater(Context context, CalendarNotificationData data) {
        this.context = context;
        this.data = data;
    }

    public void update(NotificationWeatherBean bean, Callback callback) {
        // With no data to fill, the callback is skipped too.
        if (data == null) return;
        // A city of "--" is treated like an empty one, so that bean falls through to the cached
        // weather.
        if (bean != null && !TextUtils.isEmpty(bean.getCity()) && !"--".equals(bean.getCity())) {
            // The district is left empty on this path, and a degree sign is appended to the
            // current temperature, so 21 becomes "21°".
            data.setWeather(bean.getCity(), "", bean.getTempureture() + "°", bean.getAirQuality(),
                    bean.getLow(), bean.getHigh(), WeatherHelper.getWeatherBgRes(bean.getWeatherImgCode()));
            callback.onUpdated(data);
            return;
        }
        // Ordering by isLocated desc and then id desc picks the located city first, else the most
        // recently added one.
        CityWeather city = LitePal.order("isLocated desc,id desc").findFirst(CityWeather.class);
        CaiYWeatherBean.Data weather = WeatherHelper.loadCachedWeather();
        if (city == null || weather == null) return;
        // Entry 1 of the daily temperatures supplies the min and max shown for today.
        Temperature today = weather.getWeather().getDaily().getTemperature().get(1);
        // The air quality text falls back to "" when the realtime reading has none.
        String air = weather.getWeather().getRealtime().getAir_quality() == null ? ""
                : weather.getWeather().getRealtime().getAir_quality().getDescription().getChn();
        // Only the part of the city name before the first space is shown, so "Hangzhou Xihu"
        // becomes "Hangzhou"; a missing street becomes "".
        data.setWeather(city.getCity().split(" ")[0], city.getStreet() == null ? "" : city.getStreet(),
                weather.getWeather().getRealtime().getTemperature() + "°", air, today.getMin(), today.getMax(),
                WeatherHelper.getWeatherBgRes(weather.getWeather().getRealtime().getSkycon()));
        callback.onUpdated(data);
    }
}
