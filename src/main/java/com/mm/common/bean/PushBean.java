/*
 * Serializable push message with a private msg_id and public title, activity, text and url. Only
 * title and text have getters, and the no-argument constructor leaves every field null.
 */
package com.mm.common.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

    private String msg_id;

    public String title;
    public String activity;

    public String text;
    public String url;

    public PushBean() {
    }

    public PushBean(String msg_id, String title, String text, String url,String activity) {
        this.msg_id = msg_id;
        this.title = title;
        this.text = text;
        this.url = url;
        this.activity=activity;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
