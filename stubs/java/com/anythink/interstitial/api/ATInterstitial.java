// Stand-in for the AnyThink ad SDK (an ad service, not served here): an interstitial: it loads at once and, shown, closes itself after a moment.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.callBack(() -> {
            ready = !ATSDK.loadsFail();
            if (listener == null) return;
            if (ready) listener.onInterstitialAdLoaded();
            else listener.onInterstitialAdLoadFail(AdError.noFill());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo();
        ATSDK.callBack(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
        ATSDK.callBack(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        }, 1000);
    }
}
