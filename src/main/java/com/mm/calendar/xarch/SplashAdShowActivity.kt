/*
 * Runs the launch screen. Startup waits on a stored privacy consent; after that a splash ad loads,
 * and the screen leaves for MainActivityNew once the ad is dismissed, fails or times out, or an
 * 8-second fallback fires. onCreate either loads the ad at once or shows the consent dialog, whose
 * accept path saves the consent and then calls loadSplashAd. Ad callbacks and the fallback meet in
 * initSdks, which queues startup tasks and disables the fallback, and in proceed, which allows
 * navigation only once. A pause defers navigation, and onResume re-posts it after a second.
 */
package com.mm.calendar.xarch

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.weak.handler.util.WeakHandler
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.network.baidu.BaiduATRequestInfo
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.news.MyWebView
import com.mm.calendar.splasheye.SplashEyeHolder
import com.mm.calendar.splasheye.SplashEyeRenderer
import com.mm.calendar.statistics.StatisticsApi
import com.mm.calendar.utils.PermissionDialogs
import com.mm.common.ads.AdStatisticsProxy
import com.mm.common.dialog.LoadingDialog
import com.mm.common.task.TaskManager
import com.mm.common.init.AnyThinkInit
import com.mm.common.init.BdAdInit
import com.mm.common.init.DpSdkInit
import com.mm.common.init.KsAdInit
import com.mm.common.init.MdidInit
import com.mm.common.init.ShareInit
import com.mm.common.init.UmengInit
import com.mm.common.init.XHttpInit
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.mm.common.util.PrefsHelper
import com.mm.common.util.StatusBarUtils
import com.mm.common.xarch.base.BaseActivity
import com.mob.MobSDK
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer

class SplashAdShowActivity : BaseActivity() {

    /**
     * Created in loadSplashAd and released in onDestroy. The load callbacks read it to show the
     * ad.
     */
    private var splashAd: ATSplashAd? = null

    /**
     * Host view for the ad. navigate hands its first child to the splash-eye renderer.
     */
    private var adContainer: FrameLayout? = null

    /**
     * Set in onCreate so onAdLoaded can log how many milliseconds loading took.
     */
    private var startTime: Long = 0

    /**
     * Set by initSdks so that navigate does not queue the startup tasks a second time.
     */
    private var isInitTask = false

    /**
     * Set by onPause. navigate does nothing while it is true, and onResume uses it to decide
     * whether to re-post navigation.
     */
    private var paused = false
    /**
     * Guard read by proceed, so the several callbacks that can end the splash navigate only once.
     */
    private var navigated = false

    private var privacyDialog: LoadingDialog? = null

    /**
     * Taken from the launching intent's openMainActivity extra, default true. When it is false,
     * navigate just finishes without starting the main screen.
     */
    private var openMainActivity = true

    /**
     * Checked by the 8-second fallback. initSdks and onPause clear it, so the fallback does
     * nothing once an ad outcome has taken over or the screen has left the foreground.
     */
    private var fallbackEnabled = true

    /**
     * Only its delayed runnables are used, since handleMessage consumes no messages.
     */
    private val handler = WeakHandler { handleMessage(it) }

    companion object {
        private const val AD_UNIT_ID = "YOUR_SPLASH_PLACEMENT_ID"

        // 开屏广告拉取超时（ms）
        private const val FETCH_TIMEOUT = 5000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        Logger.logInfo("SplashAd onCreate")
        setContentView(R.layout.splash_ad_show)
        adContainer = findViewById(R.id.splash_ad_container)
        
        // The consent written by onAgree decides the path. With it, the ad loads at once; without
        // it, the dialog is shown and loading waits for onAgree.
        if (PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            markPrivacyAccepted()
            MobSDK.submitPolicyGrantResult(true, null)
            loadSplashAd()
        } else {
            showPrivacyDialog()
        }
        
        StatusBarUtils.setTransparent(this)
        // Read here but only consulted when navigate runs.
        openMainActivity = intent.getBooleanExtra("openMainActivity", true)
        configureStatusBar()
    }

