/*
 * Bundles a weather payload with a city, a code and a date. The code is derived from cityName
 * through WeatherHelper.getCityName. The date keeps only the text before its first space.
 */
package com.mm.module_weather2.model;

import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.util.WeatherHelper;

public class WeatherInfo {
    private CaiYWeatherBean.Data data;
    private String city;
    private String code;
    private String date;

    public WeatherInfo(CaiYWeatherBean.Data data, String city,String cityName, String date) {
        this.data = data;
        this.city = city;
        this.code = WeatherHelper.getCityName(cityName);
        // A date and time separated by a space keep only the date part, and a string with no space
        // is kept whole. The date must be non-null.
        this.date = date.split(" ")[0];
    }

    public CaiYWeatherBean.Data getData() {
        return data;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }
}
