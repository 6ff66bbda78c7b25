/*
 * Builds an ATBannerView for the given placement, sizes it to the screen width minus a side
 * margin, adds it to the optional container and starts loading while the object is being
 * constructed. A listener, wrapped by AdStatisticsProxy before it is registered, shows the
 * container, the container's parent and the fallback view when a banner loads. When the banner
 * closes, the listener detaches the banner and hides the parent and the fallback view. Call
 * destroy when the host goes away to release the banner.
 */
package com.mm.common.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.mm.common.ads.AdStatisticsProxy

class BannerAdController(
    private val context: Context,
    val container: ViewGroup?,
    val fallbackView: View?,
    adId: String,
    sideMargin: Float,
    ratioW: Float,
    ratioH: Float
) {
    val bannerView: ATBannerView = ATBannerView(context)

    init {
        bannerView.setPlacementId(adId)
        val width: Int
        val height: Int
        // With both ratio values at 0 the height wraps content; otherwise height = width / (ratioW
        // / ratioH), truncated. For example, 1080 px screen width with a 32 px margin gives a
        // width of 1048; a ratio of 640:100 = 6.4 then gives 1048 / 6.4 = 163.75, so the height is
        // 163.
        if (ratioW == 0f && ratioH == 0f) {
            // sideMargin is in dp, converted by DimenUtils.dpToPx and subtracted once from the
            // full screen width.
            width =
                (context.resources.displayMetrics.widthPixels - DimenUtils.dpToPx(sideMargin))
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // 1. ratio：宽高比
            val ratio = ratioW / ratioH
            width = (context.resources.displayMetrics.widthPixels - DimenUtils.dpToPx(sideMargin))

            // 2. 根据 width 和 ratio 计算出对应的 height
            height = (width / ratio).toInt()
        }
        // Plain ViewGroup.LayoutParams carry no margins, so the banner's left and right spacing
        // comes only from the reduced width.
        bannerView.layoutParams = ViewGroup.LayoutParams(width, height)
        // The banner is attached before loading starts; with a null container this class never
        // attaches it.
        container?.addView(bannerView)
        val listener = object : ATBannerListener {
            override fun onBannerLoaded() {
                // The parent is cast to ViewGroup and made visible, undoing the GONE that
                // onBannerClose sets.
                if (container?.parent != null) {
                    (container.parent as ViewGroup).visibility = View.VISIBLE
                }
                fallbackView?.visibility = View.VISIBLE
                container?.visibility = View.VISIBLE
            }

            override fun onBannerFailed(adError: AdError) {
                Logger.logInfo("onBannerFailed------->$adError")

            }

            override fun onBannerClicked(adInfo: ATAdInfo?) {
                // Clicks are tracked only for the two placement ids checked here; any other
                // placement id sends no click event.
                if (adId == "YOUR_BANNER_PLACEMENT_ID") {
                    AppHelper.trackEvent("RL_BANNER_AD", "日历_Banner广告")
                } else if ("" == adId) {
                    AppHelper.trackEvent("ME_BANNER_AD", "我的_BANNER广告")
                }

            }

            override fun onBannerShow(adInfo: ATAdInfo?) {
            }

            override fun onBannerClose(adInfo: ATAdInfo?) {
                // Removes the banner from whichever parent holds it, then hides the container's
                // parent. The container keeps its own visibility, but it disappears along with
                // that parent.
                bannerView?.let {
                    if (it.parent != null) {
                        (it.parent as ViewGroup).removeView(bannerView)
                    }
                }
                if (container?.parent != null) {
                    (container.parent as ViewGroup).visibility = View.GONE
                }
                fallbackView?.visibility = View.GONE
            }

            override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
            }

            override fun onBannerAutoRefreshFail(adError: AdError) {

            }

        }
        // The wrapped listener is set before loadAd, so the load callbacks go to it.
        bannerView.setBannerAdListener(AdStatisticsProxy.wrap<ATBannerListener>(listener))
        bannerView.loadAd()
    }

    /**
     * Releases the SDK banner but does not remove it from the container.
     */
    fun destroy() {
        bannerView?.destroy()
    }
}
