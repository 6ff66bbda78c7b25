package com.mm.calendar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread once the application has been set up. */
public class AppInitializer {

    private static AppInitializer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) instance = new AppInitializer();
        return instance;
    }

    public void runWhenReady(Runnable task) {
        handler.post(task);
    }
}
