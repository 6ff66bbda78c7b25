package com.mm.calendar.utils;

/** When set, the main screen does not offer to pin the weather widget. */
public class WidgetPinFlag {

    public static boolean disabled;
}
