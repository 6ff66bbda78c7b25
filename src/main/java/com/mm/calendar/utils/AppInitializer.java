package com.mm.calendar.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs set-up work off the main thread, one task after another, once the application exists
 * (ad helpers are made here; a task may wait, as the reward's delayed coin refresh does).
 */
public class AppInitializer {

    private static AppInitializer instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) instance = new AppInitializer();
        return instance;
    }

    public void runWhenReady(Runnable task) {
        executor.execute(task);
    }
}
