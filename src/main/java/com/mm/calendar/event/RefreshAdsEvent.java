package com.mm.calendar.event;

/** Ad slots are to be reloaded. */
public class RefreshAdsEvent {
}
