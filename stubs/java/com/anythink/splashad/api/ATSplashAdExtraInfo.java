// Stand-in for the AnyThink ad SDK (an ad service, not served here): what a dismissed splash hands on: the splash-eye ad, if any.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {

    private final IATSplashEyeAd atSplashEyeAd;

    public ATSplashAdExtraInfo(IATSplashEyeAd atSplashEyeAd) {
        this.atSplashEyeAd = atSplashEyeAd;
    }

    public IATSplashEyeAd getAtSplashEyeAd() {
        return atSplashEyeAd;
    }
}
