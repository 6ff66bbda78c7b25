package com.mm.calendar.event;

/** The fortune profile changed. */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
