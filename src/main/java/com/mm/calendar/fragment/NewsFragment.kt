/*
 * Shows one news channel as a list and mixes native ads into it. onViewCreated reads the channel
 * code and builds a NewsAdapter, giving it renderAd for drawing ads and loadNews as a callback.
 * loadNews posts a signed request, and NewsResultListener hands the articles to the adapter and
 * then calls loadAd. Ads come from one ATNative instance and reach the adapter through
 * setNativeAd, and each impression asks for the next ad. The loading and loadFailed flags, and the
 * visible range that the scroll listener records, are shared by the ad, retry, lifecycle and
 * close-button paths.
 */
package com.mm.calendar.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdRenderer
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.mm.calendar.R
import com.mm.calendar.adapter.NewsAdapter
import com.mm.calendar.base.HourItemDecoration
import com.mm.calendar.bean.NewsBean
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.ui.BaseFragment
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.common.util.ParamSigner
import com.xuexiang.xhttp2.cache.model.CacheMode
import com.xuexiang.xhttp2.cache.model.CacheResult
import android.widget.ProgressBar
import java.util.Random

/**
 * Hosts the news list, and owns the single ATNative loader and the flags that keep ad and news
 * requests from overlapping.
 */
class NewsFragment : BaseFragment<BasePresenter<*, *>, Marker>() {

    /**
     * Readable from outside but only replaced here, and it is set to null in onDestroy so later
     * callbacks reach nothing.
     */
    var adapter: NewsAdapter? = null
        private set

    private var screenWidth: Int = 0

    /**
     * Created lazily on the first requestAd and reused afterwards, so its cached nativeAd can be
     * shown without a new request.
     */
    private var atNative: ATNative? = null

    /**
     * True from makeAdRequest until the load succeeds or fails, and loadAd returns early while it
     * is set.
     */
    private var loading: Boolean = false
    /**
     * Set by onError so that the next loadNews call gets past the guard even though the adapter
     * now holds an error item.
     */
    private var loadFailed: Boolean = false
    /**
     * Completely visible adapter positions, updated on every scroll and -1 until the first one.
     */
    private var firstVisible = -1
    private var lastVisible = -1

    private val random: Random = Random()

    /**
     * Sent as typeid and used in the cache key, so each channel keeps its own cached response.
     */
    private var channelCode: String? = "0"

