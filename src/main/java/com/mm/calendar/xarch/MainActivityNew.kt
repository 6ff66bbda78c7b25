/*
 * Hosts the app's main screen: a tab host with the calendar, almanac, weather, health and profile
 * pages, plus a one-page horizontal card on the home screen that shows today's solar and lunar
 * date, the day's almanac, a festival or countdown line, three days of weather and a health tip.
 * Startup work is spread over time. The health tip and widget refresh start in onCreate, location,
 * push and router setup follow after 3 s, and the update check runs after 7 s on the first resume.
 * EventBus delivers String commands, which switch or remove tabs and open browser pages, and
 * WeatherInfo objects, which feed the card. The fields `healthTip`, `daily`, `currentTab`,
 * `moveGuideShown`, `adHidden` and `paused` are shared between the observers, tab listeners and
 * delayed callbacks, and decide what the card shows and when ads may appear.
 */
package com.mm.calendar.xarch

import android.animation.Animator
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TabHost
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.anythink.splashad.api.ATSplashEyeAdListener
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarUtil
import com.haibin.calendarview.LunarUtil
import com.nlf.calendar.Lunar
import com.mm.base.base.BaseApplication
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.activity.HongBaoActivity
import com.mm.calendar.bean.HealthTipBean
import com.mm.calendar.bean.NotificationWeatherBean
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.calendarevent.EventsActivity
import com.mm.calendar.databinding.MainActivityBinding
import com.mm.calendar.fragment.ShareImageDialog
import com.mm.calendar.lockscreen.LockScreenService
import com.mm.calendar.news.CalendarDialog
import com.mm.calendar.pullmenu.SwipeOpenLayout
import com.mm.calendar.splasheye.SplashEyeHolder
import com.mm.calendar.splasheye.SplashEyeRenderer
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.utils.FestivalUtils
import com.mm.calendar.utils.ScreenshotUtils
import com.mm.common.util.StatusBarUtils
import com.mm.calendar.utils.UpdateChecker
import com.mm.calendar.utils.WidgetPinFlag
import com.mm.calendar.view.SnapPageChangeListener
import com.mm.calendar.widget.WeatherWidgetHelper
import com.mm.calendar.widget.WeatherWidgetProvider
import com.mm.calendar.widget.WeatherWidgetProvider2
import com.mm.calendar.widget.WeatherWidgetRenderer
import com.mm.calendar.xarch.health.HealthFragment
import com.mm.calendar.xarch.mine.MineFragment
import com.mm.calendar.xarch.news.HomeFragment
import com.mm.calendar.xarch.yunshi.YunshiFragment
import com.mm.common.bean.CustomTencentLocation
import com.mm.common.bean.PushBean
import com.mm.common.shareutils.ShareUtil
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.share.ShareListener
import com.mm.common.task.TaskBuilder
import com.mm.common.task.TaskManager
import com.mm.common.task.core.SimpleTask
import com.mm.common.init.ArouterInit
import com.mm.common.init.push.PushInit
import com.mm.common.util.AdHelper
import com.mm.common.util.AppHelper
import com.mm.common.util.BackPressHelper
import com.mm.common.util.Constants
import com.mm.common.util.DimenUtils
import com.mm.common.util.InterstitialAd
import com.mm.common.util.LocationHelper
import com.mm.common.util.Logger
import com.mm.common.util.PrefsHelper
import com.mm.common.util.ToastUtils
import com.mm.common.xarch.base.BaseActivity
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.Weather.Daily
import com.mm.module_weather2.contract.DataContract
import com.mm.module_weather2.model.WeatherInfo
import com.mm.module_weather2.util.SharedPrefs
import com.mm.module_weather2.util.TimeUtils
import com.mm.module_weather2.util.WeatherHelper
import com.mm.module_weather2.xarch.WeatherFragment2
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.weak.handler.util.WeakHandler
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on the default EventBus from onCreate until onDestroy. The two `Event` overloads
 * receive String commands and WeatherInfo payloads on the main thread.
 */
class MainActivityNew : BaseActivity() {
    private lateinit var binding: MainActivityBinding
    /**
     * Supplies `wxGet`, the `healthTipData` stream and its `getHealthTip` trigger, and the
     * `counter` value posted when switching to the lunar tab.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Lets anonymous objects and lambdas below pass the activity without writing a qualified
     * `this@MainActivityNew`.
     */
    val self: MainActivityNew = this
    /**
     * Runs in this order: EventBus registration, layout, status bar, tabs, font clamp, user token,
     * then the delayed SDK and ad startup. `initTabs` must run before anything reads `tabs` or the
     * tab host.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar()
        initTabs()
        adjustFontScale()
        // A null user skips `wxGet`. Otherwise the stored token is handed to the view model.
        val user = UserUtils.getInstance().user
        Logger.logInfo("user-------->$user")
        user?.let {
            viewModel.wxGet(it.token)
        }
        initSplashAndSdks()
        val packageName = getPackageName()
        // These four component names are only kept so `switchLauncherAlias` can receive them when
        // the app is sent to the background. The splash name is a fixed class path, while the
        // other three are built from the runtime package name.
        splashComponent = ComponentName(this, "com.mm.calendar.xarch.SplashAdShowActivity")
        sp1Component = ComponentName(this, "$packageName.sp1")
        sp2Component = ComponentName(this, "$packageName.sp2")
        sp3Component = ComponentName(this, "$packageName.sp3")
    }
    /**
     * Stores the daily forecast and redraws the card if it already exists. If the card doesn't
     * exist yet but the health tip has arrived, this builds it. If neither has happened, `daily`
     * just waits, and the health-tip observer later builds the card and reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: WeatherInfo) {
        daily = event.data.weather.daily
        if (cardAdapter != null) {
            cardAdapter!!.notifyDataSetChanged()
        } else if (healthTip != null) {
            setupHomeCards()
        }
    }

    /**
     * Stay null until the end of onCreate.
     */
    private var splashComponent: ComponentName? = null
    private var sp1Component: ComponentName? = null
    private var sp2Component: ComponentName? = null
    private var sp3Component: ComponentName? = null

