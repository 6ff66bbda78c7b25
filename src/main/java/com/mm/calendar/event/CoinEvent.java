package com.mm.calendar.event;

/** The coin balance changed; type 1 asks for the user to be reloaded with the token just kept. */
public class CoinEvent {

    public final int type;
    public final String message;

    public CoinEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
