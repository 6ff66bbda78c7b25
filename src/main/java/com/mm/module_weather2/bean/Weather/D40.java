/*
 * Serializable container for a status string and a list of Day entries. Each Day keeps raw string
 * fields and a long timestamp. A few helpers derive display text from those strings on every call,
 * with no caching and no stored result. The temperature helpers cut off the decimal part, and the
 * date helpers slice the ISO-like cy_date string at "T" and "-". Setters store values unchanged,
 * so any formatting happens only in the getters.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;
import java.util.ArrayList;

public class D40 implements Serializable {
    private ArrayList<Day> days;
    private String status;

    public ArrayList<Day> getDays() {
        return days;
    }

    public void setDays(ArrayList<Day> days) {
        this.days = days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One day's entry. Values stay as received text; only the *Format and date helpers reshape
     * them.
     */
    public static class Day implements Serializable {
        private long cy_timestamp;
        private String cy_date;
        private String cy_NLWRT;
        private String cy_CVPR;
        private String cy_LSPR;
        private String cy_2MT;
        private String cy_TMAX;
        private String cy_TMIN;
        private String cy_SKYCON;
        private String cy_SKYCONWORD;

        public long getCy_timestamp() {
            return cy_timestamp;
        }

        public void setCy_timestamp(long cy_timestamp) {
            this.cy_timestamp = cy_timestamp;
        }

        public String getCy_date() {
            return cy_date;
        }

        public void setCy_date(String cy_date) {
            this.cy_date = cy_date;
        }

        public String getCy_NLWRT() {
            return cy_NLWRT;
        }

        public void setCy_NLWRT(String cy_NLWRT) {
            this.cy_NLWRT = cy_NLWRT;
        }

        public String getCy_CVPR() {
            return cy_CVPR;
        }

        public void setCy_CVPR(String cy_CVPR) {
            this.cy_CVPR = cy_CVPR;
        }

        public String getCy_LSPR() {
            return cy_LSPR;
        }

        public void setCy_LSPR(String cy_LSPR) {
            this.cy_LSPR = cy_LSPR;
        }

        public String getCy_2MT() {
            return cy_2MT;
        }

        public void setCy_2MT(String cy_2MT) {
            this.cy_2MT = cy_2MT;
        }

        public String getCy_TMAX() {
            return cy_TMAX;
        }
        /**
         * Keeps the text before the first dot: "31.6" gives "31", "-2.5" gives "-2" (truncation
         * toward zero, not rounding), and "30" stays "30". It needs cy_TMAX to be non-null.
         */
        public String getCy_TMAXFormat(){
            return cy_TMAX.split("\\.")[0];
        }

        public void setCy_TMAX(String cy_TMAX) {
            this.cy_TMAX = cy_TMAX;
        }

        public String getCy_TMIN() {
            return cy_TMIN;
        }
        /**
         * Same truncation as getCy_TMAXFormat, applied to cy_TMIN, which must be non-null.
         */
        public String getCy_TMINFormat(){
            return cy_TMIN.split("\\.")[0];
        }

        public void setCy_TMIN(String cy_TMIN) {
            this.cy_TMIN = cy_TMIN;
        }

        public String getCy_SKYCON() {
            return cy_SKYCON;
        }

        public void setCy_SKYCON(String cy_SKYCON) {
            this.cy_SKYCON = cy_SKYCON;
        }

        public String getCy_SKYCONWORD() {
            return cy_SKYCONWORD;
        }

        public void setCy_SKYCONWORD(String cy_SKYCONWORD) {
            this.cy_SKYCONWORD = cy_SKYCONWORD;
        }
        /**
         * Keeps everything before the first "T", so a date-time value yields its yyyy-MM-dd part,
         * and a value with no "T" is returned whole.
         */
        public String getDateYMD(){ //2021-07-28T00:00+08:00
            return cy_date.split("T")[0];
        }
        //07/28
        public String getDateSlash(){   //2021-07-28T00:00+08:00
            try {
                // Splits the date part on "-" and joins pieces 1 and 2 as MM/dd. A date part with
                // fewer than three pieces throws inside the try.
                String[] split = cy_date.split("T")[0].split("-");
                return split[1] + "/" + split[2];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when slicing failed; the caller then gets the plain date part instead
            // of MM/dd.
            return getDateYMD();
        }
    }
}