    /**
     * The whole sequence sits in one try block, so an exception at any step skips every later
     * step, including the delayed location and ad work.
     */
    private fun initSplashAndSdks() {
        try {
            // Each emission stores the tip, clears the hint on the home swipe layout and calls
            // `setupHomeCards`. Because that method builds only once, later tips appear only when
            // the adapter rebinds, for example after a WeatherInfo event.
            viewModel.healthTipData.observe(this) { bean: HealthTipBean.DataBean? ->
                Logger.logInfo("bean----" + bean?.food_name)
                this.healthTip = bean
                val fragment = supportFragmentManager.findFragmentByTag("home")
                if (fragment is HomeFragment) {
                    fragment.swipeLayout.setHint(false)
                }
                setupHomeCards()
            }

            viewModel.getHealthTip()

            // The first open time is saved before the widgets are refreshed, all inside one task.
            val taskBuilder = TaskBuilder()
            taskBuilder.addTask(object : SimpleTask() {
                override fun run() {
                    saveFirstOpenTime()
                    refreshWidgets()
                }
            }).start()

            // Starts the lock-screen service with every weather field set to "--", so it has a
            // bean to show before any real weather exists.
            val demoBean = NotificationWeatherBean("--", "--", "--", "--", "--", "--", "--")
            LockScreenService.startService(this@MainActivityNew, demoBean, false)

            HongBaoActivity.enableNotificationService(App.getContext())

            // The interstitial helper is created here. Every later `showInterstitial` call goes
            // through `?.`, so nothing happens if this line is never reached.
            adHelper = InterstitialAd(this, "YOUR_INTERSTITIAL_AD_ID", false)
            // Defaults to true, meaning the move guide has not yet been dismissed. The tab-change
            // listener clears it in memory the first time the user leaves home.
            moveGuideShown = PrefsHelper.getBoolean("guide_move", true)

            // After 3 s, and only if the activity still exists, this starts location, submits push
            // and router initialisation, checks the festival animation and shows the floating icon
            // ad.
            postDelayedIfAlive({
                requestLocation()
                taskBuilder.addTask(object : SimpleTask() {
                    override fun run() {
                    }
                }).start()
                val taskManager = TaskManager.getInstance()
                taskManager.submit(PushInit(App.getInstance()))
                taskManager.submit(ArouterInit(App.getInstance()))
                taskManager.submit(object : SimpleTask() {
                    override fun run() {
                        checkFestivalAnimation()
                        AdHelper.showFloatIconAd(self, binding.adView as ViewGroup, "YOUR_FLOAT_ICON_AD_ID", null)
                    }
                })
            }, 3000L)

            // When the guide flag is already false, the interstitial is shown after 8 s. Otherwise
            // it waits for the tab-change listener, which shows it 2 s after the user first leaves
            // the home tab.
            if (!moveGuideShown) {
                postDelayedIfAlive({
                    taskBuilder.addTask(object : SimpleTask() {
                        override fun run() {
                            adHelper?.showInterstitial()
                        }
                    }).start()
                }, 8000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the WeakHandler and checks `isDestroyed` when the callback runs, not when it is posted.
     * Pending callbacks are never removed, but once the activity is gone they do nothing.
     */
    private fun postDelayedIfAlive(action: () -> Unit, delay: Long) {
        callbackHandler.postDelayed({
            if (!isDestroyed) {
                action()
            }
        }, delay)
    }

    /**
     * Sets a white status bar with dark icons. `fitsSystemWindows` keeps the content below the
     * bar.
     */
    private fun initStatusBar() {
        ImmersionBar.with(this).let {
            it.fitsSystemWindows(true)
            it.statusBarColor(R.color.white)
            it.statusBarDarkFont(true)
            it.init()
        }
    }

    // ━━━━━━━━━━━━━━━━━ Tabs ━━━━━━━━━━━━━━━━━
    var tabs: MutableList<Tab>? = null
        /**
         * Readable from outside but only replaced here. The list order is the tab-widget index
         * order, and `removeTab` shortens it in place.
         */
        private set

    /**
     * The health and yunshi tabs are kept in fields so the String events can pass the same
     * instances to `removeTab`, whose list removal matches by equality.
     */
    private fun initTabs() {
        yunshiTab = Tab(
            "yunshi", getString(R.string.yunshi),
            "tab_icon/tab_ic_video.json",
            YunshiFragment::class
        )
        healthTab = Tab(
            "health", getString(R.string.health),
            "tab_icon/tab_ic_weather.json",
            HealthFragment::class
        )

        // `setupTabs` turns this order into tab indexes. Index 0 must stay home, and
        // `selectWeatherTab` expects weather at index 2. Health comes after weather, so removing
        // it leaves weather at index 2.
        tabs = mutableListOf(
            Tab("home", getString(R.string.rili), "tab_icon/tab_ic_rili.json", HomeFragment::class),
            Tab("lunar", getString(R.string.huangli), "tab_icon/tab_ic_huangli.json", com.mm.calendar.fragment.YunshiFragment::class),
            Tab("weather", getString(R.string.weather), "tab_icon/tab_ic_weather.json", WeatherFragment2::class),
            healthTab!!,
            Tab("mine", getString(R.string.me), "tab_icon/tab_ic_wode.json", MineFragment::class)
        )

        // The host must be attached to the fragment manager and container before `setupTabs` calls
        // `addTab`.
        binding.fragmentTabHost.setup(this, supportFragmentManager, binding.fragmentContainer.id)

        setupTabs()
        // The first tab is selected and its icons refreshed explicitly, so the selected icon shows
        // without waiting for a tab change.
        binding.fragmentTabHost.currentTab = 0
        updateTabIcons()

        // Waits 1 s before looking up the "home" fragment. If it is not attached as a HomeFragment
        // by then, no swipe listener is installed.
        binding.fragmentTabHost.postDelayed({
            setupSwipeListener()
        }, 1000)
    }

    // Fades the tab bar and floating views as the home pull-down menu opens and closes
    private fun setupSwipeListener() {
        val fragment = supportFragmentManager.findFragmentByTag("home")
        if (fragment is HomeFragment) {
            fragment.swipeLayout.setVisibleListener(object : SwipeOpenLayout.SwipeListener {
                // Opening the menu hides the floating ad and the guide animation. Closing it
                // brings the ad back only if no "hide_main_ad" event has arrived.
                override fun onOpenChanged(open: Boolean) {
                    if (open) {
                        binding.adFloatLayout.visibility = View.GONE
                        binding.guideAnimation.visibility = View.GONE
                    } else if (!adHidden) {
                        binding.adFloatLayout.visibility = View.VISIBLE
                    } else {
                        binding.adFloatLayout.visibility = View.GONE
                    }
                }

                override fun onSwipeProgress(alpha: Float) {
                    try {
                        // Off the home tab, progress is ignored: the bar is forced fully visible,
                        // the home menu is reset and tab switching stays allowed.
                        if (currentTab != "home") {
                            binding.fragmentTabHost.alpha = 1.0f
                            binding.fragmentTabHost.visibility = View.VISIBLE
                            val homeFragment = supportFragmentManager.findFragmentByTag("home")
                            if (homeFragment is HomeFragment) {
                                homeFragment.resetMenu()
                            }
                            binding.fragmentTabHost.setCanSwitchTab(true)
                            return
                        }
                        // On the home tab the bar's alpha follows the menu. At 0.5 it is half
                        // transparent and tab switching is blocked. At 0 the bar and its
                        // background are removed. Only a full 1.0 allows switching again.
                        binding.fragmentTabHost.alpha = alpha
                        if (alpha < 1.0f) {
                            binding.fragmentTabHost.setCanSwitchTab(false)
                        } else {
                            binding.fragmentTabHost.setCanSwitchTab(true)
                        }
                        if (alpha <= 0.0f) {
                            binding.fragmentTabHost.visibility = View.GONE
                            binding.bottomBarBg.visibility = View.GONE
                        } else {
                            binding.fragmentTabHost.visibility = View.VISIBLE
                            binding.bottomBarBg.visibility = View.VISIBLE
                        }
                    } catch (ignored: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Each tab uses its id as the spec tag, which is also the fragment tag looked up elsewhere,
     * and gets a new TabView indicator. Tab is destructured, so only its first and fourth
     * components are used here.
     */
    private fun setupTabs() {
        val tabHost = binding.fragmentTabHost
        tabs?.forEach { (id, _, _, fragmentClz) ->
            val spec: TabHost.TabSpec = tabHost.newTabSpec(id).apply {
                setIndicator(TabView(this@MainActivityNew))
            }
            tabHost.addTab(spec, fragmentClz.java, null)
        }
        // On every change this refreshes the icons, records the new id, and uses dark status-bar
        // mode only for the health tab. The first time the user leaves home while the guide flag
        // is set, it clears the flag, posts "setMoveGuide" and shows an interstitial 2 s later.
        tabHost.setOnTabChangedListener { tabId ->
            updateTabIcons()
            currentTab = tabId
            StatusBarUtils.setStatusBarDarkMode(self, tabId == "health")
            if (moveGuideShown && currentTab != "home") {
                moveGuideShown = false
                EventBus.getDefault().post("setMoveGuide")
                postDelayedIfAlive({ adHelper?.showInterstitial() }, 2000)
            }
        }
    }

    /**
     * Both icon lists follow the fixed order home, lunar, weather, health, mine. They are indexed
     * through `iconIndex`, not by tab position, so removing a tab doesn't shift icons onto the
     * wrong tab.
     */
    private val normalIcons = listOf(
        R.drawable.tab_rili, R.drawable.tab_huangli, R.drawable.tab_tianqi,
        R.drawable.tab_yangsheng, R.drawable.tab_gongjv
    )
    private val selectedIcons = listOf(
        R.drawable.tab_xz_rili, R.drawable.tab_xz_huangli, R.drawable.tab_xz_tianqi,
        R.drawable.tab_xz_yangsheng, R.drawable.tab_xz_gongjv
    )

    /**
     * First every tab gets its normal icon, then the current tab gets its selected icon. Any
     * failure, such as a missing child view, is swallowed and leaves the icons as they were.
     */
    private fun updateTabIcons() {
        try {
            val tabWidget = binding.fragmentTabHost.tabWidget
            for (i in 0 until tabWidget.childCount) {
                val imageView = tabWidget.getChildAt(i).findViewById<ImageView>(R.id.tab_title)
                imageView.setImageResource(normalIcons[iconIndex(i)])
            }
            val currentIndex = binding.fragmentTabHost.currentTab
            val imageView = tabWidget.getChildAt(currentIndex).findViewById<ImageView>(R.id.tab_title)
            imageView.setImageResource(selectedIcons[iconIndex(currentIndex)])
        } catch (ignored: Exception) {
        }
    }

    /**
     * Maps a tab position to its slot in the fixed icon order. Example: after health is removed
     * the tabs are home, lunar, weather, mine, so position 3 has id "mine", returns 4 and gets the
     * `tab_gongjv` icons. An unknown id falls back to the position itself.
     */
    private fun iconIndex(position: Int): Int {
        val id = tabs?.getOrNull(position)?.id
        val index = listOf("home", "lunar", "weather", "health", "mine").indexOf(id)
        return if (index >= 0) index else position
    }

    /**
     * Acts only when the tab was actually in the list. It then selects index 1, clears the host,
     * rebuilds it from the shortened list and selects home, so the user lands on the home tab
     * after a removal.
     */
    private fun removeTab(tab: Tab) {
        try {
            if (tabs?.remove(tab) == true) {
                binding.fragmentTabHost.currentTab = 1
                binding.fragmentTabHost.clearAllTabs()
                setupTabs()
                binding.fragmentTabHost.currentTab = 0
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The tag must be one of the Tab ids added in `setupTabs`.
     */
    private fun switchTab(tag: String) {
        binding.fragmentTabHost.setCurrentTabByTag(tag)
    }

    // ━━━━━━━━━━━━━━━━━ Home Cards ━━━━━━━━━━━━━━━━━
    private var cardAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Guards against building twice, since both the health-tip observer and the weather event can
     * call `setupHomeCards`.
     */
    private var cardsInitialized = false
    private var healthTip: HealthTipBean.DataBean? = null
    private var daily: Daily? = null

    /**
     * Builds one horizontally snapping page. `convert` reads `healthTip` and `daily` each time it
     * binds, so `notifyDataSetChanged` redraws from their current values.
     */
    private fun setupHomeCards() {
        try {
            if (cardsInitialized) return
            cardsInitialized = true

            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL

            binding.recycleviewImage.layoutManager = layoutManager
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(binding.recycleviewImage)
            // Sliding the card closes the home pull-down menu.
            binding.recycleviewImage.setSlideCallback { refreshHomeFragment() }

            // A single empty string gives exactly one page. `convert` ignores the item and binds
            // everything from activity fields.
            val dataList = mutableListOf("")

            cardAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, dataList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    val layout4 = holder.getView<View>(R.id.layout4)
                    val def = holder.getView<View>(R.id.layout5)
                    val layout7 = holder.getView<View>(R.id.layout7)
                    val tvPassiveOne = holder.getView<TextView>(R.id.tv_date0)
                    val nongliTime = holder.getView<TextView>(R.id.tv_date1)
                    // The font is loaded from assets again on every bind.
                    val t: Typeface = Typeface.createFromAsset(self.assets, "songti.otf")
                    tvPassiveOne.setTypeface(t)

                    val shengXiaoTv = holder.getView<TextView>(R.id.tv_date3)
                    val tvDate4 = holder.getView<TextView>(R.id.tv_date4)
                    val tvDate5 = holder.getView<TextView>(R.id.tv_date5)
                    val tvDate6 = holder.getView<TextView>(R.id.tv_date6)
                    val tvDate7 = holder.getView<TextView>(R.id.tv_date7)
                    val text = holder.getView<TextView>(R.id.tv_date8)

                    val tvWeekDate1 = holder.getView<TextView>(R.id.weather_des_tv1)
                    val tvWeekDate2 = holder.getView<TextView>(R.id.weather_des_tv2)
                    val tvWeekDate3 = holder.getView<TextView>(R.id.weather_des_tv3)
                    val tvWeekTemp1 = holder.getView<TextView>(R.id.weather_temp_tv1)
                    val tvWeekTemp2 = holder.getView<TextView>(R.id.weather_temp_tv2)
                    val tvWeekTemp3 = holder.getView<TextView>(R.id.weather_temp_tv3)
                    val tvHealthTip = holder.getView<TextView>(R.id.health_tip_tv)

                    // Screens with a diagonal over 5 inches get an 80 dp top margin for this
                    // block, and smaller screens get 32 dp.
                    val params = layout7.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = DimenUtils.dpToPx(
                        if (DimenUtils.getScreenDiagonalInches(this@MainActivityNew) > 5.0) 80f else 32f
                    )
                    layout7.layoutParams = params

                    val noPermissionLayout = holder.getView<ViewGroup>(R.id.no_permission_layout)
                    val todayTomoWeatherView = holder.getView<ViewGroup>(R.id.today_tomo_weather_view)
                    val yiyanPb = holder.getView<ProgressBar>(R.id.yiyan_pb)

                    // These keep both the plain and the styled tip, so the share touch handler can
                    // swap to the plain text during the capture and then back.
                    var originalHealthTipText: String = ""
                    var spannableHealthTip: SpannableString? = null

                    healthTip?.let { tip ->
                        var exp = tip.exp
                        if (exp != null) {
                            // Trims the tip to 28 characters plus "...". A 40-character tip
                            // becomes 31 characters, and then the suffix is added. The span
                            // colours the last six characters, which is exactly that suffix. A
                            // null `exp` leaves the text view untouched.
                            if (exp.length > 28) {
                                exp = exp.substring(0, 28) + "..."
                            }
                            originalHealthTipText = exp
                            val fullText = "$exp(查看更多)"
                            val span = SpannableString(fullText)
                            spannableHealthTip = span
                            span.setSpan(
                                ForegroundColorSpan(Color.parseColor("#B16008")),
                                fullText.length - 6,
                                fullText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            tvHealthTip.text = span
                            // Tapping the tip closes the home menu first, then switches to the
                            // health tab.
                            tvHealthTip.setOnClickListener {
                                val fragment = supportFragmentManager.findFragmentByTag("home")
                                if (fragment is HomeFragment) {
                                    fragment.closeMenu()
                                }
                                switchTab("health")
                            }
                        }
                    }

                    // The progress bar is hidden on every bind. It only shows once fine location
                    // is granted from the prompt below.
                    yiyanPb.visibility = View.GONE
                    // Requests fine location through PermissionX. A plain denial shows the reason
                    // dialog, and a denial the user must change in settings shows the dialog that
                    // forwards there. On a grant the prompt is hidden, the progress bar shows and
                    // location tracking starts.
                    noPermissionLayout.setOnClickListener {
                        PermissionX.init(this@MainActivityNew)
                            .permissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                                if (deniedList.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    val message =
                                        "为了" + getString(R.string.app_name) + "能保护您的账号和数据安全，请开启以下权限！"
                                    scope.showRequestReasonDialog(
                                        deniedList,
                                        message,
                                        getString(R.string.ok_bt),
                                        getString(R.string.picture_cancel)
                                    )
                                }
                            }
                            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                                if (deniedList.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    scope.showForwardToSettingsDialog(
                                        deniedList,
                                        getString(R.string.to_setting),
                                        getString(R.string.ok_bt),
                                        getString(R.string.picture_cancel)
                                    )
                                }
                            }
                            .request { _: Boolean, grantedList: List<String>, _: List<String> ->
                                if (grantedList.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    yiyanPb.visibility = View.VISIBLE
                                    noPermissionLayout.visibility = View.GONE
                                    startLocationListener()
                                }
                            }
                    }

                    // There are three states. With no forecast and no permission, the permission
                    // prompt shows and the weather row is hidden. With no forecast but permission
                    // granted, the whole weather block is hidden while waiting. Once a forecast
                    // exists, the weather row shows and the prompt is hidden.
                    if (daily == null) {
                        if (!PermissionX.isGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            layout4.visibility = View.VISIBLE
                            def.visibility = View.VISIBLE
                            noPermissionLayout.visibility = View.VISIBLE
                            todayTomoWeatherView.visibility = View.GONE
                        } else {
                            layout4.visibility = View.GONE
                            def.visibility = View.GONE
                            noPermissionLayout.visibility = View.GONE
                        }
                    } else {
                        layout4.visibility = View.VISIBLE
                        def.visibility = View.VISIBLE
                        todayTomoWeatherView.visibility = View.VISIBLE
                        noPermissionLayout.visibility = View.GONE
                    }


                    // Reads entries 1, 2 and 3 of the temperature and both skycon arrays, so each
                    // must hold at least four entries.
                    daily?.let { daily ->
                        val temperature = daily.temperature
                        val todayTemp = temperature[1]
                        val tomoTemp = temperature[2]
                        val threeDaysTemp = temperature[3]
                        // Each slot shows min and max. A min of 12 and a max of 20 gives
                        // "12°~20°".
                        tvWeekTemp1.text = "${todayTemp.min}°~${todayTemp.max}°"
                        tvWeekTemp2.text = "${tomoTemp.min}°~${tomoTemp.max}°"
                        tvWeekTemp3.text = "${threeDaysTemp.min}°~${threeDaysTemp.max}°"

                        val dayWeather = daily.skycon_08h_20h
                        val nightWeather = daily.skycon_20h_32h
                        // Each of the three slots joins its daytime and night-time weather texts
                        // with `joinWithTransferShort`.
                        val todayWeather = WeatherHelper.joinWithTransferShort(
                            WeatherHelper.getWeatherText(dayWeather[1].value),
                            WeatherHelper.getWeatherText(nightWeather[1].value)
                        )
                        val tomoWeather = WeatherHelper.joinWithTransferShort(
                            WeatherHelper.getWeatherText(dayWeather[2].value),
                            WeatherHelper.getWeatherText(nightWeather[2].value)
                        )
                        val threeDaysWeather = WeatherHelper.joinWithTransferShort(
                            WeatherHelper.getWeatherText(dayWeather[3].value),
                            WeatherHelper.getWeatherText(nightWeather[3].value)
                        )
                        tvWeekDate1.text = todayWeather
                        tvWeekDate2.text = tomoWeather
                        tvWeekDate3.text = threeDaysWeather
                    }

                    val shareView = holder.getView<TextView>(R.id.shareView)
                    // On finger-up, the tip is switched to its plain text for the screenshot and
                    // then back to the styled text. With no tip, the plain text is empty and the
                    // styled one is null. Returning false lets the view's normal touch handling
                    // continue.
                    shareView.setOnTouchListener { _: View?, event: MotionEvent ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            tvHealthTip.text = originalHealthTipText
                            shareScreenshot(layout7)
                            tvHealthTip.text = spannableHealthTip
                        }
                        false
                    }

                    // Today's formatted date is split into integer year, month and day for the
                    // calendar library's Calendar object.
                    val now = DateUtil.formatNow("yyyy-MM-dd")
                    val date = now.split("-").toTypedArray()
                    val calendar = Calendar(
                        date[0].toInt(), date[1].toInt(), date[2].toInt()
                    )
                    // The weekday is computed here because the weekday text on the date line below
                    // depends on it.
                    calendar.week = CalendarUtil.getWeekFormCalendar(calendar)

                    nongliTime.text =
                        CalendarHelper.formatTwoDigits(calendar.year) + "." + CalendarHelper.formatTwoDigits(
                            calendar.month
                        ) + "." + CalendarHelper.formatTwoDigits(calendar.day) + "  " + calendar.weekStr3

                    // `solarToLunar` returns year, month, day and a leap flag at index 3. When the
                    // flag is 1 the month is passed negated, which is how `Lunar.fromYmd` marks a
                    // leap month.
                    val lunar = LunarUtil.solarToLunar(calendar.year, calendar.month, calendar.day)
                    val lunarDate = Lunar.fromYmd(lunar[0], if (lunar[3] == 1) -lunar[1] else lunar[1], lunar[2])
                    tvPassiveOne.text = "农历" + lunarDate.getMonthInChinese() + "月" + lunarDate.getDayInChinese()
                    shengXiaoTv.text =
                        lunarDate.getYearInGanZhi() + "年" + lunarDate.getMonthInGanZhi() + "月" + lunarDate.getDayInGanZhi() + "日"
                    tvDate4.text = "【" + lunarDate.getYearShengXiao() + "年】"

                    tvDate5.typeface =
                        Typeface.createFromAsset(context.assets, "fonts/Weather-Bold.otf")
                    tvDate5.text = CalendarHelper.formatTwoDigits(calendar.day)

                    if (lunarDate != null) {
                        // Strips the list formatting from the favourable and unfavourable activity
                        // lists. For example, "[A, B]" becomes "A  B" with two spaces, because
                        // each comma becomes a space next to the existing one.
                        tvDate6.text =
                            lunarDate.getDayYi().toString().replace("[", "").replace("]", "").replace(",", " ")
                        tvDate7.text =
                            lunarDate.getDayJi().toString().replace("[", "").replace("]", "").replace(",", " ")

                        // The Gregorian festival comes first. Then either the solar term or the
                        // traditional festival is added, never both, and the solar term wins.
                        // Parts are joined with "/".
                        var hasFestival = false
                        var festival = ""
                        if (!TextUtils.isEmpty(calendar.gregorianFestival)) {
                            festival = calendar.gregorianFestival
                            hasFestival = true
                        }
                        if (!TextUtils.isEmpty(calendar.solarTerm)) {
                            festival = if (!TextUtils.isEmpty(festival)) {
                                festival + "/" + calendar.solarTerm
                            } else {
                                calendar.solarTerm
                            }
                            hasFestival = true
                        } else if (!TextUtils.isEmpty(calendar.traditionFestival)) {
                            festival = if (!TextUtils.isEmpty(festival)) {
                                festival + "/" + calendar.traditionFestival
                            } else {
                                calendar.traditionFestival
                            }
                            hasFestival = true
                        }

                        // When nothing falls on today, this shows a countdown from `nextFestival`,
                        // with the name at index 0 and the day count at index 1. Only the day
                        // count is coloured, from the end of the prefix to the end of the number.
                        if (!hasFestival) {
                            val festivalInfo = FestivalUtils.nextFestival()
                            val days = festivalInfo[1]
                            val festivalName = festivalInfo[0]
                            val prefix = "距离" + festivalName + "还有"
                            val spannable = SpannableString(prefix + days + "天")
                            spannable.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FFE04E4B")),
                                prefix.length,
                                (prefix + days).length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            text.text = spannable
                        } else {
                            text.text = festival
                        }
                    }
                }
            }

            // The page-change callback does nothing, so the listener only tracks snapping.
            binding.recycleviewImage.addOnScrollListener(
                SnapPageChangeListener(snapHelper) {
                    // no-op
                }
            )
            binding.recycleviewImage.adapter = cardAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Taps within 1.5 s of the previous share are ignored. A `lastShareTime` of 0 means there has
     * been no share yet.
     */
    private fun shareScreenshot(shareView: View) {
        val now = System.currentTimeMillis()
        if (lastShareTime != 0L && (now - lastShareTime) < 1500) return
        lastShareTime = System.currentTimeMillis()

        // The result of `b_2.a` on the first capture is used as the dialog's path. An empty result
        // ends the share before any dialog appears.
        val filePath = com.yalantis.ucrop.d.b_2.a(
            ScreenshotUtils.capture(self, shareView, false)
        )
        if (TextUtils.isEmpty(filePath)) return

        val shareFragment = ShareImageDialog.newInstance(filePath)
        // The view is captured again when a button is clicked. Buttons bt1, bt2 and bt3 map to
        // ShareUtil types 3, 4 and 1. Any other button passes the bitmap and a
        // millisecond-timestamp ".png" name to `b_2.a`. A null bitmap shows a retry toast only on
        // the share path. The dialog is dismissed in every case.
        shareFragment.setClickListener { view: View ->
            val bitmap = ScreenshotUtils.capture(self, shareView, true)
            val type = when (view.id) {
                R.id.bt1 -> 3
                R.id.bt2 -> 4
                R.id.bt3 -> 1
                else -> -1
            }

            if (type == -1) {
                if (bitmap != null) {
                    com.yalantis.ucrop.d.b_2.a(
                        self, bitmap,
                        System.currentTimeMillis().toString() + ".png"
                    )
                }
            } else if (bitmap != null) {
                ShareUtil.shareImage(
                    self, type, bitmap,
                    object : ShareListener {
                        override fun shareSuccess() {}
                        override fun shareFailure(e: Exception) {}
                        override fun shareCancel() {}
                    }
                )
            } else {
                ToastUtils.showShort("请重试！")
            }
            shareFragment.dismiss()
        }
        // `showNow` adds the dialog immediately rather than queuing the fragment transaction.
        shareFragment.showNow(self.supportFragmentManager, "hhh")
        AppHelper.trackEvent("RL_MRYY_SHARE1", "日历_每日一言_分享1")
    }

    // ━━━━━━━━━━━━━━━━━ Weather ━━━━━━━━━━━━━━━━━
    private fun refreshHomeFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("home")
        if (fragment is HomeFragment) {
            fragment.closeMenu()
        }
    }

    /**
     * Selects by index 2, which works because weather is the third tab and only later tabs are
     * ever removed.
     */
    private fun selectWeatherTab() {
        binding.fragmentTabHost.currentTab = 2
    }

    /**
     * Writes the current time only while the stored value is still 0. `requestPinWidget` later
     * overwrites it, so it also works as the time of the last pin prompt.
     */
    private fun saveFirstOpenTime() {
        if (SharedPrefs.getInstance().getLong(Constants.PrefKeys.firstOpenTime, 0L) == 0L) {
            SharedPrefs.getInstance().putLong(Constants.PrefKeys.firstOpenTime, System.currentTimeMillis())
        }
    }

    /**
     * Redraws every placed instance of both weather widget providers with zero sizes and null
     * data, each through its own renderer.
     */
    fun refreshWidgets() {
        val appWidgetIds = AppWidgetManager.getInstance(this)
            .getAppWidgetIds(ComponentName(this, WeatherWidgetProvider::class.java))
        for (appWidgetId in appWidgetIds) {
            WeatherWidgetRenderer.renderWidget(this, appWidgetId, 0, 0, null, null)
        }
        val appWidgetIds2 = AppWidgetManager.getInstance(this)
            .getAppWidgetIds(ComponentName(this, WeatherWidgetProvider2::class.java))
        for (appWidgetId in appWidgetIds2) {
            WeatherWidgetHelper.updateWidget(this, appWidgetId, 0, 0, null, null)
        }
    }

    // Schedules a prompt to pin the weather widget: first time, or up to twice more after 3 days
    fun checkPinWidget() {
        // Counts days since `firstOpenTime`, which `requestPinWidget` resets after each prompt.
        val days = TimeUtils.daysBetween(
            SharedPrefs.getInstance().getLong(Constants.PrefKeys.firstOpenTime, 0L),
            System.currentTimeMillis()
        )
        val count = SharedPrefs.getInstance().getInt(Constants.PrefKeys.pinWidgetCount, 0)
        // A count of 0 is always eligible. A count of 1 or 2 is eligible after 3 days. A count of
        // 3 or more never is. Any earlier pending runnable is removed first, so repeated resumes
        // leave only one 40 s prompt queued.
        if (count < 1 || (count in 1..2 && days >= 3)) {
            pinRunnable?.let { handler.removeCallbacks(it) }
            val runnable = Runnable { requestPinWidget(count) }
            pinRunnable = runnable
            handler.postDelayed(runnable, 40000L)
        }
    }

    /**
     * At fire time this requires that pinning is not disabled, that the user is on the mine tab
     * and that no instance of the first provider exists. If so, it asks the launcher to pin it,
     * ignoring any exception, then increments the count and restarts the 3-day clock. A first
     * prompt turns count 0 into 1, and the next prompt can follow 3 days later.
     */
    private fun requestPinWidget(count: Int) {
        if (!WidgetPinFlag.disabled && currentTab == "mine") {
            val appWidgetIds = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(ComponentName(this, WeatherWidgetProvider::class.java))
            if (appWidgetIds.isEmpty()) {
                val manager = getSystemService(AppWidgetManager::class.java)!!
                val name = ComponentName(this, WeatherWidgetProvider::class.java)
                try {
                    manager.requestPinAppWidget(name, null, null)
                } catch (ignored: Exception) {
                }
                SharedPrefs.getInstance().putInt(Constants.PrefKeys.pinWidgetCount, count + 1)
                SharedPrefs.getInstance().putLong(Constants.PrefKeys.firstOpenTime, System.currentTimeMillis())
            }
        }
    }

    // ━━━━━━━━━━━━━━━━━ Location / Permission ━━━━━━━━━━━━━━━━━

    private fun requestLocation() {
        if (PermissionX.isGranted(
                getActivity()!!,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            startLocationListener()
        } else {
            requestLocationFallback()
        }
    }

    /**
     * Only a callback with error 0 loads weather. Failures and status updates are dropped.
     */
    private fun startLocationListener() {
        try {
            LocationHelper().startLocation(object : TencentLocationListener {
                override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
                    if (error == 0) {
                        loadWeatherByLocation(location)
                    }
                }
                override fun onStatusUpdate(name: String, status: Int, desc: String) {}
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * Coordinates are parsed from strings, and a point where either value is exactly 0.0 is
     * skipped. The fallback location carries province, city and a fixed city code.
     */
    private fun requestLocationFallback() {
        LocationHelper.requestLocation(object : LocationHelper.LocationCallback {
            override fun onFailure() {}
            override fun onLocation(lat: String?, lon: String?, province: String?, city: String?) {
                if (lat != null && lon != null) {
                    val loc = CustomTencentLocation()
                    loc.province = province
                    loc.city = city
                    val latitude = lat.toDouble()
                    val longitude = lon.toDouble()
                    if (latitude != 0.0 && longitude != 0.0) {
                        loc.latitude = latitude
                        loc.longitude = longitude
                        loc.cityCode = "10000"
                        loadWeatherByLocation(loc)
                    }
                }
            }
        })
    }

    /**
     * Clamps the system font scale: 0.8 or below becomes 1.0, 1.2 or above becomes 1.1, and
     * anything between is kept. For example, 1.3 becomes 1.1 and 0.85 is kept.
     */
    private fun adjustFontScale() {
        val configuration: Configuration = resources.configuration
        val fontScale = configuration.fontScale
        if (fontScale <= 0.8f) {
            configuration.fontScale = 1.0f
        } else if (fontScale >= 1.2f) {
            configuration.fontScale = 1.1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    // ━━━━━━━━━━━━━━━━━ Exit Dialog ━━━━━━━━━━━━━━━━━
    private var signInDialog: CalendarDialog? = null

    /**
     * Back presses are handled in order. Handlers registered with `BackPressHelper` go first. Any
     * tab other than home returns to home. On home, an unsigned user (no user, or `issigned` not
     * "1") sees the sign-in dialog unless "hideQianDaoBt" is set. Otherwise the app moves to the
     * background instead of finishing.
     */
    override fun onBackPressed() {
        if (BackPressHelper.dispatchBackPress(this)) return

        if (currentTab != "home") {
            switchTab("home")
            return
        }

        try {
            val user = UserUtils.getInstance().user
            // If reading the user throws, the check is skipped and the app moves to the
            // background.
            if ((user == null || "1" != user.issigned) && !PrefsHelper.getBoolean("hideQianDaoBt", false)) {
                showSignInDialog()
                return
            }
        } catch (ignored: Exception) {
        }
        moveTaskToBack(true)
        CalendarHelper.switchLauncherAlias(splashComponent, sp1Component, sp2Component, sp3Component)
    }

    private fun showSignInDialog() {
        if (signInDialog == null) {
            // The left button dismisses, logs the event and sends the app to the background with
            // the launcher alias switch. The right button stores "exitAppDialog", posts
            // "SwitchToMine", which this activity's own handler turns into the mine tab, then
            // dismisses and logs.
            signInDialog = CalendarDialog(this,
                "签到领金币", "您今天还有待领取的<strong><myfont color='#E04E4B' size='62px'>现金红包</myfont></strong>，点击签到去领取",
                "放弃", "签到",
                { _: View? ->
                    signInDialog?.dismiss()
                    AppHelper.trackEvent("RL_OK_EXIT", "日历_退出界面按钮")
                    moveTaskToBack(true)
                    CalendarHelper.switchLauncherAlias(splashComponent, sp1Component, sp2Component, sp3Component)
                },
                { _: View? ->
                    PrefsHelper.putBoolean("exitAppDialog", true)
                    EventBus.getDefault().post("SwitchToMine")
                    signInDialog?.dismiss()
                    AppHelper.trackEvent("RL_OK_EXIT", "日历_退出界面按钮")
                })
        }
        // Outside touches can't cancel it, so one of the two buttons must be used.
        signInDialog?.setCanceledOnTouchOutside(false)
        signInDialog?.show()
    }

    /**
     * `setIntent` makes the onResume that follows read this intent's "direct" and "message_body"
     * extras and its action.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("from_widget", false)) {
            AppHelper.trackEvent("RL_WIDGET_CLICK", "日历_桌面插件点击")
        }
        setIntent(intent)
    }

    /**
     * Plays the fireworks asset only inside two fixed date windows, each with an inclusive start
     * and exclusive end. It runs from a TaskManager task, so the animation is posted to the main
     * handler.
     */
    fun checkFestivalAnimation() {
        try {
            val nowDay = DateUtil.formatNow("yyyy-MM-dd")
            val list = nowDay.split("-")
            val year = list[0].toInt()
            val month = list[1].toInt()
            val day = list[2].toInt()
            if (CalendarUtil.compareTo(year, month, day, 2022, 1, 29) >= 0
                && CalendarUtil.compareTo(year, month, day, 2022, 2, 7) < 0
            ) {
                postFestivalAnimation(nowDay, "yanhua.json")
            } else if (CalendarUtil.compareTo(year, month, day, 2022, 2, 13) >= 0
                && CalendarUtil.compareTo(year, month, day, 2022, 2, 16) < 0
            ) {
                postFestivalAnimation(nowDay, "yanhua.json")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getPageName(): String = "main"

    // ━━━━━━━━━━━━━━━━━ Event Handling ━━━━━━━━━━━━━━━━━
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(str: String) {
        when {
            Constants.yunshiHintKey == str -> {
                yunshiTab?.let { removeTab(it) }
            }
            Constants.healthHintKey == str -> {
                healthTab?.let { removeTab(it) }
            }
            "hide_main_ad" == str -> {
                adHidden = true
                binding.adFloatLayout.visibility = View.GONE
            }
            "SwitchToCalendar" == str -> {
                switchTab("home")
            }
            str.startsWith("SwitchToFragment2") -> {
                switchTab("lunar")
                // Posts 0 here and 1 for "SwitchToH5Yunshi", so observers of `counter` can tell
                // the two routes into the lunar tab apart.
                viewModel.counter.postValue(0)
            }
            "SwitchToWeather" == str -> {
                switchTab("weather")
            }
            "SwitchToH5Yunshi" == str -> {
                switchTab("lunar")
                viewModel.counter.postValue(1)
            }
            "SwitchToMine" == str -> {
                switchTab("mine")
            }
            str.startsWith("JumpToYijixiangqing") -> {
                try {
                    val split = str.replace("JumpToYijixiangqing", "").split(",")
                    val url = Constants.cdnBaseUrl + "tools/yijixiangqing/index.html?year=" + split[0] + "&month=" + split[1] + "&day=" + split[2]

                    BrowserActivity.openUrl(this, url, "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            str.startsWith("JumpToBrowser") -> {
                try {
                    val strings = str.replace("JumpToBrowser", "").split(",")
                    BrowserActivity.openUrl(this, strings[0], strings[1])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Set by "hide_main_ad" and never reset here. The swipe listener reads it when the menu
     * closes.
     */
    var adHidden = false

    /**
     * Removes the pending pin prompt. Callbacks on the WeakHandler are not removed and rely on the
     * `isDestroyed` check instead. The registration check avoids unregistering twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        pinRunnable?.let { handler.removeCallbacks(it) }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * Read by the delayed update check and interstitial, which skip their work if the activity is
     * paused when they fire.
     */
    private var paused = false
    /**
     * True until the first onResume, which schedules the update check instead of ads.
     */
    private var firstResume = true

    override fun onPause() {
        super.onPause()
        paused = true
    }

    private var pinRunnable: Runnable? = null
    private var lastShareTime: Long = 0
    /**
     * Main-looper handler for the pin prompt and the festival animation. The pin prompt is
     * cancelled in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var moveGuideShown = true
    /**
     * The callback returns false, so this handler's callback handles no messages itself. It is
     * used only through `postDelayed` in `postDelayedIfAlive`.
     */
    private val callbackHandler: WeakHandler =
        WeakHandler(Handler.Callback { false })



    /**
     * The first resume schedules the update check for 7 s later. Every later resume shows any
     * pending splash-eye ad and an interstitial after 5 s. Both delayed actions are skipped if the
     * activity is paused when they fire.
     */
    override fun onResume() {
        super.onResume()
        Logger.logInfo("onResume---------->$firstResume")
        paused = false
        if (firstResume) {
            firstResume = false
            postDelayedIfAlive({
                if (!paused) {
                    UpdateChecker.checkUpdate(
                        self,
                        object : UpdateChecker.UpdateListener {
                            override fun onCheckResult(
                                hasUpdate: Boolean,
                                downloadUrl: String?,
                                versionCode: String?,
                                versionName: String?,
                                updateLog: String?,
                                md5: String?,
                                forceUpdate: Boolean
                            ) {
                                Logger.logInfo("checkUpdate needupdate ==$hasUpdate")
                                // Builds the update download. The URL, version code, version name
                                // and update log are asserted non-null, and the version code must
                                // parse as an Int. A null MD5 is passed as empty.
                                if (hasUpdate) {
                                    val builder = DownloadManager.Builder(self)
                                    builder.apkUrl(downloadUrl!!)
                                    builder.apkName("51Calendar.apk")
                                    builder.smallIcon(R.mipmap.ic_launcher)
                                    builder.showNotification(true)
                                    builder.jumpInstallPage(true)
                                    builder.apkVersionCode(versionCode!!.toInt())
                                    builder.apkVersionName(versionName!!)
                                    builder.apkDescription(updateLog!!)
                                    builder.apkMD5(md5 ?: "")
                                    builder.showDownloadProgress(true)
                                    builder.showNewerToast(false)
                                    builder.dialogImage(R.drawable.image_update)
                                    builder.dialogButtonColor(Color.parseColor("#ba2415"))
                                    builder.dialogProgressBarColor(Color.parseColor("#ba2415"))
                                    builder.dialogButtonTextColor(-0x1)
                                    builder.showBgdToast(false)
                                    builder.enableLog(false)
                                    builder.forcedUpgrade(forceUpdate)
                                    builder.onDownloadListener(object : OnDownloadListener {
                                        override fun done(apk: File) {}
                                        override fun error(e: Throwable) {}
                                        override fun downloading(progress: Int, max: Int) {}
                                        override fun start() {}
                                        override fun cancel() {}
                                    })
                                    val manager = builder.build()
                                    manager?.download()
                                }
                            }
                        })
                }
            }, 7000)
        } else {
            // On later resumes this is the second chance to show the splash-eye ad. The first
            // comes from onAttachedToWindow.
            showSplashEyeAd()
            postDelayedIfAlive({
                if (!paused) {
                    adHelper?.showInterstitial()
                }
            }, 5000)
        }

        // Widget pinning uses `requestPinAppWidget`, which needs API 26, so the check only runs
        // from Android O up.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                checkPinWidget()
            }
            handleDirectWeather()
            handleIntentActions()
            LaunchManager.onTracePage(this, "page_onResume", false)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even after an exception. Removing the extras and action stops the next resume
            // from repeating the same navigation.
            intent.removeExtra("direct")
            intent.removeExtra("message_body")
            intent.action = ""
        }
    }

    /**
     * Shows the splash-eye ad once the window exists. The first onResume doesn't call it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showSplashEyeAd()
    }

    /**
     * Returns at once when no ad is held. When the animation starts, the renderer is sized from
     * the ad's suggested size and animates between the decor view and the content view, then
     * reports the finish to the ad. Dismissal clears the renderer, destroys the ad and empties the
     * holder, so later calls do nothing.
     */
    private fun showSplashEyeAd() {
        Logger.logInfo("SplashEyeHolder.splashEyeAd--------->${SplashEyeHolder.splashEyeAd}")
        val splashEyeAd = SplashEyeHolder.splashEyeAd ?: return
        splashEyeAd.show(this, null, object : ATSplashEyeAdListener {
            override fun onAnimationStart(splashView: View) {
                val renderer = SplashEyeRenderer.getInstance(applicationContext)
                val suggestedSize = SplashEyeHolder.splashEyeAd?.getSuggestedSize(applicationContext)
                if (suggestedSize != null) {
                    renderer.setSuggestedSize(suggestedSize[0], suggestedSize[1])
                }
                renderer.startAnimation(
                    window.decorView as ViewGroup,
                    findViewById<ViewGroup>(android.R.id.content),
                    object : SplashEyeRenderer.AnimationCallback {
                        override fun onEnd() {
                            SplashEyeHolder.splashEyeAd?.onFinished()
                        }

                        override fun onStart(delay: Int) {}
                    })
            }

            override fun onAdDismiss(isSupportEyeSplash: Boolean, errorMsg: String) {
                SplashEyeRenderer.getInstance(applicationContext).clear()
                SplashEyeHolder.splashEyeAd?.destroy()
                SplashEyeHolder.splashEyeAd = null
            }
        })
    }

    /**
     * With the "direct" extra set to "weather", this switches to the weather tab after 800 ms,
     * posted through a view.
     */
    private fun handleDirectWeather() {
        if (intent.getStringExtra("direct") == "weather") {
            binding.adFloatLayout.postDelayed({ selectWeatherTab() }, 800L)
        }
    }

    /**
     * For a PushBean payload, a non-empty url opens the browser when it is a valid URL. Otherwise
     * the url is used as an activity class name inside this package. With no url, an activity name
     * containing "WeatherActivity" switches to the weather tab. Then the intent action picks
     * tracking, the events screen or the yunshi route.
     */
    private fun handleIntentActions() {
        val serializableExtra = intent.getSerializableExtra("message_body")
        if (serializableExtra is PushBean) {
            val activity = serializableExtra.activity
            if (!TextUtils.isEmpty(serializableExtra.url)) {
                if (AppHelper.isValidUrl(serializableExtra.url)) {
                    BrowserActivity.openUrl(this, serializableExtra.url, "")
                } else {
                    val intent = Intent()
                    intent.setClassName(BaseApplication.getContext().packageName, serializableExtra.url)
                    startActivity(intent)
                }
            } else if (!TextUtils.isEmpty(activity)) {
                if (activity.contains("WeatherActivity")) {
                    binding.adFloatLayout.postDelayed({ selectWeatherTab() }, 800L)
                }
            }
        }
        Logger.logInfo("得到的----->${intent.action}")
        when (intent.action) {
            "calendar_notification_click" -> {
                AppHelper.trackEvent("RL_NOTICE_CLICK", "日历_通知栏点击")
            }
            "even_notification_click" -> {
                startActivity(Intent(this, EventsActivity::class.java))
            }
            "action_ys_click" -> {
                // Handled by this activity's own String subscriber, which switches to the lunar
                // tab and posts 1 on `counter`.
                EventBus.getDefault().post("SwitchToH5Yunshi")
                AppHelper.trackEvent("YS_NOTICE_CLICK", "运势_通知栏点击")
            }
        }
    }




    /**
     * Removable tabs, set in `initTabs` and passed to `removeTab` by the String events.
     */
    private var healthTab: Tab? = null
    private var yunshiTab: Tab? = null

    private var adHelper: InterstitialAd? = null


    /**
     * Uses the application context, so the request does not hold this activity.
     */
    private fun loadWeatherByLocation(location: TencentLocation) {
        WeatherHelper.fetchWeatherForLocation(App.getContext(), location, WeatherLocationCallback())
    }

    class WeatherLocationCallback : DataContract.DataCallback {
        override fun onSuccess(data: CaiYWeatherBean.Data) {
        }

        override fun onFailure() {

        }
    }

    /**
     * Plays at most once per day. The formatted day is stored under "firework_time" before the
     * animation starts, so a failed load still counts for that day. The view is hidden again on
     * failure, end or cancel.
     */
    private fun postFestivalAnimation(nowDay: String, animation: String) {
        handler.post {
            try {
                if (PrefsHelper.getString("firework_time") != nowDay) {
                    PrefsHelper.putString("firework_time", nowDay)
                    binding.fireworkAnimation.setAnimation(animation)
                    binding.fireworkAnimation.visibility = View.VISIBLE
                    binding.fireworkAnimation.setFailureListener { _ ->
                        this.binding.fireworkAnimation.visibility = View.GONE
                    }
                    binding.fireworkAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {

                        }

                        override fun onAnimationEnd(p0: Animator) {
                            binding.fireworkAnimation.visibility = View.GONE
                        }

                        override fun onAnimationCancel(p0: Animator) {
                            binding.fireworkAnimation.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(p0: Animator) {

                        }

                    })
                    binding.fireworkAnimation.playAnimation()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The id of the selected tab, updated only by the tab-change listener. Back handling, the
     * swipe listener, the pin prompt and the tab listener read it.
     */
    private var currentTab = "home"

}
