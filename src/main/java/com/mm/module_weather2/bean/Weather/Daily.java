/*
 * Holds per-day lists whose positions line up, so index i of each list refers to the same day.
 * Because the lists start with yesterday, index 1 is today; WeatherFragment2 reads astro[1] and
 * wind[1] for that reason.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.List;

/**
 * Day-by-day forecast; every list has one entry per day, starting with yesterday.
 */
public class Daily implements Serializable {
    private List<Temperature> temperature;
    private List<Skycon> skycon;
    private List<Skycon_08h_20h> skycon_08h_20h;
    private List<Skycon_20h_32h> skycon_20h_32h;
    private List<Wind> wind;
    /**
     * Holds a single object rather than a list, and that object has its own per-day aqi list.
     */
    private AirQuality air_quality;
    private List<Astro> astro;

    public List<Temperature> getTemperature() {
        return temperature;
    }

    public List<Skycon> getSkycon() {
        return skycon;
    }

    public List<Skycon_08h_20h> getSkycon_08h_20h() {
        return skycon_08h_20h;
    }

    public List<Skycon_20h_32h> getSkycon_20h_32h() {
        return skycon_20h_32h;
    }

    public List<Wind> getWind() {
        return wind;
    }

    public AirQuality getAir_quality() {
        return air_quality;
    }

    public List<Astro> getAstro() {
        return astro;
    }

    public static class AirQuality implements Serializable {
        private List<Aqi> aqi;

        public List<Aqi> getAqi() {
            return aqi;
        }
    }

    /** One day's sunrise and sunset, each as "HH:mm". */
    public static class Astro implements Serializable {
        /**
         * Wraps each time in a Time object, so reading a sunrise takes getSunrise().getTime().
         */
        private Time sunrise;
        private Time sunset;

        public Time getSunrise() {
            return sunrise;
        }

        public Time getSunset() {
            return sunset;
        }
    }

    /**
     * Carries a single time string, such as "06:12".
     */
    public static class Time implements Serializable {
        private String time;

        public String getTime() {
            return time;
        }
    }
}
