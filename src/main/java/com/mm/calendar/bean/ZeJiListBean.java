package com.mm.calendar.bean;

import java.util.List;

/** The yi (auspicious) categories (/api/wnl/yijilist2): error 0 means success; each group of data lists its words. */
public class ZeJiListBean {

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

    /** A category (name) and its words. */
    public static class DataBean {
        private String name;
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /** A yi word, its id and its explanation. */
        public static class SubBean {
            private int id;
            private String word;
            private String info;

            public int getId() {
                return id;
            }

            public String getWord() {
                return word;
            }

            public String getInfo() {
                return info;
            }
        }
    }
}
