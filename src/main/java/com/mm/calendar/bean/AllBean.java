package com.mm.calendar.bean;

/** The envelope every answer of the app's server shares: a code (0 is success) and its message. */
public class AllBean {
    private int error;
    private String message;

    public int getError() {
        return error;
    }
}
