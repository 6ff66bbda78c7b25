/*
 * Manages one AnyThink native ad slot. It creates the loader and an ATNativeAdView inside the
 * given container, and requests an ad on construction. On each successful load it shows the
 * container and placeholder, renders the ad through AdHelper2 and notifies the listener.
 * Successive ads rotate through currentAd and previousAd. Closing via the dislike button hides the
 * slot and stops further requests, and pause records a time that throttles the next loadAd.
 */
package com.mm.common.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdRenderer
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.mm.common.AppResources
import com.mm.common.ads.AdStatisticsProxy

/**
 * 封装adView 和 placeholderView的显示 隐藏
 * */
class NativeAdHolder(
    mContext: Context,
    adContainer: ViewGroup?,
    holderView: View?,
    val adId: String,
    private var adWidth: Int = 0
) {

    /**
     * Set to null by destroy when an ad is held, after its views are removed.
     */
    var container: ViewGroup? = adContainer
    var placeholderView: View? = holderView
    /**
     * Set only by pause, so loadAd skips requests made shortly after a pause.
     */
    private var lastRequestTime: Long = 0

    interface NativeAdListener {
        fun onAdLoaded()
        fun onAdShown()
    }

    private var listener: NativeAdListener? = null
    private var currentAd: NativeAd? = null
    /**
     * Ad displaced by the latest load. It is kept until the newer ad records an impression, or
     * until yet another load replaces it.
     */
    private var previousAd: NativeAd? = null
    private var adView: ATNativeAdView? = null
    val adRenderer: AdHelper2
    /**
     * Set by the dislike button, and while it is true loadAd requests nothing. destroy resets it
     * only when an ad is held.
     */
    private var adClosed = false
    private var nativeLoader: ATNative? = null

    init {
        // Example: if dpToPx(36f) yields 108 on a 1080 px wide screen, contentWidth becomes 972,
        // which is sent as key_width.
        val defaultAdWidth = DimenUtils.dpToPx(36f)
        if (adWidth == 0) {
            adWidth = defaultAdWidth
        }
        val contentWidth: Int = mContext.resources.displayMetrics.widthPixels - adWidth

        // This single placement id gets AdHelper2 built with AppResources.Layouts.adLayout; every
        // other id uses the one-argument constructor.
        adRenderer =
            if (adId == "b5fd203668da02") AdHelper2(
                mContext,
                AppResources.Layouts.adLayout
            )
            else AdHelper2(mContext)

        val networkListener =
            AdStatisticsProxy.wrap<ATNativeNetworkListener>(object : ATNativeNetworkListener {
                // The slot is made visible before rendering, and showAd2 fetches the ad from the
                // loader rather than from this callback.
                override fun onNativeAdLoaded() {
                    placeholderView?.visibility = View.VISIBLE
                    container?.visibility = View.VISIBLE
                    listener?.onAdLoaded()
                    showAd2(adRenderer)
                }

                // A failure only logs; container and placeholder visibility stay as they were.
                override fun onNativeAdLoadFail(adError: AdError) {
                    Logger.logInfo(
                        "onNativeAdLoadFail, " +
                                adError.fullErrorInfo + "--222--》" + adId
                    )

                }
            })
        nativeLoader = ATNative(mContext, adId, networkListener)

        // Local extras sent with requests: the width computed above, plus height values under
        // specific network keys.
        val map: MutableMap<String, Any> = HashMap()
        map["key_width"] = contentWidth
        map["key_height"] = 0f
        map["tt_image_height"] = 0
        map["gdtad_height"] = -2
        nativeLoader?.setLocalExtra(map)

        if (adView == null) {
            adView = ATNativeAdView(mContext)
        }
        // The ad view stays hidden, with full width and wrap-content height, until showAd2 renders
        // into it.
        adView?.visibility = View.GONE
        container?.addView(adView, FrameLayout.LayoutParams(-1, -2))
        loadAd()
    }

    fun loadAd() {
        // Both conditions must hold: the user has not closed the slot, and the time since the last
        // pause exceeds Constants.cacheDurationTiny.
        if (System.currentTimeMillis() - lastRequestTime > Constants.cacheDurationTiny && !adClosed) {
            nativeLoader?.makeAdRequest()
        }
    }

    private fun showAd2(mNativeRenderer: AdHelper2?) {
        // When the loader has no ad to hand out, the run branch hides only the placeholder and
        // leaves the current ad in place.
        val acceptedAd: NativeAd? = nativeLoader?.nativeAd
        acceptedAd?.let {
            // Rotation: the older previousAd is destroyed, the current ad moves into previousAd,
            // and the new ad becomes current. With no current ad, nothing rotates.
            if (currentAd != null) {
                previousAd?.apply {
                    destory()
                }
                previousAd = currentAd
            }
            currentAd = it
            currentAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
                override fun onAdCloseButtonClick(
                    atNativeAdView: ATNativeAdView,
                    adInfo: ATAdInfo
                ) {
                    // After a close the view is detached and loadAd stops requesting until
                    // adClosed is reset.
                    adClosed = true
                    atNativeAdView.apply {
                        if (parent != null) {
                            (parent as ViewGroup).removeView(atNativeAdView)
                        }
                    }
                    placeholderView?.visibility = View.GONE
                    container?.visibility = View.GONE
                }
            })
            // Errors while setting listeners or rendering are swallowed, yet the view is still
            // made visible and prepared below.
            try {
                val eventListener =
                    AdStatisticsProxy.wrap<ATNativeEventListener>(object : ATNativeEventListener {
                        override fun onAdImpressed(
                            atNativeAdView: ATNativeAdView?,
                            atAdInfo: ATAdInfo?
                        ) {
                            // The new ad is on screen, so the ad it replaced is released here.
                            previousAd?.apply {
                                destory()
                            }
                            previousAd = null
                        }

                        override fun onAdClicked(
                            atNativeAdView: ATNativeAdView?,
                            atAdInfo: ATAdInfo?
                        ) {
                            // Click events are tracked only for these three placement ids; other
                            // ids record nothing here.
                            if ("b5eec7eea87780" == adId) {
                                AppHelper.trackEvent("RL_FLOW_AD", "日历_信息流广告")
                            } else if ("b5ef1b31fb52aa" == adId) {
                                AppHelper.trackEvent("HL_FLOW_AD", "黄历_信息流广告")
                            } else if ("b5f5f366d6dd87" == adId) {
                                AppHelper.trackEvent("TQ_FLOW_AD", "天气_信息流广告")
                            }
                        }

                        override fun onAdVideoStart(nativeAdView: ATNativeAdView?) {}
                        override fun onAdVideoEnd(nativeAdView: ATNativeAdView?) {}
                        override fun onAdVideoProgress(
                            nativeAdView: ATNativeAdView?,
                            i: Int
                        ) {
                        }
                    })
                currentAd?.setNativeEventListener(eventListener)
                currentAd?.renderAdView(adView, mNativeRenderer as ATNativeAdRenderer<*>?)
                listener?.onAdShown()
            } catch (e: Exception) {
            }
            adView?.visibility = View.VISIBLE
            // prepare registers the renderer's click views on adView. It runs outside the try, so
            // an exception here is not caught.
            currentAd?.prepare(adView, mNativeRenderer?.getClickViews(), null)

        } ?: run {
            placeholderView?.visibility = View.GONE
        }

    }


    fun setListener(listener2: NativeAdListener?) {
        listener = listener2
    }

    fun getListener(): NativeAdListener? {
        return listener
    }

    /**
     * With no current ad, the container and placeholder references are kept and adClosed is not
     * reset; previousAd is destroyed either way.
     */
    fun destroy() {
        currentAd?.apply {
            destory()
            container?.removeAllViews()
            container = null
            placeholderView = null
            adClosed = false
        }
        previousAd?.destory()
    }

    /**
     * Besides pausing the ad, this starts the throttle window that loadAd checks.
     */
    fun pause() {
        currentAd?.onPause()
        lastRequestTime = System.currentTimeMillis()
    }

    fun resume() {
        currentAd?.onResume()
    }

    /**
     * True once showAd2 has accepted any ad, including after a dislike close.
     */
    fun hasAd(): Boolean {
        return currentAd != null;
    }


}
