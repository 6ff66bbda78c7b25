/*
 * Static helpers that read device state: network, maker, Wi-Fi, battery, SIM, lock screen,
 * brightness, volume, ABI, package version, screen size and su files, plus a jump to the app's
 * system settings page. Nothing is kept between calls, so each getter queries its system service,
 * the battery broadcast or the package manager afresh. A missing service, broadcast or package
 * info yields an empty string or 0 rather than an exception. isNetworkAvailable reads
 * BaseApplication's context, while the other methods use the Context or Activity they are given.
 */
package com.mm.common.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mm.base.base.BaseApplication;

import java.io.File;

/** What the statistics and the settings screens read off the device. */
public class DeviceUtils {

    /**
     * Only the active network counts. A null ConnectivityManager, no active network, or one that
     * is still connecting all give false, because isConnected must be true.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when any given name equals Build.MANUFACTURER or Build.BRAND, ignoring case, so a
     * device is caught by either field; an empty name list gives false.
     */
    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    /**
     * Two brand names share this check, so callers cannot tell them apart.
     */
    public static boolean isHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi", "redmi");
    }

    /**
     * Three brand names share this check.
     */
    public static boolean isOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return isBrand("vivo", "iqoo");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    public static boolean isSmartisan() {
        return isBrand("smartisan");
    }

    /** Opens the app's own settings page, where each ROM keeps its background and auto-start switches. */
    private static void goAppSettings(Activity activity) {
        // Each goXxxSetting method ends here. The package: URI opens the details page of this app,
        // and startActivity runs on the given activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Every per-maker method below makes the same goAppSettings call, so each maker lands on the
     * same page; giving one maker another screen means changing only its method.
     */
    public static void goHuaweiSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goXiaomiSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goOppoSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goVivoSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goMeizuSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goSamsungSetting(Activity activity) {
        goAppSettings(activity);
    }

    public static void goSmartisanSetting(Activity activity) {
        goAppSettings(activity);
    }

    private static WifiInfo wifi(Context context) {
        // Uses the application context for the Wi-Fi service. A null manager gives null, which
        // each Wi-Fi getter below turns into an empty string.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getSsid(Context context) {
        WifiInfo info = wifi(context);
        // The SSID can come wrapped in double quotes, and replace strips every quote, so "Home"
        // with its quotes becomes Home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifi(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getIpAddress(Context context) {
        WifiInfo info = wifi(context);
        if (info == null) return "";
        int ip = info.getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    private static Intent battery(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last value at
        // once without subscribing, so nothing needs unregistering.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        // EXTRA_LEVEL counts against EXTRA_SCALE, which is not read here, so this is a percentage
        // only where the scale is 100.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public static boolean isCharging(Context context) {
        Intent intent = battery(context);
        int status = intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging. A missing broadcast gives status 0, which matches
        // neither constant, so the result is false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** The battery temperature in °C. */
    public static String getTemperature(Context context) {
        Intent intent = battery(context);
        // The extra is in tenths of a degree, so 287 becomes "28.7".
        return intent == null ? "" : String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
    }

    public static int getUsbState(Context context) {
        Intent intent = battery(context);
        // Only USB power gives 1; other power sources and unplugged give 0.
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0;
    }

    /** 1 when a SIM card is in and ready, else 0. */
    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other SIM state, such as absent or locked, gives 0.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static int getVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This is the raw step of the media stream only, not a fraction of its maximum.
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static String getCpuInfo() {
        // The first ABI is the device's preferred one, such as arm64-v8a. It names an instruction
        // set, not a processor model.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** 1 while the screen is locked, else 0. */
    public static int getLockScreenState(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked() ? 1 : 0;
    }

    /** The IMEI needs a privilege that apps no longer get: the Android id stands in for it. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string.
        return id == null ? "" : id;
    }

    public static String getUid(Context context) {
        return String.valueOf(context.getApplicationInfo().uid);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info only. Any failure gives null, which both version
            // getters turn into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(AppHelper.getVersionCode(info));
    }

    /** The screen size in pixels, "width*height". */
    public static String getPixel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so a rotated phone swaps the two numbers,
        // e.g. 1080*2340 becomes 2340*1080.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** 1 when the device is rooted (an su binary is present), else 0. */
    public static int getYueyu() {
        // The first of the four fixed paths that holds a file named su returns 1, so the order
        // only affects speed.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) return 1;
        }
        return 0;
    }
}
