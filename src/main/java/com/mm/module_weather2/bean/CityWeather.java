package com.mm.module_weather2.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved city (LitePal entity): where it is (province, city, street, area code, and "lng,lat" in
 * detail for a located one), its last temperature and sky condition, and whether it is the
 * located city (isLocated 1). A located city's code ends with "located".
 */
public class CityWeather extends LitePalSupport {
    private long id;
    private String province;
    private String city;
    private String street;
    private String code;
    private String detail;
    private String temperature;
    private String weather;
    private int isLocated;

    public long getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getIsLocated() {
        return isLocated;
    }

    public void setIsLocated(int isLocated) {
        this.isLocated = isLocated;
    }
}
