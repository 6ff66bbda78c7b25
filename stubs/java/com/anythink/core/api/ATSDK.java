// Stand-in for the AnyThink ad SDK (an ad service, not served here): set-up, and the switch a test uses to make every ad load fail.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static boolean failLoads;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    /** For tests: every later ad load fails with a "no fill" error while this is set. */
    public static void setLoadsFail(boolean fail) {
        failLoads = fail;
    }

    /** For the stand-in's ad classes: whether loads fail now. */
    public static boolean loadsFail() {
        return failLoads;
    }

    /** For the stand-in's ad classes: runs the callback on the main thread, as the SDK calls back. */
    public static void callBack(Runnable r) {
        MAIN.post(r);
    }

    public static void callBack(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
