/*
 * Keeps one splash-eye ad object in a static field reachable anywhere in the process.
 */
package com.mm.calendar.splasheye;

import com.anythink.splashad.api.IATSplashEyeAd;

public class SplashEyeHolder {
    /**
     * 开屏眼睛广告对象
     */
    public static IATSplashEyeAd splashEyeAd;
}
