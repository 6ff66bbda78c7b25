package com.mm.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of strings and serializable objects, one file per key under the app's cache
 * folder, each with an optional lifetime. Every caller shares the one store.
 */
public class CacheUtils {

    private static CacheUtils instance;
    private final File dir;

    private CacheUtils(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheUtils");
        dir.mkdirs();
    }

    public static synchronized CacheUtils getInstance(Context context) {
        if (instance == null) instance = new CacheUtils(context);
        return instance;
    }

    private File file(String key) {
        return new File(dir, SignUtils.sign(key));
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** Keeps the value for the given seconds; 0 keeps it until it is removed. */
    public void put(String key, Serializable value, int seconds) {
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The value kept under key, or null when there is none or its lifetime is over. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            long expiry = in.readLong();
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                f.delete();
                return null;
            }
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
