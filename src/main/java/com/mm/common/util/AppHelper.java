package com.mm.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mm.base.base.BaseApplication;
import com.mm.calendar.statistics.EventCollector;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class AppHelper {

    /** Counts a user action (event id and its label) for the statistics' /behavior batches. */
    public static void trackEvent(String id, String label) {
        Logger.logInfo("event " + id + " " + label);
        EventCollector.onEvent(id, label);
    }

    /** A page that goes out of sight reports nothing. */
    public static void doNothing(String id, String label) {
    }

    /** "1" when the preference holds today's date (yyyy-MM-dd), else "0". */
    public static String todayFlag(String prefKey) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return today.equals(PrefsHelper.getString(prefKey, "")) ? "1" : "0";
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    /**
     * Whether a server config entry names this build: its comma-separated version codes hold the
     * app's version code and its comma-separated channels hold the app's channel.
     */
    public static boolean matchesVersionChannel(String vcode, String channel) {
        Context context = BaseApplication.getContext();
        String version = DeviceUtils.getVersionCode(context);
        return !version.isEmpty() && !TextUtils.isEmpty(vcode) && !TextUtils.isEmpty(channel)
                && Arrays.asList(vcode.split(",")).contains(version)
                && Arrays.asList(channel.split(",")).contains(getChannel(Constants.channelMetaKey));
    }

    /** The channel the build was made for, from the manifest's meta-data; "" when absent. */
    public static String getChannel(String metaKey) {
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(metaKey) != null) {
                return String.valueOf(info.metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getVersionCode(PackageInfo packageInfo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
    }
}
