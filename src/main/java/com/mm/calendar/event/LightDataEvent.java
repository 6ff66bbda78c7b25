package com.mm.calendar.event;

/** A page handed the lamp-lighting data to the app. */
public class LightDataEvent {

    public final String data;

    public LightDataEvent(String data) {
        this.data = data;
    }
}