    private fun configureStatusBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.fitsSystemWindows(true)
        barConfig.statusBarColor(R.color.white)
        barConfig.statusBarDarkFont(true)
        barConfig.init()
    }

    /**
     * Builds the ad, asks for storage permission first if it is due, then starts loading and arms
     * the 8-second fallback. Both branches end the same way.
     */
    private fun loadSplashAd() {
        TencentMapInitializer.setAgreePrivacy(true)
        TencentLocationManager.setUserAgreePrivacy(true)

        val extra = BaiduATRequestInfo("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_AD_PLACE_ID").apply {
            setAdSourceId("YOUR_AD_SOURCE_ID")
        }

        // Timeout and no-fill run initSdks and then proceed. A shown ad runs initSdks and waits
        // for dismissal to proceed.
        val rawListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                val elapsed = System.currentTimeMillis() - startTime
                Logger.logInfo("onAdLoaded---------$isTimeout---->$elapsed")
                // A load flagged as timed out is not shown, so ending the splash is left to the
                // other callbacks or the fallback.
                if (!isTimeout) splashAd?.show(this@SplashAdShowActivity, adContainer)
            }

            override fun onAdLoadTimeout() {
                Logger.logInfo("onAdLoadTimeout---------:")
                initSdks()
                proceed()
            }

            override fun onNoAdError(adError: AdError) {
                Logger.logInfo("onNoAdError---------:${adError.fullErrorInfo}")
                initSdks()
                proceed()
            }

            override fun onAdShow(entity: ATAdInfo) {
                Logger.logInfo("onAdShow---------:")
                // Clears fallbackEnabled through initSdks, so the 8-second timer does not leave
                // the screen while the ad is up.
                initSdks()
            }

            override fun onAdClick(entity: ATAdInfo) {
                Logger.logInfo("onAdClick---------:")
            }

            override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                Logger.logInfo("onAdDismiss---------:$extraInfo")
                // Stored before proceed so that navigate can choose the splash-eye exit. A null
                // value means the plain exit.
                SplashEyeHolder.splashEyeAd = extraInfo?.atSplashEyeAd
                proceed()
            }
        }

        // The ad receives the proxy returned by AdStatisticsProxy.wrap rather than rawListener
        // itself.
        val initialListener = AdStatisticsProxy.wrap<ATSplashAdListener>(rawListener)

        splashAd = ATSplashAd(this, AD_UNIT_ID, extra, initialListener, FETCH_TIMEOUT).apply {
            setLocalExtra(HashMap<String, Any>().apply { put("ad_click_confirm_status", false) })
        }

        // Time of the last permission prompt. It is 0 when the user was never asked and -1 after a
        // denial.
        val lastShowTime = PrefsHelper.getLong("storage_permission_time", 0)

        // Prompts only when more than 7 days have passed (1000*60*60*24*7 = 604,800,000 ms, which
        // fits in an Int). The default 0 makes the first launch prompt, and -1 never prompts
        // again.
        if (lastShowTime != -1L && System.currentTimeMillis() - lastShowTime > 1000 * 60 * 60 * 24 * 7) {

            PermissionDialogs.showStoragePermissionDialog(this, object : PermissionDialogs.PermissionListener {
                override fun onResult(granted: Boolean, isCancelled: Boolean) {

                    // A grant restarts the 7-day wait. A denial or cancel writes -1, which stops
                    // all future prompts.
                    if (granted) {
                        PrefsHelper.putLong("storage_permission_time", System.currentTimeMillis())
                    } else {
                        PrefsHelper.putLong("storage_permission_time", -1L)
                    }
                    // Loading starts only after the dialog answers, whatever the answer is.
                    splashAd?.loadAd()
                    ATSplashAd.checkSplashDefaultConfigList(this@SplashAdShowActivity, AD_UNIT_ID, null)
                    // 广告迟迟未展示时的兜底跳转
                    handler.postDelayed({
                        Logger.logInfo("是否使用兜底机制---->$fallbackEnabled")
                        // Runs 8 s after loading starts unless initSdks or onPause has cleared the
                        // flag. In that case it treats the splash as finished.
                        if (fallbackEnabled) {
                            initSdks()
                            proceed()
                        }
                    }, 8000L)
                }
            })
        } else {
            // With no prompt due, loading and the fallback start at once, the same as after the
            // dialog.
            splashAd?.loadAd()
            ATSplashAd.checkSplashDefaultConfigList(this, AD_UNIT_ID, null)
            // 广告迟迟未展示时的兜底跳转
            handler.postDelayed({
                Logger.logInfo("是否使用兜底机制---->$fallbackEnabled")
                if (fallbackEnabled) {
                    initSdks()
                    proceed()
                }
            }, 8000L)
        }
    }

    /**
     * Called from ad outcomes, the fallback and navigate. Clearing fallbackEnabled first makes any
     * later fallback run a no-op.
     */
    private fun initSdks() {
        fallbackEnabled = false // 取消兜底跳转
        isInitTask = true
        AppHelper.getChannel(Constants.channelMetaKey)
        // Queued tasks run on execute(). This task list differs from the one onAgree runs.
        TaskManager.init(this)
        TaskManager.getInstance()
            .addTask(KsAdInit(App.getInstance()))
            .addTask(DpSdkInit(App.getInstance()))
            .addTask(UmengInit(App.getInstance()))
            .addTask(MdidInit(App.getInstance()))
            .addTask(BdAdInit(App.getInstance()))
            .execute()
        // the start is reported with the way it was opened: the launching intent's action
        StatisticsApi.postStartStatistics(intent.action ?: "")
    }

    /**
     * Sets navigated before navigating. If navigate then returns early because of a pause, later
     * proceed calls stay no-ops and only resumeNavigate can finish the job.
     */
    private fun proceed() {
        if (navigated) return
        navigated = true
        navigate()
    }

    /**
     * With a splash-eye ad from onAdDismiss, the ad view is animated over the window before
     * finishing. Otherwise SDKs are initialised if no earlier path did so, and then the main
     * screen opens.
     */
    private fun navigate() {
        if (paused) return
        Logger.logInfo("SplashEyeAdHolder.splashEyeAd: ------------>${SplashEyeHolder.splashEyeAd}")

        if (SplashEyeHolder.splashEyeAd != null) {
            // Renderer failures are swallowed so the screen still navigates and finishes.
            try {
                SplashEyeRenderer.create(applicationContext)
                    .show(adContainer?.getChildAt(0), window.decorView)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (openMainActivity) {
                startActivity(buildMainIntent())
            }
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
            finish()
        } else {
            if (openMainActivity) {
                Logger.logInfo("isInitTask----------->$isInitTask")
                // Covers paths where no ad outcome ran initSdks, such as resumeNavigate after a
                // pause.
                if (!isInitTask) {
                    initSdks()
                }
                startActivity(buildMainIntent())
            }
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Forwards the launching intent's direct and message_body extras and its action, so whatever
     * opened the app reaches MainActivityNew.
     */
    private fun buildMainIntent(): Intent {
        return Intent(this, MainActivityNew::class.java).also { intent ->
            val source = getIntent()
            val extra = source.getSerializableExtra("message_body")
            intent.putExtra("direct", source.getStringExtra("direct"))
            Logger.logInfo("得到的---------->$extra")
            intent.putExtra("message_body", extra)
            intent.action = source.action
        }
    }

    override fun onResume() {
        super.onResume()
        // Acts only after a pause with consent stored. It drops pending handler work, including
        // the 8-second fallback, and re-posts navigation 1 s later.
        if (paused && PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            paused = false
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ resumeNavigate() }, 1000L)
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * Unlike proceed, it ignores navigated. A navigation skipped while paused still happens, even
     * if no ad outcome has arrived yet.
     */
    private fun resumeNavigate() {
        navigated = true
        navigate()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground disables the fallback, so navigation is then left to onResume.
        fallbackEnabled = false
        paused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad built in loadSplashAd. The safe call skips this when consent was refused
        // and no ad exists.
        splashAd?.onDestory()
    }

    /**
     * Returning false marks every message as unhandled.
     */
    private fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * Not calling super keeps back presses from closing the splash.
     */
    override fun onBackPressed() {
        // Disable back button during splash
    }

    override fun getPageName(): String {
        return "SplashAdShowActivity"
    }

    /**
     * A non-cancelable consent dialog whose two buttons are the only way out. Disagree finishes
     * the activity, and agree continues startup.
     */
    private fun showPrivacyDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_privacy_agreement, null)

        val webView = dialogView.findViewById<MyWebView>(R.id.webview)

        // Every link in the agreement page is intercepted. Valid URLs open in BrowserActivity and
        // others are dropped. Returning true keeps the dialog's WebView on the agreement.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (AppHelper.isValidUrl(url)) {
                    BrowserActivity.openUrl(this@SplashAdShowActivity, url, "")
                }
                return true
            }
        }

        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.loadUrl("${Constants.cdnBaseUrl}tools/agree/agreement.html")

        dialogView.findViewById<View>(R.id.cancel_bt).setOnClickListener { onDisagree(it) }
        dialogView.findViewById<View>(R.id.confirm_bt).setOnClickListener { onAgree(it) }

        privacyDialog = LoadingDialog(this, 6)
            .setView(dialogView)
            .setOnDismissListener { }
            .setCancelable(false)
        privacyDialog?.setHeight(580)
        privacyDialog?.show()
    }

    /**
     * Logs the refusal event and finishes without loading the ad or starting the main screen.
     */
    private fun onDisagree(view: View) {
        privacyDialog?.dismiss()
        AppHelper.trackEvent("RL_DISAGREE", "日历_不同意协议")
        finish()
    }

    /**
     * Saves the consent first so later launches and onResume see it. It then repeats the
     * stored-consent steps of onCreate, runs its own startup tasks and loads the ad.
     */
    private fun onAgree(view: View) {
        privacyDialog?.dismiss()

        // Reset so that a pause recorded while the dialog was up does not block navigate.
        paused = false
        PrefsHelper.putBoolean("PrivacyAgreement", true)
        App.initSdks(App.getContext() as Application)
        markPrivacyAccepted()
        MobSDK.submitPolicyGrantResult(true, null)

        val channel = AppHelper.getChannel(Constants.channelMetaKey)
        TaskManager.init(this)
        TaskManager.getInstance()
            .addTask(AnyThinkInit(App.getInstance(), channel))
            .addTask(ShareInit())
            .addTask(XHttpInit(App.getInstance()))
            .execute()
        TaskManager.getInstance().release()

        loadSplashAd()
    }

    /**
     * Called on both consent paths, from onCreate and from onAgree.
     */
    private fun markPrivacyAccepted() {
        App.isDebug = true
    }

}
