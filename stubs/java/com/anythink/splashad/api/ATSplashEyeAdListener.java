// Stand-in for the AnyThink ad SDK (an ad service, not served here): a splash-eye ad's events.
package com.anythink.splashad.api;

import android.view.View;

public interface ATSplashEyeAdListener {
    void onAnimationStart(View splashView);

    void onAdDismiss(boolean isSupportEyeSplash, String errorMsg);
}
