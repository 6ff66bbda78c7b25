package com.mm.calendar.bean;

import org.litepal.crud.LitePalSupport;

/** A red packet the red-packet assistant saw (LitePal entity): who sent it, its text and when. */
public class HongbaoBean extends LitePalSupport {

    private String sender;
    private String content;
    private long time;

    public HongbaoBean() {
    }

    public HongbaoBean(String sender, String content, long time) {
        this.sender = sender;
        this.content = content;
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
