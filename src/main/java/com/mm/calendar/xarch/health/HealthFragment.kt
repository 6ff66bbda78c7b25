/*
 * Builds the health tab: a scrolling page whose fixed sections (daily tip, current and next
 * shichen, two cookbook cards, rumor banner) are filled from HealthViewModel LiveData, and whose
 * section order, three item grids and extra content come from the activity-wide MainViewModel news
 * tree. initData points the section fields at views inside the binding, installs default grid
 * items and wiki click handlers, builds the news-channel pager and the ad view, starts the loads,
 * and only then subscribes the observers. renderNativeNews detaches the dynamic sections from the
 * scroller and re-inserts those the server lists, each at firstInsertIndex, replacing default
 * click handlers with server-driven ones. Most click handlers debounce through CalendarUtils'
 * per-view last-click time, open a URL in BrowserActivity and log an event through AppHelper.
 * Lifecycle callbacks start and stop the banner and the ad holder, and EventBus registration spans
 * onCreateView to onDestroyView.
 */
package com.mm.calendar.xarch.health

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.google.android.material.tabs.TabLayout
import com.mm.calendar.CalendarUtils
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.adapter.FragmentTitlePagerAdapter
import com.mm.calendar.adapter.HealthItemAdapter
import com.mm.calendar.adapter.LunarNewsAdapter
import com.mm.calendar.bean.HealthCookbookBean
import com.mm.calendar.bean.HealthHoursBean
import com.mm.calendar.bean.HealthItemBean
import com.mm.calendar.bean.HealthTipBean
import com.mm.calendar.bean.LunarNewsBean
import com.mm.calendar.databinding.FragmentHealthBinding
import com.mm.calendar.event.RefreshAdsEvent
import com.mm.calendar.fragment.NewsFragment
import com.mm.common.util.StatusBarUtils
import com.mm.calendar.xarch.MainViewModel
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.AppHelper
import com.mm.common.util.DeviceUtils
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.common.util.NativeAdHolder
import com.mm.common.xarch.base.BaseFragment
import com.to.aboomy.pager2banner.IndicatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.mm.calendar.utils.ImageLoader
import kotlin.jvm.internal.Ref

class HealthFragment : BaseFragment() {

    // 轮播显示图片
    class BannerRotator(
        private val imageView: ImageView?,
        private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO,
        private val index: Ref.IntRef,
        private val healthFragment: HealthFragment,
        private val handlerRef: Ref.ObjectRef<Handler>
    ) : Runnable {
        /**
         * Shows one item of subType.sub_datas in imageView, points the image's click at that item,
         * and, when there is more than one item, reposts itself on the shared handler every 5
         * seconds. The index lives in an IntRef so every rerun of this same Runnable advances one
         * shared counter.
         */
        override fun run() {
            // Without an image view or items nothing is shown and nothing is reposted, so the
            // rotation stops here for good.
            if (imageView == null || subType.sub_datas.isNullOrEmpty()) {
                return
            }
            
            // 确保索引在有效范围内
            if (index.element > subType.sub_datas.size - 1) {
                // Wraps the index back to the first item once it runs past the end; with 3 items
                // the shown indices go 0, 1, 2, then 3 resets to 0.
                index.element = 0
            }
            
            // 获取当前索引对应的URL和appname
            val url = subType.sub_datas[index.element].url
            val appname = subType.sub_datas[index.element].appname
            
            // 为ImageView设置点击事件
            imageView.setOnClickListener {
                BrowserActivity.openUrl(healthFragment.context, url, appname)
                AppHelper.trackEvent("YY_CESUAN", "养生_测算")
            }
            
            ImageLoader.loadImage(
                healthFragment.context,
                subType.sub_datas[index.element].images,
                imageView, 0, 0
            )
            
            // 设置下一次轮播
            if (subType.sub_datas.size > 1) {
                // The index is advanced before reposting, so the next run shows the following
                // item. handlerRef.element must be non-null whenever there are two or more items,
                // and removeCallbacks first drops any pending run of this Runnable so only one
                // delayed run is ever queued.
                index.element++
                handlerRef.element!!.removeCallbacks(this)
                handlerRef.element!!.postDelayed(this, 5000) // 每5秒切换一张图片
            }
        }
    }


    /**
     * Set in onCreateView; any method here that touches binding before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHealthBinding

    /**
     * Holds the pager adapter for the news channel tabs created in setupChannels, despite its
     * name.
     */
    private var cookbookAdapter: FragmentTitlePagerAdapter? = null
    /**
     * Receives the scroll value from onScrollChanged, and only while the fragment is resumed.
     */
    private var scrollOffset = 0
    /**
     * Becomes true the first time the scroll value passes 150, so the scroll-triggered load of the
     * first news channel happens once per fragment instance.
     */
    private var scrolledPastThreshold = false

    /**
     * These section fields are assigned in initData to containers inside the binding so
     * renderNativeNews can detach and re-insert them. The names do not all match their containers:
     * tipView holds containerHours, hoursView holds containerFoodTherapy and rankView holds
     * containerFoodRumor.
     */
    private var wikiView: View? = null
    private var tipView: View? = null
    private var hoursView: View? = null
    private var cookbookView: View? = null
    private var constitutionView: View? = null
    private var rankView: View? = null
    /**
     * Inflated by createAdView and added to the scroller only when the news tree contains an 18010
     * sub-type.
     */
    private var adView: View? = null
    /**
     * Null when createAdView ran without a context; every use goes through ?. so the lifecycle
     * calls then do nothing.
     */
    private var adManager: NativeAdHolder? = null

    /**
     * Scoped to the activity, so the news list it exposes is shared with the activity and its
     * other fragments; the HealthViewModel below lives and dies with this fragment.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val secondaryViewModel: HealthViewModel by viewModels()

    /**
     * Parallel lists: entry i of channelNames is the tab title for the NewsFragment at entry i of
     * channelFragments, and the pager and tab listeners index both by the same position.
     */
    private val channelNames = mutableListOf<String>()
    private val channelFragments = mutableListOf<Fragment>()

