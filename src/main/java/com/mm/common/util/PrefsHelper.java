/*
 * Typed get and put wrappers over one private SharedPreferences file, share_data, looked up
 * through the application context on every call. Writes use apply, so they reach memory at once
 * and disk later, and a read right after a put already sees the new value.
 */
package com.mm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.base.base.BaseApplication;

/** The app's settings, in the same preference file as module_weather2's SharedPrefs. */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string here and as 0 in getInt(key).
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void removeKey(String key) {
        // Removing a key makes the next read return the caller's default again.
        prefs().edit().remove(key).apply();
    }

    /** Whether the user is marked as a fan; the almanac requests send it as "isfan". */
    public static boolean isFanUser() {
        // Reads key isFanUser, false until something stores true.
        return getBoolean("isFanUser", false);
    }
}
