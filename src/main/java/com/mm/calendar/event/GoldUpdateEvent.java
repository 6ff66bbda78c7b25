package com.mm.calendar.event;

/** The user signed in; pages refresh their coin views. */
public class GoldUpdateEvent {
}
