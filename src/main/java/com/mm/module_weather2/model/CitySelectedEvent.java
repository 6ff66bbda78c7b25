/*
 * Carries one chosen city as five strings that are fixed at construction and read through getters.
 * The four-argument constructor gives the event empty coordinates.
 */
package com.mm.module_weather2.model;

/**
 * A city chosen on the add-city screen or by locating, handed to the city manager to add.
 */
public class CitySelectedEvent {
    private final String province;
    private final String city;
    private final String street;
    private final String code;
    /**
     * Holds "" rather than null when the four-argument constructor is used.
     */
    private final String coordinates;

    public CitySelectedEvent(String province, String city, String street, String code) {
        this(province, city, street, code, "");
    }

    public CitySelectedEvent(String province, String city, String street, String code, String coordinates) {
        this.province = province;
        this.city = city;
        this.street = street;
        this.code = code;
        this.coordinates = coordinates;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getCode() {
        return code;
    }

    public String getCoordinates() {
        return coordinates;
    }
}
