/*
 * Wraps a response whose status, message and payload come from its own error, message and data
 * fields through the overridden ApiResult accessors, so isSuccess is true only when error is 0.
 * Unlike the other response classes here, it also implements Serializable. DataBean is a flat
 * record of fifteen String fields, each with a matching getter and setter and no logic.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;

public class SetYunshiBean<T> extends ApiResult<T> implements Serializable {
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
     * Only error is consulted: 0 returns true, and any other value, negatives included, returns
     * false.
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
     * All fifteen fields are Strings, gy, gm and gd included, so a caller that needs numbers must
     * parse them and handle null for unset values.
     */
    public static class DataBean {

        private String gy;
        private String gm;
        private String gd;
        /**
         * name and sex are stored exactly as passed; neither setter trims or validates.
         */
        private String name;
        private String sex;
        private String ny;
        private String nm;
        private String nd;
        private String nsx;
        private String nsxe;
        private String nmwz;
        private String ndwz;
        private String nytg;
        private String xzid;
        private String xz;

        public String getGy() {
            return gy;
        }

        public void setGy(String gy) {
            this.gy = gy;
        }

        public String getGm() {
            return gm;
        }

        public void setGm(String gm) {
            this.gm = gm;
        }

        public String getGd() {
            return gd;
        }

        public void setGd(String gd) {
            this.gd = gd;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNy() {
            return ny;
        }

        public void setNy(String ny) {
            this.ny = ny;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public String getNd() {
            return nd;
        }

        public void setNd(String nd) {
            this.nd = nd;
        }

        public String getNsx() {
            return nsx;
        }

        public void setNsx(String nsx) {
            this.nsx = nsx;
        }

        public String getNsxe() {
            return nsxe;
        }

        public void setNsxe(String nsxe) {
            this.nsxe = nsxe;
        }

        public String getNmwz() {
            return nmwz;
        }

        public void setNmwz(String nmwz) {
            this.nmwz = nmwz;
        }

        public String getNdwz() {
            return ndwz;
        }

        public void setNdwz(String ndwz) {
            this.ndwz = ndwz;
        }

        public String getNytg() {
            return nytg;
        }

        public void setNytg(String nytg) {
            this.nytg = nytg;
        }

        public String getXzid() {
            return xzid;
        }

        public void setXzid(String xzid) {
            this.xzid = xzid;
        }

        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }
    }
}
