/*
 * Groups four sections. WeatherFragment2 reads realtime, minutely and daily directly but reads
 * alert only through null-safe calls.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * The forecast sections of a weather answer.
 */
public class Weather implements Serializable {
    private Realtime realtime;
    private Minutely minutely;
    private Daily daily;
    private Alert alert;

    public Realtime getRealtime() {
        return realtime;
    }

    public Minutely getMinutely() {
        return minutely;
    }

    public Daily getDaily() {
        return daily;
    }

    public Alert getAlert() {
        return alert;
    }
}