    private val recyclerView: RecyclerView get() = rootView.findViewById(R.id.recyclerView)
    private val progressBar: ProgressBar? get() = rootView?.findViewById(R.id.progressBar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            channelCode = it.getString("code")
        }
        // Ad width in pixels: the screen width less 24dp, passed to both the adapter and the ad
        // request.
        screenWidth = resources.displayMetrics.widthPixels - DimenUtils.dpToPx(24f)
        adapter = NewsAdapter(
            requireContext(),
            screenWidth,
            this::renderAd
        ) { loadNews() }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(HourItemDecoration())
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                if (loading)
                    return
            }
        })
    }

    /**
     * Loads one page of articles for the channel, but only when the adapter is empty or the
     * previous attempt failed.
     */
    fun loadNews() {
        // Unless the last load failed, skip while there is no adapter or it already has items
        if (!loadFailed && (adapter?.itemCount ?: 1) > 0) {
            return
        }
        val map = linkedMapOf<String, Any?>()
        val code = channelCode
        map["typeid"] = code
        map["pn"] = "12"
        // Asks for a random page from 1 to 5, so repeated loads may show different articles.
        map["p"] = Random().nextInt(5) + 1

        val listener = NewsResultListener()
        com.xuexiang.xhttp2.XHttp.post("/api/wnl/article")
            .params(ParamSigner.signParams(map))
            .cacheMode(CacheMode.FIRST_REMOTE)
            .cacheKey("getNews$code")
            .cacheTime(15 * 24 * 60 * 60L)
            .execute(
                NewsRequestCallback(listener)
            )
    }

   /**
    * Receives the unwrapped article list that NewsRequestCallback produces from the NewsBean
    * envelope.
    */
   inner class NewsResultListener : com.xuexiang.xhttp2.callback.SimpleCallBack<CacheResult<ArrayList<NewsBean.DataBean>>>() {
        override fun onSuccess(o: CacheResult<ArrayList<NewsBean.DataBean>>) {
            onResponse(o)
        }

        fun onResponse(response: CacheResult<ArrayList<NewsBean.DataBean>>) {
            // A null payload changes nothing: the progress bar stays visible and no ad is
            // requested.
            response.data?.let {
                progressBar?.visibility = View.GONE
                loadFailed = false
                // Randomly show some three-image items as single-image items
                for (bean in it) {
                    bean.apply {
                        // Each three-image item has about a one-in-two chance of being shown as a
                        // single image.
                        if (imagescount == 3 && random.nextInt(2) == 1)  {
                            imagescount = 1
                        }
                    }
                }
                adapter?.setItems(it)
                // The first ad is requested only after articles arrive, so the adapter has a list
                // to place it in.
                loadAd()
            }
        }

        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
            e.printStackTrace()
            val list: ArrayList<NewsBean.DataBean> =
                ArrayList<NewsBean.DataBean>()
            // Replaces the list with a single item flagged with imagescount -1 in place of the
            // articles.
            list.add(NewsBean.DataBean().apply { imagescount = -1 })
            adapter?.setItems(list)
            loadFailed = true
        }
    }

    /**
     * Strips the NewsBean wrapper from the response and passes the inner CacheResult to the
     * listener.
     */
    internal class NewsRequestCallback(resultListener: NewsResultListener) :
        com.xuexiang.xhttp2.callback.CallBackProxy<NewsBean<CacheResult<ArrayList<NewsBean.DataBean>>>, CacheResult<ArrayList<NewsBean.DataBean>>>(
            resultListener
        )

    override fun onDestroy() {
        adapter?.release()
        adapter = null
        recyclerView?.adapter = null
        super.onDestroy()
    }

    override fun onPause() {
        // Gives the adapter the last known visible range when the fragment pauses, and onResume
        // passes the same range back.
        adapter?.removeAdRange(firstVisible, lastVisible)
        super.onPause()
    }

    override fun onResume() {
        adapter?.moveAdRange(firstVisible, lastVisible)
        super.onResume()
    }

    /**
     * Shows an ad that is already loaded if there is one. Otherwise it starts a request, unless a
     * request is still in progress.
     */
    fun loadAd() {
        if (loading) return
        when (val nativeAd = atNative) {
            null -> requestAd()
            else -> when (val ad = nativeAd.nativeAd) {
                null -> requestAd()
                else -> showAd(ad)
            }
        }
    }

    private fun requestAd() {
        if (atNative == null) {
            // Load callbacks clear loading on both paths, so a failure does not block later calls
            // to loadAd.
            atNative = ATNative(context, "YOUR_PLACEMENT_ID", object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    loading = false
                    Logger.logInfo("native ad onNativeAdLoaded------------- ")
                    showAd(atNative?.nativeAd)
                }

                override fun onNativeAdLoadFail(adError: AdError) {
                    loading = false
                    Logger.logInfo("onNativeAdLoadFail------------- $adError")
                }
            })
        }

        // Size hints for the ad networks: the full computed width with no fixed height.
        val localParams = mutableMapOf<String, Any>()
        localParams["key_width"] = screenWidth
        localParams["key_height"] = 0.0f
        localParams["tt_image_height"] = 0
        localParams["gdtad_height"] = FrameLayout.LayoutParams.WRAP_CONTENT
        atNative?.setLocalExtra(localParams)
        atNative?.makeAdRequest()
        loading = true
    }

    private fun showAd(ad: NativeAd?) {
        if (atNative != null && ad != null) {
            adapter?.setNativeAd(ad)
        }
    }

    /**
     * Called by the adapter to fill a row's ATNativeAdView. It returns null when there is no ad,
     * so the caller can skip the row.
     */
    private fun renderAd(
        ad: NativeAd?,
        adView: ATNativeAdView,
        renderer: ATNativeAdRenderer<out CustomNativeAd>
    ): ATNativeAdView? {
        if (ad != null) {
            Logger.logInfo("fetchAd: startRenderAd")
            prepareAdView(ad, adView, renderer)
            return adView
        }
        return null
    }

    private fun prepareAdView(
        ad: NativeAd,
        adView: ATNativeAdView,
        renderer: ATNativeAdRenderer<out CustomNativeAd>
    ) {
        // After each impression, loadAd fetches or shows the next ad, and this chains ads as the
        // user scrolls.
        ad.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                loadAd()
            }

            override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {

            }

            override fun onAdVideoStart(view: ATNativeAdView?) {

            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {

            }

            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {

            }
        })
        ad.setDislikeCallbackListener(object : ATNativeDislikeListener {
            override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
                try {
                    // Search around the visible range for the item holding this ad view
                    for (i in firstVisible - 1..lastVisible + 1) {
                        val holder = recyclerView.findViewHolderForAdapterPosition(i)
                        if (holder != null) {
                            val parent = holder.itemView as ViewGroup
                            // Assumes the ad view is the first child of the row's root ViewGroup.
                            val child: View = parent.getChildAt(0)
                            if (child is ATNativeAdView) {
                                if (adView == child) {
                                    Logger.logInfo("onAdCloseButtonClick: remove ${i}")
                                    adapter?.removeAdAt(i)
                                    return
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
        try {
            Logger.logInfo("native ad start to render ad------------- ")
            // Renders first and then prepares the same view. Errors here are only logged, so a
            // failed ad leaves its row in place.
            ad.renderAdView(adView, renderer)
            ad.prepare(adView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_native

    companion object Factory {
        /**
         * Stores the code under the same code key that onViewCreated reads.
         */
        fun create(code: String): NewsFragment {
            val fragment = NewsFragment()
            val args = Bundle()
            args.putString("code", code)
            fragment.arguments = args
            return fragment
        }
    }
}