    /**
     * Index where dynamically added views are inserted (after the top content).
     */
    val firstInsertIndex = 1

    /**
     * Called from onScrollChanged.
     */
    fun setScrollOffset(newScrollOffset: Int) {
        this.scrollOffset = newScrollOffset
    }

    fun setScrolledPastThreshold(newState: Boolean) {
        this.scrolledPastThreshold = newState
    }

    /**
     * Read by onScrollChanged to decide whether the first channel's news still needs a
     * scroll-triggered load.
     */
    fun isScrolledPastThreshold() = scrolledPastThreshold

    /**
     * Registers with EventBus here; onDestroyView unregisters, so each created view has exactly
     * one registration window.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHealthBinding.inflate(inflater, container, false)
        EventBus.getDefault().register(this)

        // Status bar setup
        StatusBarUtils.setStatusBarDarkMode(activity as Activity?, true)

        // Adjust empty view top margin to status bar height + extra padding
        val params = binding.emptyView.layoutParams as FrameLayout.LayoutParams
        // The status bar height drives three layout values below so content is not drawn under the
        // status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        // Example: with a 72 px status bar and 10 dp equal to 30 px on the device, the empty
        // view's top margin becomes 102 px.
        params.topMargin = DimenUtils.dpToPx(10f) + statusBarHeight

        // Configure scroll view sticky offset
        binding.scrollerYellow.setStickyOffset(statusBarHeight)

        // Set top container height to status bar height
        val topLayoutParams = binding.topContainer.layoutParams
        // The top container starts exactly as tall as the status bar; onScrollChanged then fades
        // it in as the page scrolls.
        topLayoutParams.height = statusBarHeight

        return binding.root
    }

    // ==================== Observers ====================

    private fun observeViewModels() {
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed; a LiveData that already holds a value delivers it as soon as it is observed,
        // which is why initData subscribes only after the sections are set up.
        mainViewModel.newsList.observe(viewLifecycleOwner) { dataList ->
            onNativeNewsLoaded(dataList)
        }

        secondaryViewModel.tipLiveData.observe(viewLifecycleOwner) { dataBean ->
            bindHealthTip(dataBean)
        }

        secondaryViewModel.hoursLiveData.observe(viewLifecycleOwner) { dataBean ->
            bindNowHours(dataBean)
        }

        secondaryViewModel.nextHoursLiveData.observe(viewLifecycleOwner) { dataBean ->
            bindNextHours(dataBean)
        }

        secondaryViewModel.cookbookLiveData.observe(viewLifecycleOwner) { list ->
            bindCookbookCards(list)
        }

        secondaryViewModel.rumorLiveData.observe(viewLifecycleOwner) { list ->
            bindNewsBanner(list)
        }
    }

    /**
     * Passes the activity's news tree straight to renderNativeNews, which rebuilds the dynamic
     * sections.
     */
    private fun onNativeNewsLoaded(dataList: ArrayList<NativeNewsTreeBean.DataDTO>?) {
        renderNativeNews(dataList)
    }

