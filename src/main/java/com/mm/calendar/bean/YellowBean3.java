/*
 * Adapts a calendar service reply, whose status sits in an integer "error" and a string "message",
 * to the XHttp2 ApiResult contract by overriding getCode, getMsg, isSuccess and getData so they
 * read this class's own fields. The payload type T is left generic; DataBean, declared here, is
 * one payload shape: a list of ListBean day records, each of which can hold a list of HoursBean
 * entries. The nested classes are plain mutable holders with no logic or validation, so any
 * checking of values falls to the caller. All of them implement Serializable, so a filled tree can
 * be passed through Java serialization.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;
import java.util.List;

/**
 * Subclassing ApiResult lets XHttp2 treat this reply like any other result type while the field
 * names follow the service's own keys rather than the library's default ones.
 */
public class YellowBean3<T> extends ApiResult<T> implements Serializable {

    /**
     * Holds the payload that getData returns; it stays null until something fills it, and for Java
     * serialization to succeed the runtime object stored here must itself be Serializable.
     */
    private T data;
    /**
     * Status number that getCode and isSuccess both read; as an int it defaults to 0 when never
     * set, which the success check counts as a success.
     */
    private int error;
    /**
     * Text that getMsg hands back; it stays null if the reply carries no message.
     */
    private String message;

    /**
     * Returns the "error" value in place of the base class's code, so code that reads getCode sees
     * this service's status number.
     */
    @Override
    public int getCode() {
        return error;
    }

    /**
     * Returns the "message" field as the base class's message, which may be null when the reply
     * has none.
     */
    @Override
    public String getMsg() {
        return message;
    }

    /**
     * Because error defaults to 0, a reply that leaves out the error key entirely is also reported
     * as a success, for example a reply with only a data object gives isSuccess() == true.
     */
    @Override//error 为 0 表示请求成功
    public boolean isSuccess() {
        return error == 0;
    }

    /**
     * Returns this class's data field, not one held by the base class, so only a value stored in
     * this field reaches callers.
     */
    @Override
    public T getData() {
        return data;
    }

    /**
     * One payload shape for T: a wrapper around the list of day records, with nothing else in it.
     */
    public static class DataBean implements Serializable{

        /**
         * Day records in the order they arrive; null when the key is absent, so callers must check
         * before iterating.
         */
        private List<ListBean> list;

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given reference as is; passing null clears the list and later getList calls
         * return null.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One calendar day, with its Gregorian date as numbers and the remaining details mostly as
         * strings passed through unchanged.
         */
        public static class ListBean implements Serializable {

            /**
             * Gregorian date parts are ints, so a missing value reads as 0 rather than null; a
             * record with year 0 points to an absent key, not a real year.
             */
            private int gregorian_year;

            /**
             * Kept as a plain String with its own accessors, set before the other fields; field
             * order has no effect on how the bean behaves.
             */
            private String hdjr;

            public String getHdjr() {
                return hdjr;
            }

            public void setHdjr(String hdjr) {
                this.hdjr = hdjr;
            }

            /**
             * Same default rule as gregorian_year: month and day read as 0 when absent, so a month
             * of 0 is never a real month here.
             */
            private int gregorian_month;
            private int gregorian_day;
            private String week_day;
            private String month_type;
            private String zodiac_animal;
            private String festival;
            private String bad_for;
            private String good_for;
            private String constellation;
            private String peng_zu_bai_ji;
            private String fetal_god_divination;
            private String five_elements_year;
            private String season;
            private String five_elements_month;
            private String star;
            private String five_elements_day;
            private String jie_qi_24;
            /**
             * Kept as a String even though it names a day count, so any arithmetic needs an
             * explicit parse and can fail on an empty or non-numeric value.
             */
            private String julian_day;
            private String islamic_calendar;
            private String chong;
            private String sha;
            private String liu_yao;
            private String twelve_gods;
            private String ganzhi_year;
            private String ganzhi_month;
            private String ganzhi_day;
            private String lunar_year;
            private String lunar_month;
            private String lunar_day;
            /**
             * A String rather than a boolean, so the caller has to compare its text itself; a null
             * here means the key was missing.
             */
            private String is_leap;
            private String holiday_status;
            private String holiday_name;
            /**
             * Typed as Object so it can hold whatever value shape arrives, such as text, a number
             * or a nested structure; readers must check its runtime type before casting.
             */
            private Object holiday_desc;
            /**
             * Same open typing as holiday_desc, with the same need for a type check before use.
             */
            private Object holiday_rest;
            /**
             * Another flag kept as text, read by string comparison rather than as a boolean.
             */
            private String is_good;
            /**
             * Week number stored as a String, so sorting or comparing needs a numeric parse first.
             */
            private String week_in_year;
            private String current;
            private String hours_good;
            private String xiongshen;
            private String jishenyiqu;
            private String caishen;
            private String xishen;
            private String fushen;
            private String taishen;
            /**
             * Hour entries for this day; null when absent and otherwise in the order received,
             * with no check that they cover the whole day.
             */
            private List<HoursBean> hours;

            /**
             * Returns 0 when the year was never set, since the field is a primitive int.
             */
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

            public String getFestival() {
                return festival;
            }

