package com.mm.module_weather2.util;

import android.app.Activity;

/**
 * Paints the status bar of an activity in a colour value.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
