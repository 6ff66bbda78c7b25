/*
 * Lazy singleton over the "share_data" SharedPreferences file in private mode. It keeps one shared
 * Editor and commits synchronously after every int or long write.
 */
package com.mm.module_weather2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.base.base.BaseApplication;

public class SharedPrefs {
    private SharedPrefs() {
        // prefName is already set here, because instance field initializers run before the
        // constructor body whatever their textual position.
        prefs = BaseApplication.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static SharedPrefs instance;
    private String prefName = "share_data";

    public static SharedPrefs getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists. Later calls
        // return the cached object without synchronizing.
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    public void putInt(String key ,int val){
        editor.putInt(key, val);
        // commit() writes to disk before returning. Its boolean result is ignored, so a failed
        // write goes unreported.
        editor.commit();
    }

    public int getInt(String key,int default_key){
        return prefs.getInt(key, default_key);
    }

    public void putLong(String key ,long val){
        editor.putLong(key, val);
        editor.commit();
    }

    public long getLong(String key,long default_key){
        return prefs.getLong(key, default_key);
    }
}
