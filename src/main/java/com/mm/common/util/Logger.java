package com.mm.common.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "mmcalendar";

    /** Turns on the SDKs' own request and event logging (XHttpInit, UmengInit). */
    public static boolean debugEnabled = false;

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
