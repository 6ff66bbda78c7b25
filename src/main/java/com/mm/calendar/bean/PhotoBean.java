package com.mm.calendar.bean;

/** A photo list reply; MainViewModel keeps a list of its entries. */
public class PhotoBean {
    public static class DataBean {
    }
}
