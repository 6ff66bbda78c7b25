package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * Today's moon: when it rises and sets ("HH:mm") and the name of its phase.
 */
public class Moon implements Serializable {
    private String moonrise;
    private String moonset;
    private String phase;

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getPhase() {
        return phase;
    }
}
