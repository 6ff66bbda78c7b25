// Stand-in for the AnyThink ad SDK (an ad service, not served here): a splash ad: it loads at once, shows a blank placeholder in the container and is dismissed
// after a moment, handing on no splash-eye ad.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {

    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashAdListener listener, int fetchTimeout) {
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        ATSDK.callBack(() -> {
            ready = !ATSDK.loadsFail();
            if (ready) listener.onAdLoaded(false);
            else listener.onNoAdError(AdError.noFill());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || container == null) return;
        ready = false;
        ATAdInfo info = new ATAdInfo();
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATSDK.callBack(() -> listener.onAdShow(info));
        ATSDK.callBack(() -> listener.onAdDismiss(info, new ATSplashAdExtraInfo(null)), 1500);
    }

    /** Releases the ad (the SDK spells it this way). */
    public void onDestory() {
        ready = false;
    }
}
