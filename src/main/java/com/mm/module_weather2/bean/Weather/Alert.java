/*
 * Lists the warnings, each entry giving a code, a title and a description.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.List;

/**
 * Weather warnings in force for the place.
 */
public class Alert implements Serializable {
    /**
     * WeatherFragment2 reads this list through null-safe calls and shows only its first entry, so
     * a null or empty list hides the warning line.
     */
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public static class Content implements Serializable {
        private String code;
        private String title;
        private String description;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
