/*
 * Serializable list of AqiCity entries, each an area string plus an AQI string. getAqi drops any
 * fractional part, so the AQI displays as a whole number.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.List;

public class Cyairtop implements Serializable {
    private List<AqiCity> aqi;

    public List<AqiCity> getAqi() {
        return aqi;
    }

    public void setAqi(List<AqiCity> aqi) {
        this.aqi = aqi;
    }

    /**
     * Inner (non-static) class, so in plain Java each instance is tied to an enclosing Cyairtop.
     */
    public class AqiCity implements Serializable{
        String area;
        String aqi;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAqi() {
            // Truncates rather than rounds: "57.8" gives "57", and "57" with no dot is returned
            // unchanged.
            return aqi.contains(".") ? aqi.split("\\.")[0] : aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }
    }
}
