package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * One day's sky condition code, such as CLEAR_DAY or LIGHT_RAIN.
 */
public class Skycon_20h_32h implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }
}
