// Stand-in for the AnyThink ad SDK (an ad service, not served here): a banner: loading shows a blank placeholder that reports a tap.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    /**
     * The placement ID is ignored in this stub, unlike the AnyThink SDK, which loads the banner
     * for that placement.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.callBack(() -> {
            if (listener == null) return;
            if (ATSDK.loadsFail()) {
                listener.onBannerFailed(AdError.noFill());
                return;
            }
            ATAdInfo info = new ATAdInfo();
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setOnClickListener(v -> listener.onBannerClicked(info));
            removeAllViews();
            // a banner's height: 50 dp
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
