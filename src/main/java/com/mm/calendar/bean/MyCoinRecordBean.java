package com.mm.calendar.bean;

import java.util.List;

/** The coin record (/api/wx/wxactivitylog): error 0 means success; data lists the entries, newest first. */
public class MyCoinRecordBean {

    private int error;
    private String message;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One entry: what earned or spent the coins, how many (negative when spent), when, and 收入 or 支出. */
    public static class DataBean {
        private String name;
        private String score;
        private String time;
        private String state;

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }

        public String getState() {
            return state;
        }
    }
}
