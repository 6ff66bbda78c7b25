/*
 * Shows a fortune web page in a WebView and passes reward-ad results between that page and the
 * app. initData builds the page URL from the first stored UserYunshiBean, plus flags telling the
 * page whether the month, week or tomorrow reward ads count as already watched. initWebView then
 * opens a Sonic session for that URL and either lets the SonicClient load the first screen or
 * loads the URL directly. loadVideoAd is the H5Listener callback given to the MyInJavaScript
 * object registered as "jsBridge". It plays a reward video, reports the outcome to the page in
 * JavaScript and stores the current period, so the next URL build sets that flag to "1". A
 * MessageEvent destroys the session, rebuilds the page and sets hasVideoLoaded, so the next
 * onResume runs vm.clickToday() once.
 */
package com.mm.calendar.xarch.yunshi

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.bean.UserYunshiBean
import com.mm.calendar.bean.YellowBean3
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.databinding.ActivityYunshiH5Binding
import com.mm.calendar.event.MessageEvent
import com.mm.calendar.utils.AppInitializer
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.utils.DeviceInfoUtils
import com.mm.calendar.utils.MyInJavaScript
import com.mm.calendar.utils.RewardVideoHelper
import com.mm.calendar.utils.SonicClient
import com.mm.calendar.utils.SonicJsBridge
import com.mm.calendar.utils.SonicRuntime2
import com.mm.calendar.xarch.MainViewModel
import com.mm.common.shareutils.login.LoginResult
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.DeviceUtils
import com.mm.common.util.DimenUtils
import com.mm.common.util.Logger
import com.mm.common.util.PrefsHelper
import com.mm.common.util.ToastUtils
import com.mm.common.xarch.base.BaseActivity
import com.tencent.sonic.sdk.SonicConfig
import com.tencent.sonic.sdk.SonicEngine
import com.tencent.sonic.sdk.SonicSession
import com.tencent.sonic.sdk.SonicSessionConfig
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.callback.CallBack
import com.xuexiang.xhttp2.callback.CallBackProxy
import com.xuexiang.xhttp2.callback.SimpleCallBack
import com.xuexiang.xhttp2.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class YunshiH5Activity : BaseActivity(), View.OnClickListener, MyInJavaScript.H5Listener {
    private lateinit var viewBinding: ActivityYunshiH5Binding
    private val viewModel: MainViewModel by viewModels()
    /**
     * Rebuilt by each initData call; the Sonic session in initWebView is created for whatever this
     * holds at that moment.
     */
    private var loadUrl = ""
    private val baseUrl = Constants.cdnBaseUrl + "tools/yunshi/index.html"
    private var statusBarHeight = 0
    /**
     * Set by onReceivedError and cleared by the retry click; onPageFinished hides the error view
     * only while this is false.
     */
    var isErrorShown = false
    /**
     * True from onPageStarted until onPageFinished; while true, shouldOverrideUrlLoading returns
     * false so the WebView follows the link itself instead of opening BrowserActivity.
     */
    var isPageLoading = true
    private var adType = ""
    private var rewardAd: RewardVideoHelper? = null
    private var sonicSession: SonicSession? = null
    private var sonicClient: SonicClient? = null
    /**
     * Set by Event and consumed once by onResume, which resets it after calling the page.
     */
    private var hasVideoLoaded = false

    /**
     * Adapts a response wrapped in YellowBean3<String> to a callback that takes the plain String.
     */
    private class IpRequestCallback(callback: CallBack<String>?) :
        CallBackProxy<YellowBean3<String>, String>(callback)

    override fun getPageName(): String = "yunshi"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        viewBinding = ActivityYunshiH5Binding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must stay paired with the unregister in onDestroy, since Event is delivered to this
        // registered instance.
        EventBus.getDefault().register(this)
        statusBarHeight = DimenUtils.getScreenHeight()
        // rewardAd stays null until the initializer is ready, and loadVideoAd's safe call does
        // nothing before then.
        AppInitializer.getInstance(App.getContext()).runWhenReady {
            rewardAd = RewardVideoHelper(this, "YOUR_REWARD_PLACEMENT_ID")
        }
        initData()
    }

    fun initData() {
        this.loadUrl = DeviceInfoUtils.appendDeviceParams(this, baseUrl)
        // Only the first stored row is used; with no rows, loadUrl keeps the base URL with device
        // params from the line above.
        val list = LitePal.findAll(UserYunshiBean::class.java)
        if (!list.isNullOrEmpty()) {
            val bean = list[0]
            try {
                val todayFlag = AppHelper.todayFlag("tomorrowad")
                var monthflag = "0"
                val nowtime = DateUtil.formatNow("yyyy-MM")
                val weekflag: String
                // The month flag is "1" only when prefs hold the current "yyyy-MM" string, which
                // loadVideoAd writes after a monthad video.
                if (nowtime != PrefsHelper.getString("monthad")) {
                    monthflag = "0"
                } else {
                    monthflag = "1"
                }
                // Gives year, month and day strings; a parse failure here jumps to the catch and
                // leaves loadUrl as set before the if.
                val date = DateUtil.formatNow("yyyy-MM-dd").split("-")
                val weekIndex = CalendarHelper.getWeekOfYear(
                    date[0].toInt(),
                    date[1].toInt(),
                    date[2].toInt()
                )
                // Compared with the week number saved after a weekad video: if week 23 is stored
                // and today is in week 23, the flag is "1"; in week 24 it becomes "0".
                if (weekIndex != PrefsHelper.getInt("weekad")) {
                    weekflag = "0"
                } else {
                    weekflag = "1"
                }
                // The name goes through Uri.encode because it can hold spaces or non-ASCII text;
                // the numeric fields and flags are appended as they are.
                loadUrl = DeviceInfoUtils.appendDeviceParams(
                    this,
                    baseUrl + "?year=" + bean.year + "&month=" + bean.month + "&day=" + bean.day + "&name=" + Uri.encode(bean.name) + "&gender=" + bean.gender +
                            "&monthad=" + monthflag + "&tomorrowad=" + todayFlag + "&weekad=" + weekflag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initWebView()
        loadClick()
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a MessageEvent reload and once the WebView has a URL; the 100 ms delay
        // posts the JavaScript call after the current frame.
        if (viewBinding.webView.url != null && hasVideoLoaded) {
            viewBinding.webView.postDelayed(Runnable {
                viewBinding.webView.loadUrl("javascript:vm.clickToday()")
                hasVideoLoaded = false
            }, 100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent?) {
        Logger.logInfo("--运势页面 状态改变了--->")
        // The old session is bound to the old URL, so it is destroyed before initData creates a
        // session for the rebuilt URL.
        if (sonicSession != null) {
            sonicSession!!.destroy()
            sonicSession = null
        }
        hasVideoLoaded = true
        initData()
    }

    private fun initWebView() {
        val webView = viewBinding.webView
        if (webView != null) {
            // The retry reloads even when the network is down; in that case it only adds a toast.
            viewBinding.errorLayout.errorView.setOnClickListener {
                if (!DeviceUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("当前网络不可用，请检查网络设置")
                }
                viewBinding.progressBar.setVisibility(View.VISIBLE)
                isErrorShown = false
                webView.reload()
            }
            val ws = webView.settings
            webView.setHorizontalScrollBarEnabled(false)
            webView.setVerticalScrollBarEnabled(false)
            if (Build.VERSION.SDK_INT >= 21) {
                // Lets an HTTPS page load some HTTP subresources on API 21 and later.
                ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // The Sonic engine is created once per process; later pages reuse the existing
            // instance.
            if (!SonicEngine.isGetInstanceAllowed()) {
                SonicEngine.createInstance(SonicRuntime2(App.getContext()), SonicConfig.Builder().build())
            }
            sonicSession = SonicEngine.getInstance().createSession(loadUrl, SonicSessionConfig.Builder().build())
            if (null != sonicSession) {
                // A fresh SonicClient is kept in sonicClient only when a session was created.
                sonicSession!!.bindClient(SonicClient().apply { sonicClient = this })
            }
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            // The load timestamp is put on the intent before SonicJsBridge receives that same
            // intent.
            if (intent != null) {
                intent.putExtra("loadUrlTime", System.currentTimeMillis())
            }
            webView.addJavascriptInterface(
                SonicJsBridge(sonicClient, getIntent()),
                "sonic"
            )
            ws.setDefaultTextEncodingName("utf-8")

            ws.javaScriptEnabled = true
            ws.loadsImagesAutomatically = true
            ws.setLoadWithOverviewMode(true)
            ws.setAppCacheEnabled(true)
            ws.setDomStorageEnabled(true)
            ws.javaScriptCanOpenWindowsAutomatically = true
            webView.addJavascriptInterface(MyInJavaScript(this, this), "jsBridge")
            webView.webViewClient = object : WebViewClient() {
                // A valid URL opens in BrowserActivity unless a load is still running. Any other
                // URL, such as a custom scheme, goes to an ACTION_VIEW intent, and a failure to
                // start it is swallowed. Both paths return true, so the WebView does not load the
                // URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (AppHelper.isValidUrl(url)) {
                        // 获取超链接元素，如果是空就自己加载
                        val hitTestResult = view.hitTestResult ?: return false
                        if (this@YunshiH5Activity.isPageLoading) return false

                        BrowserActivity.openUrl(
                            this@YunshiH5Activity, url, ""
                        )
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            view.context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return true
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    viewBinding.errorLayout.errorView.setVisibility(View.VISIBLE) // 现实加载失败加载的界面
                    isErrorShown = true
                    // The public IP is fetched only while the network is up, and the error is
                    // tracked as "description->errorCode->ip". Failures of both the request and
                    // the tracking are ignored.
                    if (DeviceUtils.isNetworkAvailable()) {
                        val ipListener = object : SimpleCallBack<String>() {
                            override fun onSuccess(ip: String) {
                                try {
                                    AppHelper.trackEvent(
                                        "H5_ERROR",
                                        "$description->$errorCode->$ip"
                                    )
                                } catch (e: Exception) {
                                }
                            }

                            override fun onError(e: ApiException) {
                            }
                        }
                        XHttp.post("/cityjson?ie=utf-8")
                            .baseUrl(Constants.apiBaseUrl)
                            .keepJson(true)
                            .execute(IpRequestCallback(ipListener))
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    this@YunshiH5Activity.isPageLoading = true
                }

                // 监听页面加载完毕
                override fun onPageFinished(view: WebView, url: String) {
                    this@YunshiH5Activity.isPageLoading = false
                    if (!isErrorShown) {
                        viewBinding.errorLayout.errorView.setVisibility(View.GONE) // 成功隐藏加载失败的界面
                    }
                    super.onPageFinished(view, url)
                    // Tells the Sonic session the page finished, after the error view state is
                    // settled.
                    sonicSession?.sessionClient?.pageFinish(url)
                }

                override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                    // Sonic may answer from its session data; a null result lets the WebView fetch
                    // the resource normally.
                    return sonicSession?.sessionClient?.requestResource(url) as WebResourceResponse?
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // The bar is hidden above 80 percent instead of waiting for 100.
                    if (newProgress > 80) {
                        viewBinding.progressBar.visibility = View.GONE
                    }
                    if (newProgress >= 100) {
                        val ws1 = webView.settings
                        ws1.blockNetworkImage = false
                    }
                }
            }
        }

        Logger.logInfo("得到的运势mUrl--->" + loadUrl + "------>" + sonicClient)
        // With a session, binding the WebView and calling clientReady lets Sonic drive the first
        // load; without one, the URL is loaded directly.
        if (null != sonicClient) { // 首屏数据交给 SonicSdk
            sonicClient!!.bindWebView(viewBinding.webView)
            sonicClient!!.clientReady()
        } else { // default mode
            viewBinding.webView.loadUrl(loadUrl)
        }
    }

    override fun onDestroy() {
        // The view is hidden at once and destroyed only after the zoom-controls timeout, then the
        // EventBus and Sonic session are released.
        viewBinding.webView.visibility = View.GONE
        viewBinding.webView.postDelayed({
            viewBinding.webView.destroy()
        }, ViewConfiguration.getZoomControlsTimeout().toLong())
        EventBus.getDefault().unregister(this)
        if (sonicSession != null) {
            sonicSession!!.destroy()
            sonicSession = null
        }
        super.onDestroy()
    }

    override fun loadVideoAd(type: String) {
        this.adType = type
        rewardAd?.showRewardVideo(object : RewardVideoHelper.RewardListener {
            override fun onRewardedVideoAd(isComplete: Boolean) { // 回调执行JS方法
                // A completed video sends 0 and any other outcome sends 1; for example, a finished
                // monthad video runs onRewardedVideoAdState(0,'monthad').
                viewBinding.webView.loadUrl("javascript:onRewardedVideoAdState(" + (if (isComplete) 0 else 1) + ",'" + adType + "')")
                // The period is saved whatever isComplete was, so the next initData sets the
                // matching flag to "1".
                if (adType == "monthad") {
                    PrefsHelper.putString("monthad", DateUtil.formatNow("yyyy-MM"))
                } else if (adType == "tomorrowad") {
                    PrefsHelper.putString("tomorrowad", DateUtil.formatNow("yyyy-MM-dd"))
                } else if (adType == "weekad") {
                    // The same week-of-year computation as in initData, so the two values stay
                    // comparable.
                    val date = DateUtil.formatNow("yyyy-MM-dd").split("-")
                    PrefsHelper.putInt(
                        "weekad", CalendarHelper.getWeekOfYear(
                            date[0].toInt(),
                            date[1].toInt(), date[2].toInt()
                        )
                    )
                }
            }
        })
    }

    override fun onLoginResult(loginResult: LoginResult?) {
    }

    private fun loadClick() {
    }

    override fun onClick(v: View) {
        // Posts the plain string "SwitchToCalendar" on the EventBus, not a MessageEvent, so it
        // does not trigger this activity's Event handler.
        if (v.id == R.id.go_toutiao) {
            EventBus.getDefault().post("SwitchToCalendar")
            AppHelper.trackEvent("YS_TOP_LEFT", "运势_顶部左上角")
        }
    }
}
