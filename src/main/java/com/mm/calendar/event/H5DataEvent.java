package com.mm.calendar.event;

/** A page handed its data to the app. */
public class H5DataEvent {

    public final String data;

    public H5DataEvent(String data) {
        this.data = data;
    }
}
