/*
 * Holds one day's average wind as a direction and a list of levels.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.List;

/**
 * One day's wind; avg holds the direction and the Beaufort levels.
 */
public class Wind implements Serializable {
    private Avg avg;

    public Avg getAvg() {
        return avg;
    }

    public static class Avg implements Serializable {
        private String speed_direction;
        /**
         * WeatherFragment2 parses speed_level[0] of today with toInt, so it must be a whole number
         * such as "3"; a value like "3.5" throws NumberFormatException.
         */
        private List<String> speed_level;

        public String getSpeed_direction() {
            return speed_direction;
        }

        public List<String> getSpeed_level() {
            return speed_level;
        }
    }
}
