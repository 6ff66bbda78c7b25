// Stand-in for the AnyThink ad SDK (an ad service, not served here): a loaded native ad: the renderer draws its placeholder content into the ad view, and its
// click views and the close button report to the listeners.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {

    private final ATAdInfo info = new ATAdInfo();
    private final CustomNativeAd content = new CustomNativeAd();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        if (destroyed || adView == null || renderer == null) return;
        View view = renderer.createView(adView.getContext(), info.getNetworkFirmId());
        renderer.renderAdView(view, content);
        adView.removeAllViews();
        adView.addView(view);
        if (eventListener != null) ATSDK.callBack(() -> eventListener.onAdImpressed(adView, info));
    }

    /** Makes the click views report clicks; a view tagged "close" is the close button. */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        if (clickViews == null) return;
        for (View v : clickViews) {
            if ("close".equals(v.getTag())) {
                v.setOnClickListener(c -> {
                    if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info);
                });
            } else {
                v.setOnClickListener(c -> {
                    if (eventListener != null) eventListener.onAdClicked(adView, info);
                });
            }
        }
    }

    /** Makes the whole ad view report clicks. */
    public void prepare(ATNativeAdView adView) {
        prepare(adView, java.util.Collections.singletonList(adView), null);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        destroyed = true;
    }
}
