/*
 * Models a response whose status, message and payload are read through overridden ApiResult
 * accessors, plus the day records that make up its payload. The outer class keeps its own error,
 * message and data fields and routes getCode, getMsg, isSuccess and getData to them, so success
 * means error equals 0 and the payload is whatever type T the caller binds, such as DataBean.
 * DataBean wraps a list of ListBean entries, each a flat record of one day's Gregorian, lunar,
 * ganzhi, holiday and related text fields. No method here computes anything: every getter returns
 * its stored field and every setter overwrites it.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

/**
 * T is unconstrained, so the same class can carry a DataBean or any other payload, and getData
 * hands back whatever was stored as that type.
 */
public class MonthBean<T> extends ApiResult<T> {
    /**
     * Status code read by both getCode and isSuccess; as an int it holds 0 until assigned, so an
     * instance whose error was never set reports success.
     */
    private int error;
    /**
     * Text returned by getMsg; it stays null when never assigned.
     */
    private String message;
    /**
     * Payload returned unchanged by getData; this class has no setter for it, so nothing here
     * writes it.
     */
    private T data;

    /**
     * Overrides the inherited code accessor so callers working through ApiResult read this class's
     * error field.
     */
    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * Success is exactly error == 0: error 0 gives true, while 1 or -1 gives false, and the
     * message plays no part in the decision.
     */
    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    /**
     * Returns the stored payload, which can be null even when isSuccess is true, so callers need
     * to check both before using it.
     */
    @Override
    public T getData() {
        return data;
    }

    /**
     * Holds one list of day records; getList returns null until the list is assigned, and an empty
     * list is returned as empty rather than replaced.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One day's record. Only the three gregorian fields and holiday_status are ints, which
         * read 0 when unset; every other field is a String that stays null until set, including
         * julian_day, week_in_year and is_leap, so any caller needing numbers or booleans must
         * parse them itself.
         */
        public static class ListBean {

            /**
             * Year, month and day are separate ints with no range check, so a setter accepts any
             * value, including 0 or 13 for the month.
             */
            private int gregorian_year;
            private int gregorian_month;
            private int gregorian_day;
            private String week_day;
            private String month_type;
            private String zodiac_animal;
            private String constellation;
            private String season;
            private String star;
            private String jie_qi_24;
            private String jie_qi_24_time;
            private String julian_day;
            private String islamic_calendar;
            private String ganzhi_year;
            private String ganzhi_month;
            private String ganzhi_day;
            private String lunar_year;
            private String lunar_month;
            private String lunar_day;
            /**
             * A String rather than a boolean, so any test against it compares text, and null means
             * it was never set.
             */
            private String is_leap;
            /**
             * The only int in the record besides the date fields; it reads 0 when unset, which a
             * caller cannot tell apart from an explicit 0.
             */
            private int holiday_status;
            private String holiday_name;
            private String holiday_desc;
            /**
             * Stored as text like the other fields; nothing in this class derives it from the date
             * fields.
             */
            private String current;


            /**
             * bad_for and good_for are each kept as a single string, so any splitting into
             * separate items is left to the reader.
             */
            private String bad_for;

            private String good_for;

            private String peng_zu_bai_ji;

            private String fetal_god_divination;

            private String five_elements_year;

            private String five_elements_month;

            private String five_elements_day;

            private String chong;

            private String sha;

            private String liu_yao;

            private String twelve_gods;

            private String week_in_year;

            private String hours_good;

            /**
             * Accessor order does not follow field order; each getter and setter touches only the
             * field spelled the same way.
             */
            public String getJie_qi_24_time() {
                return jie_qi_24_time;
            }

            public void setJie_qi_24_time(String jie_qi_24_time) {
                this.jie_qi_24_time = jie_qi_24_time;
            }

            public String getWeek_in_year() {
                return week_in_year;
            }

            public void setWeek_in_year(String week_in_year) {
                this.week_in_year = week_in_year;
            }

            public String getHours_good() {
                return hours_good;
            }

            public void setHours_good(String hours_good) {
                this.hours_good = hours_good;
            }

            public int getGregorian_year() {
                return gregorian_year;
            }

            public void setGregorian_year(int gregorian_year) {
                this.gregorian_year = gregorian_year;
            }

            public int getGregorian_month() {
                return gregorian_month;
            }

            public void setGregorian_month(int gregorian_month) {
                this.gregorian_month = gregorian_month;
            }

            public int getGregorian_day() {
                return gregorian_day;
            }

            public void setGregorian_day(int gregorian_day) {
                this.gregorian_day = gregorian_day;
            }

            public String getWeek_day() {
                return week_day;
            }

            public void setWeek_day(String week_day) {
                this.week_day = week_day;
            }

            public String getMonth_type() {
                return month_type;
            }

            public void setMonth_type(String month_type) {
                this.month_type = month_type;
            }

            public String getZodiac_animal() {
                return zodiac_animal;
            }

