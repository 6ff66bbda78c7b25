/*
 * Holds one selectable city whose five strings are set once by a constructor and then only read.
 * The four-argument form is for a city with no street or district.
 */
package com.mm.module_weather2.bean;

/**
 * A city offered for adding: its name, province, street or district, list label and area code.
 */
public class City {
    private final String name;
    private final String province;
    private final String street;
    private final String label;
    private final String code;

    public City(String name, String province, String street, String label, String code) {
        this.name = name;
        this.province = province;
        this.street = street;
        this.label = label;
        this.code = code;
    }

    /**
     * Passes an empty street to the five-argument constructor, so getStreet returns "" rather than
     * null for such a city.
     */
    public City(String name, String province, String label, String code) {
        this(name, province, "", label, code);
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public String getCode() {
        return code;
    }
}
