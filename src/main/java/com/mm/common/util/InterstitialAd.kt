/*
 * Wraps one AnyThink interstitial placement for an activity. Construction creates the ad, attaches
 * a listener wrapped by AdStatisticsProxy and starts a load. With autoShow set, the first
 * completed load shows the ad once, and each close starts a new load so another ad can be ready.
 * showInterstitial throttles display using lastShowTime and Constants.cacheDurationHour, and loads
 * instead of showing when nothing is ready. A null activity leaves the ad null, which turns every
 * call into a no-op.
 */
package com.mm.common.util

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.mm.common.ads.AdStatisticsProxy

class InterstitialAd(val activity: Activity?,adId: String,var autoShow: Boolean) {

    private var interstitialAd: ATInterstitial? = null
    /**
     * Time in milliseconds of the last throttled attempt, recorded whether the ad was shown or
     * only reloaded.
     */
    private var lastShowTime: Long = 0

    init {
        if (null != activity) {
            interstitialAd = ATInterstitial(activity, adId)
            interstitialAd?.setAdListener(AdStatisticsProxy.wrap<ATInterstitialListener>(object : ATInterstitialListener {

                override fun onInterstitialAdLoaded() {
                    if (autoShow) {
                        // Cleared before showing, so later loads, such as the one after a close,
                        // do not pop the ad up again.
                        autoShow = false
                        interstitialAd?.show(activity)
                    }
                }

                override fun onInterstitialAdLoadFail(adError: AdError) {

                }

                override fun onInterstitialAdClicked(atAdInfo: ATAdInfo?) {
                    // Click events are tracked only for these two placement ids; other ids record
                    // nothing here.
                    if ("b608b9aff512f1" == adId) {
                        AppHelper.trackEvent("YS_INTER_AD", "运势插屏广告")
                    } else if ("b617a75794c0c6" == adId) {
                        AppHelper.trackEvent("RL_INTER_AD", "日历插屏广告")
                    }
                }

                override fun onInterstitialAdShow(atAdInfo: ATAdInfo?) {

                }

                override fun onInterstitialAdClose(atAdInfo: ATAdInfo?) {
                    // Reloading right after a close keeps an ad ready for the next
                    // showInterstitial call.
                    interstitialAd?.load();
                }

                override fun onInterstitialAdVideoError(adError: AdError) {
                    Logger.logInfo("onInterstitialAdVideoError:" + adError.fullErrorInfo)
                }

                override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo?) {

                }

                override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo?) {

                }

            }))
        }
        interstitialAd?.load()
    }

    fun showInterstitial() {
        // The elapsed time must exceed Constants.cacheDurationHour, otherwise the call does
        // nothing at all.
        if (System.currentTimeMillis() - lastShowTime > Constants.cacheDurationHour) {
            interstitialAd?.apply {
                if (isAdReady) {
                    show(activity)
                } else {
                    load()
                }
            }
            // Updated even when only load() ran, so an ad that was not ready also blocks retries
            // until the interval passes.
            lastShowTime = System.currentTimeMillis()
        }
    }


}
