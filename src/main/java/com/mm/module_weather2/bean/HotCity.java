/*
 * City subtype. Two constructors pass the label "热门城市" to City. The flag form passes an empty
 * string and copies addable into exist, which the other two leave false.
 */
package com.mm.module_weather2.bean;

public class HotCity extends City {
    public boolean exist;

    public HotCity(String city, String district, String originalLocation, String code) {
        super(city, district, originalLocation, "热门城市", code);
    }

    public HotCity(String city, String district, String code) {
        super(city, district, "热门城市", code);
    }

    public HotCity(String city, String district, String code, boolean addable) {
        super(city, district, "", code);
        this.exist = addable;
    }
}
