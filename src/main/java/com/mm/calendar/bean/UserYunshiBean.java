/*
 * A LitePal row for one person's fortune profile: LitePalSupport supplies saving and lookup, and
 * the getter and setter pairs give plain read and write access to each private field, with no
 * checks or conversions in between.
 */
package com.mm.calendar.bean;

import org.litepal.crud.LitePalSupport;

/** The fortune profile (LitePal entity): name, birth date, gender ("男"/"女"), zodiac sign and constellation. */
public class UserYunshiBean extends LitePalSupport {

    private String name;
    /**
     * Year, month and day are kept as three separate ints; nothing here checks their ranges, so
     * they hold whatever the setters were given.
     */
    private int year;
    private int month;
    private int day;
    private String gender;
    private String sx;
    private String xz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getXz() {
        return xz;
    }

    public void setXz(String xz) {
        this.xz = xz;
    }
}
