package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * Serializable temperature record whose getters reshape raw strings. The date becomes MM/dd or
 * yyyy-MM-dd, and max and min lose their decimal part.
 */
public class Temperature implements Serializable {
    private String date;
    private String max;
    private String min;
    private String avg;

    public String getDate() {
        // Cuts at "T", then splits on "-" and joins pieces 1 and 2. A date part lacking two dashes
        // throws here, because there is no fallback.
        String[] split = date.split("T")[0].split("-");
        return split[1] + "/" +split[2];
    }
    public String getDateYMD(){
        return date.split("T")[0];
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMax() {
        // Truncates at the first dot, so "28.9" gives "28" and "-3.2" gives "-3".
        return max.split("\\.")[0];
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min.split("\\.")[0];
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }
}
