/*
 * Carries the parsed response of CalendarApi.joinActivity: an error code, a message and a data
 * object. The data object's fields, together with one nested ApidataBean, are exposed only through
 * getters and setters. Nothing here computes, checks or converts a value, so callers read exactly
 * what the response held.
 */
package com.mm.calendar.bean;

public class CheckinBean {

    /**
     * Primitive int, so it stays 0 unless the response sets it.
     */
    private int error;
    private String message;
    private DataBean data;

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
     * Null unless the response carried a data object, so callers check before reaching into
     * DataBean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String typename;
        private int score;
        private String bigscore;
        private String daymax;
        /**
         * Nested block that stays null when the response has no apidata.
         */
        private ApidataBean apidata;
        private String freenum;
        /**
         * Because these counters are primitive int, an absent value and a real 0 look the same to
         * callers.
         */
        private int mychangescore;
        private int myjointimes;
        private int myfreetimes;
        private int status;
        private int free;
        private int myscore;
        private String info;
        private int usescore;
        private int nextstatus;
        private int nextfree;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getBigscore() {
            return bigscore;
        }

        public void setBigscore(String bigscore) {
            this.bigscore = bigscore;
        }

        public String getDaymax() {
            return daymax;
        }

        public void setDaymax(String daymax) {
            this.daymax = daymax;
        }

        public String getFreenum() {
            return freenum;
        }

        public void setFreenum(String freenum) {
            this.freenum = freenum;
        }

        public int getMychangescore() {
            return mychangescore;
        }

        public void setMychangescore(int mychangescore) {
            this.mychangescore = mychangescore;
        }

        public int getMyjointimes() {
            return myjointimes;
        }

        public void setMyjointimes(int myjointimes) {
            this.myjointimes = myjointimes;
        }

        public int getMyfreetimes() {
            return myfreetimes;
        }

        public void setMyfreetimes(int myfreetimes) {
            this.myfreetimes = myfreetimes;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getMyscore() {
            return myscore;
        }

        public void setMyscore(int myscore) {
            this.myscore = myscore;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getUsescore() {
            return usescore;
        }

        public void setUsescore(int usescore) {
            this.usescore = usescore;
        }

        public int getNextstatus() {
            return nextstatus;
        }

        public void setNextstatus(int nextstatus) {
            this.nextstatus = nextstatus;
        }

        public int getNextfree() {
            return nextfree;
        }

        public void setNextfree(int nextfree) {
            this.nextfree = nextfree;
        }

        public ApidataBean getApidata() {
            return apidata;
        }

        public void setApidata(ApidataBean apidata) {
            this.apidata = apidata;
        }

        /**
         * Block read from data.apidata: three int fields and one String, rule_type, each with a
         * plain getter and setter.
         */
        public static class ApidataBean {
            private int all_num;
            /**
             * Like all_num and setscore, defaults to 0 when absent, so a missing value cannot be
             * told apart from a zero.
             */
            private int the_num;
            private String rule_type;
            private int setscore;

            public int getAll_num() {
                return all_num;
            }

            public void setAll_num(int all_num) {
                this.all_num = all_num;
            }

            public int getThe_num() {
                return the_num;
            }

            public void setThe_num(int the_num) {
                this.the_num = the_num;
            }

            public String getRule_type() {
                return rule_type;
            }

            public void setRule_type(String rule_type) {
                this.rule_type = rule_type;
            }

            public int getSetscore() {
                return setscore;
            }

            public void setSetscore(int setscore) {
                this.setscore = setscore;
            }
        }


    }
}
