package com.mm.module_weather2.util;

public class TimeUtils {

    /** Whole days from start to end (both in milliseconds). */
    public static int daysBetween(long start, long end) {
        return (int) ((end - start) / (24L * 60 * 60 * 1000));
    }
}