            public void setFestival(String festival) {
                this.festival = festival;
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

            public String getHoliday_status() {
                return holiday_status;
            }

            public void setHoliday_status(String holiday_status) {
                this.holiday_status = holiday_status;
            }

            public String getHoliday_name() {
                return holiday_name;
            }

            public void setHoliday_name(String holiday_name) {
                this.holiday_name = holiday_name;
            }

            /**
             * Returns the raw Object untouched; no conversion to text is done here.
             */
            public Object getHoliday_desc() {
                return holiday_desc;
            }

            public void setHoliday_desc(Object holiday_desc) {
                this.holiday_desc = holiday_desc;
            }

            /**
             * Same as getHoliday_desc: the caller decides how to read the value.
             */
            public Object getHoliday_rest() {
                return holiday_rest;
            }

            public void setHoliday_rest(Object holiday_rest) {
                this.holiday_rest = holiday_rest;
            }

            public String getIs_good() {
                return is_good;
            }

            public void setIs_good(String is_good) {
                this.is_good = is_good;
            }

            public String getWeek_in_year() {
                return week_in_year;
            }

            public void setWeek_in_year(String week_in_year) {
                this.week_in_year = week_in_year;
            }

            public String getCurrent() {
                return current;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public String getHours_good() {
                return hours_good;
            }

            public void setHours_good(String hours_good) {
                this.hours_good = hours_good;
            }

            public String getXiongshen() {
                return xiongshen;
            }

            public void setXiongshen(String xiongshen) {
                this.xiongshen = xiongshen;
            }

            public String getJishenyiqu() {
                return jishenyiqu;
            }

            public void setJishenyiqu(String jishenyiqu) {
                this.jishenyiqu = jishenyiqu;
            }

            public String getCaishen() {
                return caishen;
            }

            public void setCaishen(String caishen) {
                this.caishen = caishen;
            }

            public String getXishen() {
                return xishen;
            }

            public void setXishen(String xishen) {
                this.xishen = xishen;
            }

            public String getFushen() {
                return fushen;
            }

            public void setFushen(String fushen) {
                this.fushen = fushen;
            }

            public String getTaishen() {
                return taishen;
            }

            public void setTaishen(String taishen) {
                this.taishen = taishen;
            }

            /**
             * Returns the live list reference, so edits made by a caller show up in this record.
             */
            public List<HoursBean> getHours() {
                return hours;
            }

            /**
             * Stores the reference without copying; later edits to the passed list are visible
             * through getHours.
             */
            public void setHours(List<HoursBean> hours) {
                this.hours = hours;
            }

            /**
             * One entry of a day's hour list; all fields are text except the two int bounds at the
             * end.
             */
            public static class HoursBean implements Serializable {

                private String hour;
                private String shi;
                private String shike;
                private String shichen;
                private String xingshen;
                private String zhengchong;
                private String jixiong;
                private String shengxiao;
                private String jishen;
                private String xiongsha;
                private String yi;
                private String ji;
                private String wuxing;
                private String shafang;
                private String caixi;
                private String des;
                /**
                 * Kept as a plain String alongside the other text fields, with no link to
                 * hour_start or hour_end enforced.
                 */
                private String hour_name;
                /**
                 * Start and end bounds are ints defaulting to 0, so an entry missing both reads as
                 * starting and ending at 0; nothing checks that start comes before end.
                 */
                private int hour_start;
                private int hour_end;

                public String getHour() {
                    return hour;
                }

                public void setHour(String hour) {
                    this.hour = hour;
                }

                public String getShi() {
                    return shi;
                }

                public void setShi(String shi) {
                    this.shi = shi;
                }

                public String getShike() {
                    return shike;
                }

                public void setShike(String shike) {
                    this.shike = shike;
                }

                public String getShichen() {
                    return shichen;
                }

                public void setShichen(String shichen) {
                    this.shichen = shichen;
                }

                public String getXingshen() {
                    return xingshen;
                }

                public void setXingshen(String xingshen) {
                    this.xingshen = xingshen;
                }

                public String getZhengchong() {
                    return zhengchong;
                }

                public void setZhengchong(String zhengchong) {
                    this.zhengchong = zhengchong;
                }

                public String getJixiong() {
                    return jixiong;
                }

                public void setJixiong(String jixiong) {
                    this.jixiong = jixiong;
                }

                public String getShengxiao() {
                    return shengxiao;
                }

                public void setShengxiao(String shengxiao) {
                    this.shengxiao = shengxiao;
                }

                public String getJishen() {
                    return jishen;
                }

                public void setJishen(String jishen) {
                    this.jishen = jishen;
                }

                public String getXiongsha() {
                    return xiongsha;
                }

                public void setXiongsha(String xiongsha) {
                    this.xiongsha = xiongsha;
                }

                public String getYi() {
                    return yi;
                }

                public void setYi(String yi) {
                    this.yi = yi;
                }

                public String getJi() {
                    return ji;
                }

                public void setJi(String ji) {
                    this.ji = ji;
                }

                public String getWuxing() {
                    return wuxing;
                }

                public void setWuxing(String wuxing) {
                    this.wuxing = wuxing;
                }

                public String getShafang() {
                    return shafang;
                }

                public void setShafang(String shafang) {
                    this.shafang = shafang;
                }

                public String getCaixi() {
                    return caixi;
                }

                public void setCaixi(String caixi) {
                    this.caixi = caixi;
                }

                public String getDes() {
                    return des;
                }

                public void setDes(String des) {
                    this.des = des;
                }

                public String getHour_name() {
                    return hour_name;
                }

                public void setHour_name(String hour_name) {
                    this.hour_name = hour_name;
                }

                /**
                 * Returns 0 when the bound was never set.
                 */
                public int getHour_start() {
                    return hour_start;
                }

                public void setHour_start(int hour_start) {
                    this.hour_start = hour_start;
                }

                /**
                 * Returns 0 when unset; compared with getHour_start it could give an entry whose
                 * end equals its start.
                 */
                public int getHour_end() {
                    return hour_end;
                }

                public void setHour_end(int hour_end) {
                    this.hour_end = hour_end;
                }
            }
        }
    }
}
