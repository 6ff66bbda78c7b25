package com.mm.calendar.event;

/** The user signed out. */
public class ExitEvent {
}