    /**
     * A non-empty exp shows the tip content with two recommended foods; an empty or null exp shows
     * the placeholder tipLy instead, whose tap re-requests the data.
     */
    private fun bindHealthTip(dataBean: HealthTipBean.DataBean) {
        val quote = dataBean.exp
        if (!quote.isNullOrEmpty()) {
            binding.tipLy.visibility = View.GONE
            binding.tipContent.visibility = View.VISIBLE
            binding.tvTip.text = dataBean.exp
            binding.foodName1.text = dataBean.fruit_name
            binding.foodName2.text = dataBean.food_name
            // imgpath is read as a two-part template: element 0 before the id and element 1 after
            // it. Example: with imgpath [P, S] and fruit_id 12 the left image URL is P12S.
            val imgUrlPrefix = dataBean.imgpath
            val imgUrlSuffix = imgUrlPrefix?.get(1)
            val imgfLeft = "${imgUrlPrefix?.get(0)}${dataBean.fruit_id}$imgUrlSuffix"
            val imgfRight = "${imgUrlPrefix?.get(0)}${dataBean.food_id}$imgUrlSuffix"
            Glide.with(this).load(imgfLeft).into(binding.foodImg)
            Glide.with(this).load(imgfRight).into(binding.foodImg2)

            // The ids are copied into locals so each listener keeps the id of the tip it was bound
            // with, even if a later tip rebinds the views.
            val id1 = dataBean.fruit_id
            val id2 = dataBean.food_id
            // The left button opens the food encyclopedia detail page for fruit_id and the right
            // button the same page for food_id; both log the same event.
            binding.btnFood1.setOnClickListener { view ->
                val currentTimeMillis = System.currentTimeMillis()
                // 800 ms debounce per view through CalendarUtils. Checkable views always pass.
                if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                    CalendarUtils.setLastClickTime(view, currentTimeMillis)
                    BrowserActivity.openUrl(
                        context,
                        com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/detail?food_id=$id1",
                        null
                    )
                    AppHelper.trackEvent("YY_TJSW", "养生_推荐食材")
                }
            }
            binding.btnFood2.setOnClickListener { view ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                    CalendarUtils.setLastClickTime(view, currentTimeMillis)
                    BrowserActivity.openUrl(
                        context,
                        com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/detail?food_id=$id2",
                        null
                    )
                    AppHelper.trackEvent("YY_TJSW", "养生_推荐食材")
                }
            }
        } else {
            // Placeholder state: the content block is hidden and tipLy is shown and made tappable.
            binding.tipContent.visibility = View.GONE
            binding.tipLy.visibility = View.VISIBLE
            // Tapping the empty tip reloads all health data
            binding.tipLy.setOnClickListener { view ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                    CalendarUtils.setLastClickTime(view, currentTimeMillis)
                    // loadViewModelData re-requests all five health loads, not only the tip, so
                    // every section observer may fire again.
                    loadViewModelData()
                }
            }
        }
    }

    /**
     * Fills the current shichen block from the first list entry. A null list hides the whole hours
     * container; otherwise the container is made visible before the fields are set.
     */
    private fun bindNowHours(dataBean: HealthHoursBean.DataBean) {
        val list = dataBean.list
        if (list == null) {
            binding.containerHours.visibility = View.GONE
            return
        } else {
            binding.containerHours.visibility = View.VISIBLE
        }

        val bean = list[0]
        binding.shiChen.text = bean?.name
        val rangeStart = bean?.range?.get(0)
        val rangeEnd = bean?.range?.get(1)
        val shichenId = bean?.id
        // Joins the two range values with a dash; range values 23 and 1 display as "23-1".
        binding.shiKe.text = "$rangeStart-$rangeEnd"
        binding.healthHourDesc.text = bean?.dyjl
        binding.healthHourTitle.text = bean?.ystx
        binding.jing.text = bean?.total
        // Opens the shichen page on the tab whose tabid is the id of the entry shown here.
        binding.btnHoursNow.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/shichenyangsheng/index.html#/?tabid=$shichenId",
                    null
                )
                AppHelper.trackEvent("YY_SCYS", "养生_时辰养生")
            }
        }
    }

    /**
     * Fills the next shichen half of the same hours container from the first list entry. A null
     * list hides the whole container, current half included; this method never shows the
     * container, so visibility on success comes from bindNowHours.
     */
    private fun bindNextHours(dataBean: HealthHoursBean.DataBean) {
        val list = dataBean.list
        if (list == null) {
            binding.containerHours.visibility = View.GONE
            return
        }

        val bean = list[0]
        binding.nextShiChen.text = bean?.name
        val rangeStart = bean?.range?.get(0)
        val rangeEnd = bean?.range?.get(1)
        val shichenId = bean?.id
        binding.nextShiKe.text = "$rangeStart-$rangeEnd"
        binding.nextJing.text = bean?.dyjl
        binding.btnHoursNext.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/shichenyangsheng/index.html#/?tabid=$shichenId",
                    null
                )
                AppHelper.trackEvent("YY_SCYS", "养生_时辰养生")
            }
        }
    }

    /**
     * Fills the two cookbook cards from the first two list entries; a null or empty list hides the
     * card block.
     */
    private fun bindCookbookCards(list: List<HealthCookbookBean.DataBean>?) {
        if (list.isNullOrEmpty()) {
            binding.cookbookFoodContent.visibility = View.GONE
            return
        }

        binding.cookbookFoodContent.visibility = View.VISIBLE

        // Each card keeps its own entry id for its click URL, captured before the listener is set.
        Glide.with(this).load(list[0].img).into(binding.bookFoodImg1)
        val contentId1 = list[0].id
        binding.foodTitle.text = list[0].title
        binding.foodDesc.text = list[0].detail
        binding.btnCookFood1.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/detail?id=$contentId1",
                    null
                )
                AppHelper.trackEvent("YY_YSSP_FOOD", "养生_养生食谱_菜品")
            }
        }

        // The second card reads list[1], so a non-empty list must hold at least two entries.
        Glide.with(this).load(list[1].img).into(binding.bookFoodImg2)
        val contentId2 = list[1].id
        binding.foodTitle2.text = list[1].title
        binding.foodDesc2.text = list[1].detail
        binding.btnCookFood2.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/detail?id=$contentId2",
                    null
                )
                AppHelper.trackEvent("YY_YSSP_FOOD", "养生_养生食谱_菜品")
            }
        }
    }

    /**
     * Rebuilds the rumor banner from the list each time it is called: a new adapter, a new
     * indicator and a new more-button listener. A null or empty list hides the rumor container.
     */
    private fun bindNewsBanner(list: ArrayList<LunarNewsBean.DataDTO.ListsDTO>?) {
        if (list.isNullOrEmpty()) {
            binding.containerFoodRumor.visibility = View.GONE
            return
        }

        binding.containerFoodRumor.visibility = View.VISIBLE

        // Without a context the container stays visible but no adapter or indicator is bound.
        val context = context ?: return
        val adapter = LunarNewsAdapter(
            context, list,
            object : LunarNewsAdapter.OnNewsItemClickListener {
                // Opens the url of the tapped entry by its adapter position, with no title and no
                // debounce.
                override fun onItemClick(position: Int) {
                    BrowserActivity.openUrl(context, list[position].url, null)
                }
            }
        )

        // Dots are grey when idle and orange when selected, radius 3 and 6 apart.
        val indicatorView = IndicatorView(context)
            .setIndicatorColor(Color.parseColor("#D8D8D8"))
            .setIndicatorSelectorColor(Color.parseColor("#FFB575"))
            .setIndicatorRadius(3f)
            .setIndicatorSelectedRadius(3f)
            .setIndicatorSpacing(6f)
            .setIndicatorStyle(0)

        val indicatorParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Pins the indicator to the banner's bottom-right corner with a 2 dp gap below.
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        indicatorParams.bottomMargin = DimenUtils.dpToPx(2f)
        indicatorView.setParams(indicatorParams)

        binding.banner.setIndicator(indicatorView)
        // The banner auto-advances every 5000 ms while turning; onResume, onPause and
        // onHiddenChanged start and stop it.
        binding.banner.setAutoTurningTime(5000L)
        binding.banner.setAdapter(adapter)

        // Opens the full article list page for this section.
        binding.rumorMore.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > 800L || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/article/index.html#/list?typeid=10098",
                    null
                )
            }
        }
    }

    /**
     * Renders native news items into the dynamic scroll container.
     */
    private fun renderNativeNews(dataList: ArrayList<NativeNewsTreeBean.DataDTO>?) {
        // A null list leaves the scroller exactly as it is.
        if (dataList == null) return
        // One try wraps the whole pass, so any exception ends processing of all remaining
        // sub-types; the views already inserted stay.
        try {
            for (dataDTO in dataList) {
                // Only top-level entries whose mid is "18" describe this page; all others are
                // skipped.
                if (!"18".equals(dataDTO.mid)) continue
                // Removes childCount - 5 children starting at firstInsertIndex, keeping the first
                // child and the last four. Example: with 12 children, 7 are removed (indices 1 to
                // 7), leaving 5. Sections re-added below must have been detached here, because
                // addView throws for a child that still has a parent.
                binding.scrollerYellow.removeViews(
                    firstInsertIndex,
                    binding.scrollerYellow.childCount - 5
                )
                // Used only to inflate the spacer placed above each inserted section.
                val inflater = LayoutInflater.from(context)
                val typeDTOs = dataDTO.sub_types
                // Every section is inserted at firstInsertIndex, so each one lands above the
                // sections added before it: the page shows sub-types in the reverse of their order
                // in typeDTOs.
                for (typeDTO in typeDTOs) {
                    // Sub-types with disp "1" that pass matchesVersionChannel are not rendered as
                    // sections; of those, 18009 hides the top-right ad and 18008 hides the news
                    // tabs and pager. Every other sub-type falls through to the mid checks below.
                    if ("1".equals(typeDTO.disp) &&
                        AppHelper.matchesVersionChannel(typeDTO.vcode, typeDTO.channel)
                    ) {
                        if ("18009".equals(typeDTO.mid)) {
                            binding.topRightAd.visibility = View.GONE
                            continue
                        }
                        if ("18008".equals(typeDTO.mid)) {
                            // Hide the news tabs
                            binding.scrollerYellow
                                .findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
                            binding.scrollerYellow
                                .findViewById<ConsecutiveViewPager>(R.id.vp_yellow_ad).visibility = View.GONE
                        }
                        continue
                    }
                    // Top image: uses the first sub_data's image. An empty sub_datas list or an
                    // empty image string leaves the current image and click handler unchanged.
                    if ("18001".equals(typeDTO.mid)) {
                        // Top banner image
                        var url = ""
                        if (typeDTO.sub_datas.size > 0) {
                            url = typeDTO.sub_datas[0].images
                        }
                        if (url.isNotEmpty()) {
                            val requestOptions = RequestOptions()
                            // DiskCacheStrategy.ALL caches both the downloaded source and the
                            // resized result, so redraws after a rebuild can come from disk.
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                            Glide.with(this@HealthFragment)
                                .load(url)
                                .apply(requestOptions)
                                .into(binding.topImg)
                            // BannerClick opens the first sub_data's url with the 800 ms debounce.
                            binding.topImg.setOnClickListener(
                                BannerClick(binding.topImg, 800L, this@HealthFragment, typeDTO)
                            )
                        }
                        continue
                    }
                    // Wiki cards: sub_datas[0] to [3] fill cards 1 to 4 in order. With fewer than
                    // four entries the index error is caught by the outer try, which ends the
                    // whole pass.
                    if ("18003".equals(typeDTO.mid)) {
                        // Four wiki feature cards
                        wikiView?.findViewById<TextView>(R.id.wiki_fruit_title)?.text =
                            typeDTO.sub_datas[0].appname
                        wikiView?.findViewById<TextView>(R.id.wiki_fruit_desc)?.text =
                            typeDTO.sub_datas[0].remark
                        wikiView?.findViewById<ImageView>(R.id.wiki_fruit_img)?.let { img ->
                            val imgUrl = typeDTO.sub_datas[0].images
                            if (imgUrl.isNotEmpty()) {
                                // Only the first card's image is drawn at 70% opacity.
                                img.alpha = 0.7f
                                Glide.with(this@HealthFragment)
                                    .load(typeDTO.sub_datas[0].images)
                                    .into(img)
                            }
                        }
                        // Replaces the default NutritionEfficacyClick installed by initWikiButtons
                        // with a handler for this sub-type's first url; the next three buttons are
                        // replaced the same way with entries 1 to 3.
                        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_1)?.let { btn ->
                            btn.setOnClickListener(
                                FeaturedClick(btn, 800L, this@HealthFragment, typeDTO)
                            )
                        }

                        wikiView?.findViewById<TextView>(R.id.wiki_therapy_title)?.text =
                            typeDTO.sub_datas[1].appname
                        wikiView?.findViewById<TextView>(R.id.wiki_therapy_desc)?.text =
                            typeDTO.sub_datas[1].remark
                        wikiView?.findViewById<ImageView>(R.id.wiki_therapy_img)?.let { img ->
                            val imgUrl = typeDTO.sub_datas[1].images
                            if (imgUrl.isNotEmpty()) {
                                Glide.with(this@HealthFragment)
                                    .load(imgUrl)
                                    .into(img)
                            }
                        }
                        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_2)?.let { btn ->
                            btn.setOnClickListener(
                                SecondFeaturedClick(btn, 800L, this@HealthFragment, typeDTO)
                            )
                        }

                        wikiView?.findViewById<TextView>(R.id.wiki_rank_title)?.text =
                            typeDTO.sub_datas[2].appname
                        wikiView?.findViewById<TextView>(R.id.wiki_rank_desc)?.text =
                            typeDTO.sub_datas[2].remark
                        wikiView?.findViewById<ImageView>(R.id.wiki_rank_img)?.let { img ->
                            val imgUrl = typeDTO.sub_datas[2].images
                            if (imgUrl.isNotEmpty()) {
                                Glide.with(this@HealthFragment)
                                    .load(imgUrl)
                                    .into(img)
                            }
                        }
                        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_3)?.let { btn ->
                            btn.setOnClickListener(
                                ThirdFeaturedClick(btn, 800L, this@HealthFragment, typeDTO)
                            )
                        }

                        wikiView?.findViewById<TextView>(R.id.wiki_cookbook_title)?.text =
                            typeDTO.sub_datas[3].appname
                        wikiView?.findViewById<TextView>(R.id.wiki_cookbook_desc)?.text =
                            typeDTO.sub_datas[3].remark
                        wikiView?.findViewById<ImageView>(R.id.wiki_cookbook_img)?.let { img ->
                            val imgUrl = typeDTO.sub_datas[3].images
                            if (imgUrl.isNotEmpty()) {
                                Glide.with(this@HealthFragment)
                                    .load(imgUrl)
                                    .into(img)
                            }
                        }
                        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_4)?.let { btn ->
                            btn.setOnClickListener(
                                FourthFeaturedClick(btn, 800L, this@HealthFragment, typeDTO)
                            )
                        }

                        // Inflated with the scroller as parent only to get its layout params;
                        // attachToRoot is false so addView below attaches it.
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        // The section goes in at index 1, then the spacer at index 1 pushes the
                        // section to index 2, so the spacer always sits above its section.
                        binding.scrollerYellow.addView(wikiView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        continue
                    }
                    // Re-inserts the hours container, which the hours observers fill.
                    if ("18004".equals(typeDTO.mid)) {
                        // Shichen hours section
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        binding.scrollerYellow.addView(tipView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        continue
                    }
                    // Re-inserts the food therapy container and rebinds its grid (glFoodTherapy,
                    // through bindCookbookItems) with the server's items in place of the defaults.
                    if ("18005".equals(typeDTO.mid)) {
                        // Food therapy
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        binding.scrollerYellow.addView(hoursView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        // Each sub_data becomes one grid cell: appname is the label and the page
                        // title, url is the page opened on tap.
                        bindCookbookItems(ArrayList(typeDTO.sub_datas.map {
                            HealthItemBean(it.appname, it.url)
                        }))
                        continue
                    }
                    // Re-inserts the cookbook container, titled with the sub-type's typename, and
                    // rebinds glCookbookType through bindHealthItems.
                    if ("18006".equals(typeDTO.mid)) {
                        // Cookbook text lists
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        cookbookView?.findViewById<TextView>(R.id.cookbook_title)?.text =
                            typeDTO.typename
                        binding.scrollerYellow.addView(cookbookView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        bindHealthItems(ArrayList(typeDTO.sub_datas.map {
                            HealthItemBean(it.appname, it.url)
                        }))
                        continue
                    }
                    // Re-inserts the constitution container; passing a non-null list to
                    // bindConstitutionItems also makes it visible.
                    if ("18007".equals(typeDTO.mid)) {
                        // Body constitution
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        binding.scrollerYellow.addView(constitutionView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        bindConstitutionItems(ArrayList(typeDTO.sub_datas.map {
                            HealthItemBean(it.appname, it.url)
                        }))
                        continue
                    }
                    // Only positions the rumor container; its visibility is set by bindNewsBanner
                    // and bindConstitutionItems.
                    if ("18012".equals(typeDTO.mid)) {
                        // Food rumor banner
                        val spacer = inflater.inflate(
                            R.layout.health_space_layout,
                            binding.scrollerYellow,
                            false
                        )
                        binding.scrollerYellow.addView(rankView, firstInsertIndex)
                        binding.scrollerYellow.addView(spacer, firstInsertIndex)
                        continue
                    }
                    // Shows the top-right ad and cycles its images. Each pass that reaches this
                    // branch starts its own handler and runnable chain.
                    if ("18009".equals(typeDTO.mid)) {
                        // Top right ad
                        try {
                            val topRightAd = binding.topRightAd
                            topRightAd?.visibility = View.VISIBLE
                            var adIndex = 0
                            // Handler() binds to the calling thread's Looper, the main thread
                            // here, so the runnable can touch views.
                            val handler = Handler()
                            // post runs the first image on the next loop turn; later images come
                            // from the runnable reposting itself.
                            handler.post(object : Runnable {
                                override fun run() {
                                    val subDatas = typeDTO.sub_datas
                                    if (topRightAd == null || subDatas.isNullOrEmpty()) return
                                    // The modulo cycles through the items; with 3 items, adIndex
                                    // 0, 1, 2, 3 shows items 0, 1, 2, 0.
                                    val item = subDatas[adIndex % subDatas.size]
                                    Glide.with(this@HealthFragment).load(item.images).into(topRightAd)
                                    // Each run replaces the click listener so a tap opens the item
                                    // currently displayed.
                                    topRightAd.setOnClickListener {
                                        BrowserActivity.openUrl(context, item.url, null)
                                    }
                                    adIndex++
                                    if (subDatas.size > 1 && isAdded) {
                                        // Reposts only when there is more than one item and the
                                        // fragment is still added, so the cycle ends once the
                                        // fragment is removed.
                                        handler.postDelayed(this, 5000)
                                    }
                                }
                            })
                        } catch (ex: Exception) {
                            // A failure here is printed and the loop goes on to the next sub-type.
                            ex.printStackTrace()
                        }
                        continue
                    }
                    // The native ad view is inserted with no spacer; it is the last check, so no
                    // continue is needed.
                    if ("18010".equals(typeDTO.mid)) {
                        // Native ad
                        binding.scrollerYellow.addView(
                            adView,
                            firstInsertIndex
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // Printed only; the sections inserted before the failure stay on the page.
            ex.printStackTrace()
        }
    }

    // ==================== Item Click Handlers ====================

    private inner class BannerClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
        private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
    ) : View.OnClickListener {
        /**
         * Debounces on the constructor's view rather than the clicked v; time is the window, 800
         * ms at every call site. Opens the first sub_data's url with an empty title.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(fragment.context, dto.sub_datas[0].url, "")
                AppHelper.trackEvent("YY_RXTJ", "养生_热搜推荐")
            }
        }
    }

    /**
     * Server-driven handler for wiki button 1, opening sub_datas[0]; SecondFeaturedClick,
     * ThirdFeaturedClick and FourthFeaturedClick open entries 1, 2 and 3 for buttons 2, 3 and 4,
     * and all four log the same event.
     */
    private inner class FeaturedClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
        private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(fragment.context, dto.sub_datas[0].url, "")
                AppHelper.trackEvent("YY_JJHW", "养生_精选好物")
            }
        }
    }

    /**
     * Bound to wiki button 4 by renderNativeNews; opens sub_datas[3].
     */
    private inner class FourthFeaturedClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
        private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(fragment.context, dto.sub_datas[3].url, "")
                AppHelper.trackEvent("YY_JJHW", "养生_精选好物")
            }
        }
    }

    /**
     * Bound to wiki button 3 by renderNativeNews; opens sub_datas[2].
     */
    private inner class ThirdFeaturedClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
        private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(fragment.context, dto.sub_datas[2].url, "")
                AppHelper.trackEvent("YY_JJHW", "养生_精选好物")
            }
        }
    }

    /**
     * Bound to wiki button 2 by renderNativeNews; opens sub_datas[1].
     */
    private inner class SecondFeaturedClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
        private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(fragment.context, dto.sub_datas[1].url, "")
                AppHelper.trackEvent("YY_JJHW", "养生_精选好物")
            }
        }
    }

    /**
     * Default handler for wiki button 1, installed by initWikiButtons before any server data
     * arrives; it opens a fixed page under cdnBaseUrl and is replaced when an 18003 sub-type is
     * rendered. The next three classes are the defaults for buttons 2 to 4.
     */
    private inner class NutritionEfficacyClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    fragment.context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=15",
                    ""
                )
                AppHelper.trackEvent("YY_YSXH", "养生_营养效果")
            }
        }
    }

    /**
     * Default for wiki button 2: opens the fixed rank page under cdnBaseUrl.
     */
    private inner class NutritionRankingClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    fragment.context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/rank",
                    ""
                )
                AppHelper.trackEvent("YY_YYXH", "养生_营养效果")
            }
        }
    }

    /**
     * Default for wiki button 3: opens the fixed recipe home page under cdnBaseUrl.
     */
    private inner class RecipeClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    fragment.context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/",
                    null
                )
                AppHelper.trackEvent("YY_YSSP", "养生_养生食谱")
            }
        }
    }

    /**
     * Default for wiki button 4: opens the fixed food encyclopedia channel page under cdnBaseUrl.
     */
    private inner class FruitBaikeClick(
        private val view: View,
        private val time: Long,
        private val fragment: HealthFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - CalendarUtils.getLastClickTime(view) > time || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTimeMillis)
                BrowserActivity.openUrl(
                    fragment.context,
                    com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=1",
                    null
                )
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }

    // ==================== Data Setup ====================

    override fun initData() {
        // The section fields must be set first: setupDefaults reads wikiView, constitutionView and
        // rankView, and renderNativeNews later moves these same views.
        wikiView = binding.containerFoodWiki
        tipView = binding.containerHours
        hoursView = binding.containerFoodTherapy
        cookbookView = binding.containerCookbook
        constitutionView = binding.containerBodyAnalysis
        rankView = binding.containerFoodRumor

        // Defaults, channels and the ad view come before the loads and observers, so every view a
        // data callback touches already exists, including the adView needed by 18010.
        setupDefaults()
        setupChannels()
        createAdView()
        loadViewModelData()
        // Observers come last, so a LiveData that already holds a value is applied on top of the
        // defaults instead of being overwritten by them.
        observeViewModels()
    }

    /**
     * Puts the page into its offline state: today's date, fixed wiki links and default grid items.
     */
    private fun setupDefaults() {
        updateDate()
        initWikiButtons()

        // Default grid items until server data arrives
        bindCookbookItems(null)
        bindHealthItems(null)
        // A null list also hides the constitution and rumor sections until data shows them.
        bindConstitutionItems(null)
    }

    /**
     * Each wiki button gets a fixed-URL handler with an 800 ms debounce; renderNativeNews swaps in
     * server-driven handlers later.
     */
    private fun initWikiButtons() {
        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_1)?.let { btn ->
            btn.setOnClickListener(NutritionEfficacyClick(btn, 800L, this))
        }
        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_2)?.let { btn ->
            btn.setOnClickListener(NutritionRankingClick(btn, 800L, this))
        }
        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_3)?.let { btn ->
            btn.setOnClickListener(RecipeClick(btn, 800L, this))
        }
        wikiView?.findViewById<FrameLayout>(R.id.btn_wiki_4)?.let { btn ->
            btn.setOnClickListener(FruitBaikeClick(btn, 800L, this))
        }
    }

    /**
     * Delivered on the main thread; a RefreshAdsEvent only refreshes the two date labels, and a
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(e: RefreshAdsEvent?) {
        if (e != null) {
            updateDate()
        }
    }

    /**
     * Show and hide transactions do not pause or resume the fragment, so the banner is started and
     * stopped here as well as in onResume and onPause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Logger.logInfo("health fragment visible")
            // Reloads the shichen data each time the page is shown again.
            refreshScrollState()
            binding.banner.startTurning()
        } else {
            binding.banner.stopTurning()
        }
    }

    override fun getPageName() = "health"

    /**
     * Sets the lunar and solar date labels for the current day; the labels change only if the
     * lunar conversion returns a value.
     */
    private fun updateDate() {
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_MONTH]
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH counts from zero, so March reads as 2 and becomes 3 for Solar.fromYmd.
        val month = calendar[Calendar.MONTH] + 1
        // Locale.US keeps the year, month and day as ASCII digits, zero-padded to 4, 2 and 2
        // places, with the literal characters of the pattern between them.
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.US)
        val curDate = sdf.format(Date())
        // The nlf calendar library converts the solar year, month and day to the lunar date used
        // for the label.
        val lunarBean = com.nlf.calendar.Solar.fromYmd(year, month, day).lunar
        if (lunarBean != null) {
            val mgr = context?.assets
            // The typeface is created from the app asset on every call.
            val tf = Typeface.createFromAsset(mgr, "songti.otf")
            binding.lunarDate.typeface = tf
            // The label is the lunar month name, the literal month character, then the lunar day
            // name.
            binding.lunarDate.text = "${lunarBean.monthInChinese}月${lunarBean.dayInChinese}"
            binding.solarDate.text = String.format(curDate, calendar)
        }
    }

    /**
     * Fetches all required data from the health ViewModel.
     */
    private fun loadViewModelData() {
        // Five independent requests; each result arrives through its own LiveData and observer, in
        // no fixed order.
        secondaryViewModel.loadTodayTip()
        secondaryViewModel.loadHealthHours()
        secondaryViewModel.loadNextHealthHours()
        secondaryViewModel.loadCookbook()
        secondaryViewModel.loadRumor()
    }

    /**
     * Builds the native ad view and its holder once per view. The layout is inflated with the
     * scroller only for layout params and stays detached until an 18010 sub-type inserts it.
     */
    private fun createAdView() {
        val inflater = LayoutInflater.from(context)
        adView = inflater.inflate(R.layout.f1_ad_layout, binding.scrollerYellow, false)
        // Without a context no holder is made, leaving adManager null.
        adManager = context?.let {
            NativeAdHolder(
                it,
                adView?.findViewById<ViewGroup>(com.mm.calendar.wnl.R.id.ad_container),
                adView?.findViewById(com.mm.calendar.wnl.R.id.ad_container_scroll_layout),
                "YOUR_AD_PLACEMENT_ID",
                0
            )
        }
    }

    /**
     * The ad holder is resumed and asked to load again on every resume, and the banner restarts
     * turning.
     */
    override fun onResume() {
        super.onResume()
        Logger.logInfo("health on resume")
        adManager?.resume()
        adManager?.loadAd()
        binding.banner.startTurning()
    }

    /**
     * Reloads current and next shichen only while the hours container is attached; after
     * renderNativeNews detaches it and no 18004 sub-type re-adds it, its parent is null and no
     * request is made.
     */
    private fun refreshScrollState() {
        tipView?.let {
            if (it.parent != null) {
                secondaryViewModel.loadHealthHours()
                secondaryViewModel.loadNextHealthHours()
            }
        }
    }

    /**
     * Pauses ads and stops the banner, matching onResume.
     */
    override fun onPause() {
        super.onPause()
        adManager?.pause()
        binding.banner.stopTurning()
    }

    /**
     * Destroys the ad holder and ends the EventBus registration made in onCreateView; the
     * isRegistered check makes the unregister a no-op when there is none.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adManager?.destroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // ==================== GridView Data Binding ====================

    private fun bindHealthItems(list: ArrayList<HealthItemBean>?) {
        // A null list falls back to three fixed soup and congee entries; a server list from an
        // 18006 sub-type replaces them.
        val items: ArrayList<HealthItemBean> = list ?: arrayListOf(
            HealthItemBean("冬季养生", com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/?tabid=1"),
            HealthItemBean("养生汤", com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/list?tabid=1&id=7"),
            HealthItemBean("养生粥", com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/list?tabid=1&id=8"),
        )
        // Without a context the adapter is null and the grid is left empty.
        val adapter = context?.let {
            HealthItemAdapter(it, items, object : HealthItemAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The listener reads items by grid position; any exception from opening the
                    // page or logging is swallowed, so a bad tap does nothing.
                    try {
                        BrowserActivity.openUrl(context, items[position].url, items[position].title)
                        AppHelper.trackEvent("YY_YSSP_TAG", "养生_养生食谱_标签")
                    } catch (e: Exception) {
                    }
                }
            })
        }
        // A transparent selector removes the grid's pressed and focused highlight.
        binding.glCookbookType.selector = ColorDrawable(Color.TRANSPARENT)
        binding.glCookbookType.adapter = adapter
    }

    private fun bindCookbookItems(list: ArrayList<HealthItemBean>?) {
        // A null list falls back to nine fixed food therapy entries, each opening a channel 2
        // sidebar page under cdnBaseUrl; an 18005 sub-type supplies the server list.
        val items: ArrayList<HealthItemBean> = list ?: arrayListOf(
            HealthItemBean("延缓衰老", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=15"),
            HealthItemBean("防治便秘", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=16"),
            HealthItemBean("降胆固醇", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=17"),
            HealthItemBean("降血压", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=19"),
            HealthItemBean("排毒养颜", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=13"),
            HealthItemBean("止咳化痰", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=20"),
            HealthItemBean("健脑益智", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=26"),
            HealthItemBean("开胃消食", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=22"),
            HealthItemBean("护眼明目", com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2&sidebarid=21"),
        )
        val adapter = context?.let {
            HealthItemAdapter(it, items, object : HealthItemAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    try {
                        BrowserActivity.openUrl(context, items[position].url, items[position].title)
                        // Logs the food therapy event for each tap that opens a page.
                        AppHelper.trackEvent("YY_SLGX", "养生_食疗功效")
                    } catch (e: Exception) {
                    }
                }
            })
        }
        binding.glFoodTherapy.selector = ColorDrawable(Color.TRANSPARENT)
        binding.glFoodTherapy.adapter = adapter
    }

    /**
     * A null list binds nine placeholder entries with empty urls and hides both the constitution
     * and rumor sections; a non-null list shows the constitution section and leaves the rumor
     * section's visibility untouched.
     */
    private fun bindConstitutionItems(list: ArrayList<HealthItemBean>?) {
        val items: ArrayList<HealthItemBean>
        if (list == null) {
            // Default placeholder items hide the section
            items = arrayListOf(
                HealthItemBean("气郁体质", ""),
                HealthItemBean("气虚体质", ""),
                HealthItemBean("阴寒体质", ""),
                HealthItemBean("血虚体质", ""),
                HealthItemBean("阳虚体质", ""),
                HealthItemBean("瘀血体质", ""),
                HealthItemBean("痰湿体质", ""),
                HealthItemBean("阳热体质", ""),
                HealthItemBean("阴虚体质", ""),
            )
            constitutionView?.visibility = View.GONE
            rankView?.visibility = View.GONE
        } else {
            constitutionView?.visibility = View.VISIBLE
            items = list
        }
        // The adapter is rebuilt each call, and the listener captures the items list chosen above.
        val adapter = context?.let {
            HealthItemAdapter(it, items, object : HealthItemAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    try {
                        BrowserActivity.openUrl(context, items[position].url, items[position].title)
                        AppHelper.trackEvent("YY_TZ", "养生_体质")
                    } catch (e: Exception) {
                    }
                }
            })
        }
        binding.glBodyAnalysis.selector = ColorDrawable(Color.TRANSPARENT)
        binding.glBodyAnalysis.adapter = adapter
    }

    // ==================== News Channel Tabs ====================

    private fun setupChannels() {
        // names and ids are read as parallel resource arrays; the loop runs over ids, so names
        // needs at least as many entries. Example: 3 ids give 3 NewsFragments titled names[0] to
        // names[2].
        val names = resources.getStringArray(R.array.health_channel_native)
        val ids = resources.getIntArray(R.array.health_channel_native_code)
        for (i in ids.indices) {
            channelNames.add(names[i])
            // Each channel page gets its numeric id as a string.
            val newsFragment = NewsFragment.create(ids[i].toString())
            channelFragments.add(newsFragment)
        }

        // childFragmentManager nests the channel pages under this fragment, so they follow its
        // lifecycle.
        cookbookAdapter = FragmentTitlePagerAdapter(
            channelFragments,
            channelNames,
            childFragmentManager
        )
        binding.vpYellowAd.adapter = cookbookAdapter
        // The limit equals the page count, so every channel page stays alive once created.
        binding.vpYellowAd.offscreenPageLimit = channelNames.size
        setupTabs(names)

        binding.magicIndicator.visibility = View.VISIBLE
        binding.vpYellowAd.visibility = View.VISIBLE
    }

    private fun setupTabs(names: Array<String>) {
        // setupWithViewPager rebuilds the tabs from the adapter titles, so custom views can only
        // be set after it; the first tab starts in the selected style.
        binding.magicIndicator.setupWithViewPager(binding.vpYellowAd)
        for (i in names.indices) {
            val tab = binding.magicIndicator.getTabAt(i)
            tab?.customView = createTabView(names, i, i == 0)
        }
        binding.magicIndicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab got a custom view in the loop above, which the !! relies on.
                val textView = tab.customView!!.findViewById<TextView>(R.id.textview)
                styleSelectedTab(textView)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val textView = tab.customView!!.findViewById<TextView>(R.id.textview)
                styleUnselectedTab(textView)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        binding.vpYellowAd.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The selected position indexes channelFragments directly, and every entry there is a
            // NewsFragment, so the cast holds.
            override fun onPageSelected(position: Int) {
                val newsFragment = channelFragments[position] as NewsFragment
                newsFragment.loadNews()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The scroller reports vertical scrolling; onScrollChanged treats its second argument as
        // the scroll position.
        binding.scrollerYellow.setOnVerticalScrollChangeListener { view, x, y ->
            onScrollChanged(view, x, y)
        }
    }

    /**
     * Records the scroll value, triggers the first channel's news load once, and fades the top
     * container in.
     */
    private fun onScrollChanged(view: View?, x: Int, y: Int) {
        Logger.logInfo("scroll  -----$x")
        if (isResumed) {
            setScrollOffset(x)
        }
        // Example: the first report above 150, such as 151, loads the first channel and sets the
        // flag, so later scrolling never repeats this load.
        if (!isScrolledPastThreshold() && x > 150) {
            (channelFragments[0] as NewsFragment).loadNews()
            setScrolledPastThreshold(true)
        }
        // Alpha is the scroll value over 180; 90 gives 0.5 and 180 gives 1.0. Values of 400 and
        // above leave the alpha as last set.
        if (x < 400) {
            val i = 180f
            binding.topContainer.alpha = x.toFloat() / i
            Logger.logInfo("scroll 2222 -----${x.toFloat() / 300f}")
        }
    }

    /**
     * Selected tabs use a red 18 sp label; unselected ones use dark grey at 16 sp.
     */
    private fun styleSelectedTab(textView: TextView?) {
        textView!!.setTextColor(Color.parseColor("#E04E4B"))
        textView.textSize = 18f
    }

    private fun styleUnselectedTab(textView: TextView?) {
        textView!!.setTextColor(Color.parseColor("#323232"))
        textView.textSize = 16f
    }

    /**
     * Inflated with no parent because TabLayout attaches the custom view itself; the layout's root
     * params are therefore ignored.
     */
    @SuppressLint("InflateParams")
    private fun createTabView(titles: Array<String>?, position: Int, selected: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.text_news_tab, null)
        val textView = view.findViewById<TextView>(R.id.textview)
        // titles must be non-null and hold an entry at position.
        textView.text = titles!![position]
        if (selected) {
            styleSelectedTab(textView)
        } else {
            styleUnselectedTab(textView)
        }
        return view
    }
}
