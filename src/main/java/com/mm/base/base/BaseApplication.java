package com.mm.base.base;

import android.app.Application;
import android.content.Context;

/**
 * The application base the common module stands on: a static context for code that has none, and
 * the device-id state that MdidInit fills in (the OAID, see App.getOaid).
 */
public class BaseApplication extends Application {

    private static Context context;

    public static String oaid = "";

    public static boolean initialized;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
