package com.mm.module_weather2.model;

/**
 * Asks the weather tab to show a city: position is the page of a saved city, or -1 for a city
 * to add (saving it first) with its province, city, street, area code and "lng,lat"
 * coordinates; showLoading says whether the sender waits for a LocationFlags reply.
 */
public class CityLocatedEvent {
    public final int position;
    public final String province;
    public final String city;
    public final String street;
    public final String code;
    public final String coordinates;
    public final boolean showLoading;

    public CityLocatedEvent(int position, String province, String city, String street, String code, boolean showLoading) {
        this(position, province, city, street, code, "", showLoading);
    }

    public CityLocatedEvent(int position, String province, String city, String street, String code, String coordinates, boolean showLoading) {
        this.position = position;
        this.province = province;
        this.city = city;
        this.street = street;
        this.code = code;
        this.coordinates = coordinates;
        this.showLoading = showLoading;
    }
}
