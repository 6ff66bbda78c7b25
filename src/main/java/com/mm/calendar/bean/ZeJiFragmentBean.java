/*
 * Holds one reply of a day-listing service: an integer error, a message and a list of DataBean day
 * records. Unlike the ApiResult-based reply types, it has no success test of its own, so the
 * caller reads getError and decides what counts as a failure. DataBean is a plain getter and
 * setter holder of Gregorian date numbers and text fields, with no logic.
 */
package com.mm.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Standalone holder, not tied to any HTTP result base class, so the library sees it only as
 * ordinary payload data.
 */
public class ZeJiFragmentBean implements Serializable {

    /**
     * Defaults to 0 when absent, like any int field.
     */
    private int error;
    private String message;
    /**
     * Null when the reply has no data key; callers must check before looping.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list reference itself, not a copy.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One day record with date parts as ints, a day count as an int and the remaining details as
     * strings.
     */
    public static class DataBean {

        /**
         * Date parts read 0 when a key is missing, never null.
         */
        private int gregorian_year;
        private int gregorian_month;
        private int gregorian_day;
        private String month_type;
        private String lunar_month;
        private String lunar_day;
        /**
         * An int, so an absent value reads as 0 and arithmetic needs no parse.
         */
        private int days;
        private String gzy;
        private String gzm;
        private String gzd;
        private String luck;
        private String shiershen;
        private String zhishen;
        private String xinxiu;
        private String shengxiao;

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

        public String getMonth_type() {
            return month_type;
        }

        public void setMonth_type(String month_type) {
            this.month_type = month_type;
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

        /**
         * Returns 0 when the field was never set.
         */
        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getGzy() {
            return gzy;
        }

        public void setGzy(String gzy) {
            this.gzy = gzy;
        }

        public String getGzm() {
            return gzm;
        }

        public void setGzm(String gzm) {
            this.gzm = gzm;
        }

        public String getGzd() {
            return gzd;
        }

        public void setGzd(String gzd) {
            this.gzd = gzd;
        }

        public String getLuck() {
            return luck;
        }

        public void setLuck(String luck) {
            this.luck = luck;
        }

        public String getShiershen() {
            return shiershen;
        }

        public void setShiershen(String shiershen) {
            this.shiershen = shiershen;
        }

        public String getZhishen() {
            return zhishen;
        }

        public void setZhishen(String zhishen) {
            this.zhishen = zhishen;
        }

        public String getXinxiu() {
            return xinxiu;
        }

        public void setXinxiu(String xinxiu) {
            this.xinxiu = xinxiu;
        }

        /**
         * Returns null when absent, as for every String field here.
         */
        public String getShengxiao() {
            return shengxiao;
        }

        public void setShengxiao(String shengxiao) {
            this.shengxiao = shengxiao;
        }
    }
}
