// Stand-in for the AnyThink ad SDK (an ad service, not served here): loads native ads for a placement.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {

    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        ATSDK.callBack(() -> {
            if (ATSDK.loadsFail()) {
                listener.onNativeAdLoadFail(AdError.noFill());
            } else {
                loaded = new NativeAd();
                listener.onNativeAdLoaded();
            }
        });
    }

    /** The ad the last request loaded, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
