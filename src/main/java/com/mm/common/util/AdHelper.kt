/*
 * Puts two kinds of ad into a caller's container through the AnyThink SDK: a banner view that
 * loads itself, and a native ad drawn by AdHelper2. Each clears the container before adding its
 * ad, wraps its load listener with AdStatisticsProxy and only logs failures. A failed native load
 * leaves the container as it was, while a failed banner leaves the banner view in place.
 */
package com.mm.common.util

import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.mm.common.ads.AdStatisticsProxy

/** Small ad slots: a banner in a container, and a floating icon ad. */
object AdHelper {

    /** Loads the banner of adId into container; onClick runs when it is tapped. */
    @JvmStatic
    fun loadBanner(activity: Activity?, container: ViewGroup, adId: String, onClick: () -> Unit) {
        // A null activity returns before anything is created, so the container keeps its current
        // content.
        if (activity == null) return
        val banner = ATBannerView(activity)
        banner.setPlacementId(adId)
        banner.setBannerAdListener(AdStatisticsProxy.wrap<ATBannerListener>(object : ATBannerListener {
            override fun onBannerLoaded() {}
            override fun onBannerFailed(adError: AdError) {
                Logger.logInfo("banner $adId: ${adError.fullErrorInfo}")
            }
            override fun onBannerClicked(info: ATAdInfo?) = onClick()
            override fun onBannerShow(info: ATAdInfo?) {}
            // Closing the banner removes it from the container, which is then left empty.
            override fun onBannerClose(info: ATAdInfo?) {
                container.removeView(banner)
            }
            override fun onBannerAutoRefreshed(info: ATAdInfo?) {}
            override fun onBannerAutoRefreshFail(adError: AdError) {}
        }))
        // Clearing first keeps repeated calls from stacking banners in the same container.
        container.removeAllViews()
        container.addView(banner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        banner.loadAd()
    }

    /** Loads the native ad of adId and shows it in container; onClick runs when it is tapped. */
    @JvmStatic
    fun showFloatIconAd(activity: Activity, container: ViewGroup, adId: String, onClick: (() -> Unit)? = null) {
        val renderer = AdHelper2(activity)
        // lateinit lets the listener refer to loader, which is assigned only when the constructor
        // returns. The callback uses it after makeAdRequest, so it is set by then.
        lateinit var loader: ATNative
        loader = ATNative(activity, adId, AdStatisticsProxy.wrap<ATNativeNetworkListener>(object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                // With no ad at load time nothing is shown and the container is left untouched.
                val ad = loader.nativeAd ?: return
                val adView = ATNativeAdView(activity)
                container.removeAllViews()
                container.addView(adView)
                ad.setNativeEventListener(object : ATNativeEventListener {
                    override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {}
                    override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
                        // With no onClick given, a tap runs nothing here.
                        onClick?.invoke()
                    }
                    override fun onAdVideoStart(view: ATNativeAdView?) {}
                    override fun onAdVideoEnd(view: ATNativeAdView?) {}
                    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {}
                })
                ad.renderAdView(adView, renderer)
                // Must follow renderAdView, which fills the renderer's click view list (title,
                // image and close button) that prepare registers.
                ad.prepare(adView, renderer.getClickViews(), null)
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                Logger.logInfo("float ad $adId: ${adError.fullErrorInfo}")
            }
        }))
        loader.makeAdRequest()
    }
}
