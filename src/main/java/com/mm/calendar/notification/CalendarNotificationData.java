/*
 * Holds one snapshot of the resident notification's content: the calendar part is fixed at
 * construction in final fields, while the weather part starts empty and is filled later by
 * setWeather, which may be called again to replace it. Readers get everything back through plain
 * getters.
 */
package com.mm.calendar.notification;

/**
 * What the resident notification shows: today's solar and lunar date, the double-hour with its
 * luck, yi and ji, and the weather that WeatherNotificationUpdater adds.
 */
public class CalendarNotificationData {
    /**
     * All calendar values are kept as display strings; nothing here parses or checks them.
     */
    private final String solarYear;
    private final String solarMonth;
    private final String solarDay;
    private final String lunarMonth;
    private final String lunarDay;
    private final String lunarYear;
    private final String yi;
    private final String ji;
    private final String shichen;
    private final String shichenType;
    /**
     * These weather fields stay null, and weatherIconRes stays 0, until setWeather runs, so a
     * reader must handle data built without weather.
     */
    private String city;
    private String district;
    private String temperature;
    private String airQuality;
    private String tempLow;
    private String tempHigh;
    /**
     * A drawable resource id; 0 means none has been set.
     */
    private int weatherIconRes;

    /**
     * The lunar year comes after the lunar month and day in this argument list; since all ten are
     * strings, a caller that swaps two of them still compiles, so the order must be matched
     * exactly.
     */
    public CalendarNotificationData(String solarYear, String solarMonth, String solarDay, String lunarMonth,
                                    String lunarDay, String lunarYear, String yi, String ji, String shichen,
                                    String shichenType) {
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarYear = lunarYear;
        this.yi = yi;
        this.ji = ji;
        this.shichen = shichen;
        this.shichenType = shichenType;
    }

    /** Fills the weather part; an icon of 0 keeps the layout's own. */
    public void setWeather(String city, String district, String temperature, String airQuality,
                           String tempLow, String tempHigh, int weatherIconRes) {
        // Every call overwrites all seven weather fields, empty or null values included; the path
        // from the service's bean, for instance, passes "" for the district.
        this.city = city;
        this.district = district;
        this.temperature = temperature;
        this.airQuality = airQuality;
        this.tempLow = tempLow;
        this.tempHigh = tempHigh;
        this.weatherIconRes = weatherIconRes;
    }

    public String getSolarMonth() {
        return solarMonth;
    }

    public String getSolarDay() {
        return solarDay;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }

    public String getShichen() {
        return shichen;
    }

    public String getShichenType() {
        return shichenType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getTempLow() {
        return tempLow;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public int getWeatherIconRes() {
        return weatherIconRes;
    }
}
