/*
 * Collects device, network and SIM details and, for requests to the app's own server, appends them
 * to the URL as query parameters. appendDeviceParams drives this, calling the getters below and
 * CalendarHelper.getAndroidId for each value. Each getter here except isSimReady and
 * getNetworkTypeName checks the PrivacyAgreement flag in PrefsHelper itself and returns an empty
 * string or 0 until it is true; getNetworkTypeName inherits that check through getNetworkType.
 * getMacAddress also returns a fixed address string whenever it cannot read a wlan0 interface.
 */
package com.mm.calendar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mm.calendar.App;
import com.mm.common.util.AppHelper;
import com.mm.common.util.DeviceUtils;
import com.mm.common.util.PrefsHelper;
import com.mm.common.util.DimenUtils;

import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * 手机信息
 */
public class DeviceInfoUtils {

    /**
     * 用于将设备及应用程序相关参数添加到指定的 URL 中，并生成带有查询参数的完整 URL。
     */
    public static String appendDeviceParams(Context ctx, String url) {
        // Only URLs of the app's own server (Constants.apiBaseUrl) get parameters; null and every other
        // URL come back unchanged.
        try {
            if (url != null && url.startsWith(com.mm.common.util.Constants.apiBaseUrl)) {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                // Picks ? or & so the first parameter joins any existing query: a URL that already
                // holds ?a=1 gets &dn=... appended.
                String q = "?";
                if (url.contains("?")) {
                    q = "&";
                }
                StringBuilder sb = new StringBuilder();
                // dn carries App.getOaid() when App.canReportOaid() allows it and the Android ID
                // otherwise, so in the second case dn and adid hold the same value.
                if (App.canReportOaid()) {
                    sb.append(q + "dn=").append(App.getOaid());
                } else {
                    sb.append(q + "dn=").append(CalendarHelper.getAndroidId(ctx));
                }
                sb.append("&adid=").append(CalendarHelper.getAndroidId(ctx));
                sb.append("&imei=").append(DeviceUtils.getImei(ctx));
                sb.append("&mac=").append(getMacAddress());
                // Only brand and model go through URLEncoder with UTF-8; an empty value from the
                // privacy check encodes to an empty string.
                sb.append("&brand=").append(URLEncoder.encode(getDeviceBrand(), "UTF-8"));
                sb.append("&model=").append(URLEncoder.encode(getDeviceModel(), "UTF-8"));
                sb.append("&nt=").append(getNetworkType(ctx));
                sb.append("&fr=").append("android");
                sb.append("&app_vcode=").append(AppHelper.getVersionCode(packageInfo));
                sb.append("&telecom=").append(getOperatorType(ctx));
                sb.append("&os_ver=").append(getOsVersion());
                sb.append("&w=").append(DimenUtils.getScreenWidth() + "");
                sb.append("&h=").append(DimenUtils.getScreenHeight() + "");
                return url + sb.toString();
            }
        } catch (Exception | NoSuchMethodError e) {
            // Any failure, including a missing package entry or a NoSuchMethodError thrown inside
            // the block, drops the whole suffix and falls through to return the URL unchanged.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 用于获取设备的 MAC 地址。
     */
    private static String getMacAddress() {
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return "";
        }
        try {
            // Only the first interface named wlan0, in any case, is read. Other interfaces are
            // skipped, and a wlan0 without a hardware address yields an empty string.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X writes each byte as two uppercase hex digits, reading negative bytes as
                    // unsigned, and the trailing colon is dropped afterwards: bytes 0x0A and 0xFF
                    // give 0A:FF.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no wlan0 exists or listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取运营商类型代码，未知时为0
     */
    public static int getOperatorType(Context context) {
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return 0;
        }
        // Stays 0 when no SIM is ready or when the network operator code matches none of the three
        // groups below; each group maps to its own fixed result code.
        int operatorType = 0;
        if (!isSimReady(context)) {
            return operatorType;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        // Comparing with the literal first keeps a null operator string from throwing.
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            operatorType = 70123;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) ||
                "46007".equals(operator)) {
            operatorType = 70120;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            operatorType = 70121;
        }
        return operatorType;
    }

    /**
     * SIM卡是否可用
     *
     * @return true:可用
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only SIM_STATE_READY counts; any other SIM state returns false.
        return simState == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 获取网络类型名
     */
    public static String getNetworkTypeName(Context context) {
        int newType = getNetworkType(context);
        String typeName = "";
        // Code 2 has no case here, so it and any unexpected value end up as other; 0, from no
        // network or from the privacy check, gives NONE.
        switch (newType) {
            case 0:
                typeName = "NONE";
                break;
            case 1:
                typeName = "WIFI";
                break;
            case 3:
                typeName = "2G";
                break;
            case 4:
                typeName = "3G";
                break;
            case 5:
                typeName = "4G";
                break;
            case 6:
                typeName = "5G";
                break;
            default:
                typeName = "other";
        }
        return typeName;
    }

    /**
     * 获取当前网络类型 0:NONE/1:WIFI/2:其他/3:2g/4:3g/5:4g/6:5g
     */
    public static int getNetworkType(Context context) {
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return 0;
        }
        // Stays 0 when there is no connectivity service, no available active network, a mobile
        // connection that is neither connected nor connecting, or an exception before a value is
        // set.
        int newType = 0;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return newType;
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return newType;
            }
            // Wi-Fi is checked first and wins whenever it is connected or connecting, even if the
            // active network is mobile.
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State wifi = wifiInfo.getState();
                if (wifi != null) {
                    if (NetworkInfo.State.CONNECTED == wifi || NetworkInfo.State.CONNECTING == wifi) {
                        newType = 1;
                        return newType;
                    }
                }
            }
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                NetworkInfo.State mobile = mobileInfo.getState();
                String subTypeName = mobileInfo.getSubtypeName();
                int subType = info.getSubtype();
                String subName = info.getSubtypeName();
                if (mobile != null) {
                    if (NetworkInfo.State.CONNECTED == mobile || NetworkInfo.State.CONNECTING == mobile) {
                        // The generation comes from the active network's subtype, not from
                        // mobileInfo: for example, LTE gives 5 and HSPA gives 4.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                newType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                newType = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                newType = 5;
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                newType = 6;
                                break;
                            default:
                                // Subtypes not listed fall back on mobileInfo's subtype name:
                                // TD-SCDMA, WCDMA or CDMA2000, in any case, count as 3G (4), and
                                // anything else as 2.
                                if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                        subTypeName.equalsIgnoreCase("WCDMA") ||
                                        subTypeName.equalsIgnoreCase("CDMA2000")) {
                                    newType = 4;
                                } else {
                                    newType = 2;
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newType;
    }


    /**
     * 获取设备操作系统版本
     *
     * @return 返回设备操作系统版本
     */
    public static String getOsVersion() {
        // Like the model and brand getters below, this returns an empty string until the privacy
        // flag is set, and the matching Build field after that.
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return "";
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     *
     * @return 返回设备型号
     */
    public static String getDeviceModel() {
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return "";
        }
        return Build.MODEL;
    }

    /**
     * 获取设备品牌
     *
     * @return 返回设备品牌
     */
    public static String getDeviceBrand() {
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return "";
        }
        return Build.BRAND;
    }
}
