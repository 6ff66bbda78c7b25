/*
 * Holds the current conditions that the top of a city page shows.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * Current conditions: temperature, sky condition code and air quality.
 */
public class Realtime implements Serializable {
    /**
     * Kept as text; WeatherFragment2 keeps the part before the first ".", so "23.6" shows as
     * "23°", which cuts the decimals off rather than rounding.
     */
    private String temperature;
    private String skycon;
    private AirQuality air_quality;

    public String getTemperature() {
        return temperature;
    }

    public String getSkycon() {
        return skycon;
    }

    public AirQuality getAir_quality() {
        return air_quality;
    }

    public static class AirQuality implements Serializable {
        /**
         * WeatherFragment2 reads its chn field for the air-quality words on the page.
         */
        private Description description;

        public Description getDescription() {
            return description;
        }
    }
}
