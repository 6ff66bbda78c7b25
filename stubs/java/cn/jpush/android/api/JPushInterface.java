// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): set-up and open reports.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setChannel(Context context, String channel) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
