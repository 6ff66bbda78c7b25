/*
 * Plain holder of five String properties describing a phone, each with a getter and setter and no
 * logic or validation.
 */
package com.mm.calendar.bean;

public class PhoneInfoBean {
    /**
     * 手机品牌
     */
    private String 手机品牌;
    /**
     * 手机型号
     */
    private String 手机型号;
    /**
     * 系统版本
     */
    private String 系统版本;
    private String 万年黄历版本;
    /**
     * CPU
     */
    private String CPU;

    public String get手机品牌() {
        return 手机品牌;
    }

    public void set手机品牌(String 手机品牌) {
        this.手机品牌 = 手机品牌;
    }

    public String get手机型号() {
        return 手机型号;
    }

    public void set手机型号(String 手机型号) {
        this.手机型号 = 手机型号;
    }

    public String get系统版本() {
        return 系统版本;
    }

    public void set系统版本(String 系统版本) {
        this.系统版本 = 系统版本;
    }

    public String get一键换机版本() {
        return 万年黄历版本;
    }

    public void set万年黄历版本(String 万年黄历版本) {
        this.万年黄历版本 = 万年黄历版本;
    }

    public String getCPU() {
        return CPU;
    }

    /**
     * The argument is named cPU and is assigned through this.CPU, so the parameter does not shadow
     * the field.
     */
    public void setCPU(String cPU) {
        this.CPU = cPU;
    }
}
