/*
 * Wraps a response whose code, message and payload are served from its own error, message and data
 * fields through the overridden ApiResult accessors, with success meaning error equals 0. DataBean
 * mixes types: score, bigscore, daymax, freenum and usescore are Strings, while myscore,
 * mychangescore, myjointimes, myfreetimes, status, free, nextstatus and nextfree are ints. Every
 * accessor is a direct read or write with no arithmetic or checks.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

public class ShareResultBean<T> extends ApiResult<T> {
    private int error;
    private String message;
    private T data;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * error 0 yields true; error 2 yields false even if data was also filled in.
     */
    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }

    /**
     * Unset int fields read 0 while unset String fields read null, so a missing myscore appears as
     * 0 but a missing score appears as null; comparing myscore with score or daymax requires
     * parsing the String side first.
     */
    public static class DataBean {

        private String id;
        private String typename;
        private String score;
        private int myscore;
        private String bigscore;
        private String daymax;
        private String freenum;
        private int mychangescore;
        private int myjointimes;
        private int myfreetimes;
        private int status;
        private int free;
        private String info;
        /**
         * usescore is a String although myscore and mychangescore are ints, and nothing here keeps
         * these values consistent with one another.
         */
        private String usescore;
        /**
         * nextstatus and nextfree sit alongside status and free but are independent fields;
         * setting one pair never updates the other.
         */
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getMyscore() {
            return myscore;
        }

        public void setMyscore(int myscore) {
            this.myscore = myscore;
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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getUsescore() {
            return usescore;
        }

        public void setUsescore(String usescore) {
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


    }
}
