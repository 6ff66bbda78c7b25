package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.List;

/**
 * The next two hours: a summary and the precipitation intensity per minute step.
 */
public class Minutely implements Serializable {
    private String description;
    private List<String> precipitation_2h;

    public String getDescription() {
        return description;
    }

    public List<String> getPrecipitation_2h() {
        return precipitation_2h;
    }
}