            public void setZodiac_animal(String zodiac_animal) {
                this.zodiac_animal = zodiac_animal;
            }

            public String getBad_for() {
                return bad_for;
            }

            public void setBad_for(String bad_for) {
                this.bad_for = bad_for;
            }

            public String getGood_for() {
                return good_for;
            }

            public void setGood_for(String good_for) {
                this.good_for = good_for;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getPeng_zu_bai_ji() {
                return peng_zu_bai_ji;
            }

            public void setPeng_zu_bai_ji(String peng_zu_bai_ji) {
                this.peng_zu_bai_ji = peng_zu_bai_ji;
            }

            public String getFetal_god_divination() {
                return fetal_god_divination;
            }

            public void setFetal_god_divination(String fetal_god_divination) {
                this.fetal_god_divination = fetal_god_divination;
            }

            public String getFive_elements_year() {
                return five_elements_year;
            }

            public void setFive_elements_year(String five_elements_year) {
                this.five_elements_year = five_elements_year;
            }

            public String getSeason() {
                return season;
            }

            public void setSeason(String season) {
                this.season = season;
            }

            public String getFive_elements_month() {
                return five_elements_month;
            }

            public void setFive_elements_month(String five_elements_month) {
                this.five_elements_month = five_elements_month;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getFive_elements_day() {
                return five_elements_day;
            }

            public void setFive_elements_day(String five_elements_day) {
                this.five_elements_day = five_elements_day;
            }

            public String getJie_qi_24() {
                return jie_qi_24;
            }

            public void setJie_qi_24(String jie_qi_24) {
                this.jie_qi_24 = jie_qi_24;
            }

            public String getJulian_day() {
                return julian_day;
            }

            public void setJulian_day(String julian_day) {
                this.julian_day = julian_day;
            }

            public String getIslamic_calendar() {
                return islamic_calendar;
            }

            public void setIslamic_calendar(String islamic_calendar) {
                this.islamic_calendar = islamic_calendar;
            }

            public String getChong() {
                return chong;
            }

            public void setChong(String chong) {
                this.chong = chong;
            }

            public String getSha() {
                return sha;
            }

            public void setSha(String sha) {
                this.sha = sha;
            }

            public String getLiu_yao() {
                return liu_yao;
            }

            public void setLiu_yao(String liu_yao) {
                this.liu_yao = liu_yao;
            }

            public String getTwelve_gods() {
                return twelve_gods;
            }

            public void setTwelve_gods(String twelve_gods) {
                this.twelve_gods = twelve_gods;
            }

            public String getGanzhi_year() {
                return ganzhi_year;
            }

            public void setGanzhi_year(String ganzhi_year) {
                this.ganzhi_year = ganzhi_year;
            }

            public String getGanzhi_month() {
                return ganzhi_month;
            }

            public void setGanzhi_month(String ganzhi_month) {
                this.ganzhi_month = ganzhi_month;
            }

            public String getGanzhi_day() {
                return ganzhi_day;
            }

            public void setGanzhi_day(String ganzhi_day) {
                this.ganzhi_day = ganzhi_day;
            }

            public String getLunar_year() {
                return lunar_year;
            }

            public void setLunar_year(String lunar_year) {
                this.lunar_year = lunar_year;
            }

            public String getLunar_month() {
                return lunar_month;
            }

            public void setLunar_month(String lunar_month) {
                this.lunar_month = lunar_month;
            }

            public String getLunar_day() {
                return lunar_day;
            }

            public void setLunar_day(String lunar_day) {
                this.lunar_day = lunar_day;
            }

            public String getIs_leap() {
                return is_leap;
            }

            public void setIs_leap(String is_leap) {
                this.is_leap = is_leap;
            }

            public int getHoliday_status() {
                return holiday_status;
            }

            public void setHoliday_status(int holiday_status) {
                this.holiday_status = holiday_status;
            }

            public String getHoliday_name() {
                return holiday_name;
            }

            public void setHoliday_name(String holiday_name) {
                this.holiday_name = holiday_name;
            }

            public String getHoliday_desc() {
                return holiday_desc;
            }

            public void setHoliday_desc(String holiday_desc) {
                this.holiday_desc = holiday_desc;
            }

            /**
             * These accessors appear before the field declaration, which Java allows;
             * getHoliday_rest returns null until setHoliday_rest runs.
             */
            public String getHoliday_rest() {
                return holiday_rest;
            }

            public void setHoliday_rest(String holiday_rest) {
                this.holiday_rest = holiday_rest;
            }

            private String holiday_rest;

            public String getCurrent() {
                return current;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            /**
             * jiu and fu are declared last and, like the other String fields, start as null; their
             * accessors are plain reads and writes.
             */
            private String jiu;
            private String fu;

            public String getJiu() {
                return jiu;
            }

            public void setJiu(String jiu) {
                this.jiu = jiu;
            }

            public String getFu() {
                return fu;
            }

            public void setFu(String fu) {
                this.fu = fu;
            }

        }
    }
}
