/*
 * Shows a fortune H5 page in a WebView. It builds the page URL from the first stored
 * UserYunshiBean row and from ad-view flags kept in prefs, then loads it through a Sonic session
 * when a client was bound, or through plain loadUrl otherwise. The first resume builds the URL and
 * sets up the WebView. A MessageEvent destroys the old session, rebuilds both and sets
 * reloadPending, so the next onResume calls the page's vm.clickToday(). The page calls loadVideoAd
 * through jsBridge; the reward outcome is sent back to JavaScript and stored in prefs, which the
 * next URL build reads.
 */
package com.mm.calendar.xarch.yunshi

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.bean.UserYunshiBean
import com.mm.calendar.bean.YellowBean3
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.databinding.ActivityYunshiH5Binding
import com.mm.calendar.event.MessageEvent
import com.mm.calendar.news.MyWebView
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
import com.mm.common.xarch.base.BaseFragment
import com.tencent.sonic.sdk.SonicConfig
import com.tencent.sonic.sdk.SonicEngine
import com.tencent.sonic.sdk.SonicSession
import com.tencent.sonic.sdk.SonicSessionConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class YunshiFragment : BaseFragment(), View.OnClickListener, MyInJavaScript.H5Listener {

    private lateinit var viewBinding: ActivityYunshiH5Binding
    /**
     * Base page address; loadYunshiUrl appends the user's birth data, the ad flags and the device
     * parameters to it.
     */
    private val yunshiUrl = Constants.cdnBaseUrl + "tools/yunshi/index.html"
    private var adHelper: RewardVideoHelper? = null
    /**
     * True from onPageStarted until onPageFinished. While true, navigation to valid URLs stays in
     * this WebView; after the page finishes, such links open in BrowserActivity instead.
     */
    var overrideEnabled = true
    /**
     * Rewritten by each loadYunshiUrl call and read by setupWebView for session creation or the
     * plain loadUrl; it stays empty until the first build.
     */
    private var currentUrl = ""

    private var statusBarHeight: Int = 0

    // SonicSession
    private var sonicSession: SonicSession? = null

    /**
     * Created only when a session exists, and shared with SonicJsBridge. A null value selects the
     * plain loadUrl path at the end of setupWebView.
     */
    private var sonicClient: SonicClient? = null

    // 状态改变后，待 onResume 时再触发 "today" 刷新
    private var reloadPending: Boolean = false

    /**
     * Registration is guarded because EventBus throws when the same subscriber registers twice,
     * and onCreateView can run again for one fragment instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ActivityYunshiH5Binding.inflate(inflater, container, false)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val view = viewBinding.root
        applyTitleBarMargin(view)
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarHeight = DimenUtils.getScreenHeight()
        // The ad helper is built only once AppInitializer reports ready; until then adHelper is
        // null and loadVideoAd shows nothing.
        AppInitializer.getInstance(App.getContext()).runWhenReady {
            initAdHelper()
        }
    }

    private fun initAdHelper() {
        adHelper = RewardVideoHelper(activity, "YOUR_PLACEMENT_ID")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The URL must be built before setupWebView, because setupWebView creates the Sonic session
     * for whatever currentUrl holds at that moment.
     */
    override fun onFirstResume() {
        Logger.logInfo("onMainFragmentFirstVisible")
        loadYunshiUrl()
        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        val web = viewBinding.webView
        // A null url means nothing has loaded yet. reloadPending is set only by Event, so ordinary
        // resumes do not touch the page.
        if ((web.url != null) && reloadPending) {
            web.postDelayed({ clickToday() }, 100L)
        }
    }

    /**
     * Runs the page's own vm.clickToday() and clears the flag, so later resumes don't repeat the
     * refresh.
     */
    private fun clickToday() {
        var web = viewBinding.webView
        web.loadUrl("javascript:vm.clickToday()")
        reloadPending = false
    }

    /**
     * Runs on the main thread because it replaces the session and reconfigures the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        Logger.logInfo("--运势页面 状态改变了--->")
        // 若存在旧 session，先安全销毁
        sonicSession?.destroy()
        sonicSession = null
        // 先置 pending，待 onResume 再真正刷新页面
        reloadPending = true
        loadYunshiUrl()
        //开始运行Sonic框架
        setupWebView()
    }

    /**
     * Without a stored bean, the URL is just the base plus device params. With one, monthad is "1"
     * only if prefs hold the current "yyyy-MM", and weekad is "1" only if the stored week-of-year
     * equals this week's. If any step throws, currentUrl keeps the device-param base set just
     * before.
     */
    private fun loadYunshiUrl() {
        currentUrl = yunshiUrl
        currentUrl = DeviceInfoUtils.appendDeviceParams(activity, currentUrl)
        // Only the first row is used, even if more are stored.
        val bean = LitePal.findAll(UserYunshiBean::class.java)
        if (bean != null && bean.isNotEmpty()) {
            val userbean = bean[0]
            try {
                val tomorrowad = AppHelper.todayFlag("tomorrowad")
                //本月是否看过
                val monthad =
                    if (DateUtil.formatNow("yyyy-MM") == PrefsHelper.getString("monthad")) "1" else "0"
                val date = DateUtil.formatNow("yyyy-MM-dd")
                // Splitting "yyyy-MM-dd" on "-" gives year, month and day strings, which are
                // parsed to ints for the week-of-year lookup.
                val split = date.split("-")
                //本周第几周
                val nowWeek = CalendarHelper.getWeekOfYear(split[0].toInt(), split[1].toInt(), split[2].toInt())
                //本周没有看过则为0
                val weekad =
                    if (nowWeek != PrefsHelper.getInt("weekad")) "0" else "1"
                currentUrl = DeviceInfoUtils.appendDeviceParams(
                    activity,
                    "$yunshiUrl?year=${userbean.year}&month=${userbean.month}&day=${userbean.day}&name=${userbean.name}&gender=${userbean.gender}&monthad=$monthad&tomorrowad=$tomorrowad&weekad=$weekad"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called on first resume and again on each Event, so the listeners, both JS interfaces and
     * both clients are reassigned every time.
     */
    private fun setupWebView() {
        val webView = viewBinding.webView
        viewBinding.errorLayout.errorView.setOnClickListener { v -> onRetryClick(webView, v) }
                
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        val webSettings = webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 1. 安全创建 Sonic 引擎，使用 isGetInstanceAllowed() 检查，防止 IllegalStateException
        if (!SonicEngine.isGetInstanceAllowed()) {
            // The engine is process-wide, so it is created once, and later calls reuse it through
            // getInstance.
            SonicEngine.createInstance(SonicRuntime2(App.getContext()), SonicConfig.Builder().build())
        }

        // 2. 创建 SonicSession 实例
        sonicSession = SonicEngine.getInstance().createSession(currentUrl, SonicSessionConfig.Builder().build())

        // 3. 绑定 SonicClient
        sonicSession?.apply {
            sonicClient = SonicClient()
            bindClient(sonicClient)
        }
        // 4. 移除有漏洞的 searchBoxJavaBridge_ 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 5. 添加 Sonic JS Bridge
        val intent = activity?.intent
        // The load timestamp is stored on the activity intent before that intent is handed to
        // SonicJsBridge.
        intent?.putExtra("loadUrlTime", System.currentTimeMillis())
        webView.addJavascriptInterface(SonicJsBridge(sonicClient, intent), "sonic")

        
        // 设置页面的编码
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.javaScriptEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.loadWithOverviewMode = true
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //表示支持js和java交互
        webView.addJavascriptInterface(MyInJavaScript(getActivity(), this), "jsBridge")
        webView.webViewClient = object : WebViewClient() {
            //当跳转新网页的时候被调用
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // A valid URL with a null hitTestResult, or one hit while the page is still
                // loading, is left to the WebView by returning false. Otherwise the URL opens in
                // BrowserActivity. Any other URL, such as a custom scheme, goes to an external
                // app.
                if (AppHelper.isValidUrl(url)) {
                    if (view.hitTestResult == null) {
                        return false
                    } else {
                        // 页面加载中的跳转交给 WebView 自己处理
                        if (overrideEnabled) {
                            return false;
                        } else {
                            BrowserActivity.openUrl(requireActivity(), url, "")
                        }
                    }
                } else {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector leaves the choice of target activity
                        // to the URI and the BROWSABLE category. A missing handler is caught and
                        // only logged; true is still returned.
                        intent.component = null
                        intent.selector = null
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            //页面加载出错的时候被调用
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                viewBinding.errorLayout.errorView.visibility = View.VISIBLE
                // This flag stops onPageFinished, which still fires after an error, from hiding
                // the error view again.
                loadFailed = true
                requestIp(description, errorCode)
            }

            //页面加载开始的时候被调用
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                overrideEnabled = true
            }

            //当页面加载结束的时候被调用
            override fun onPageFinished(view: WebView, url: String) {
                // From here on, tapped links no longer stay inside the WebView.
                overrideEnabled = false
                if (!loadFailed) {
                    viewBinding.errorLayout.errorView.visibility = View.GONE
                }
                super.onPageFinished(view, url)
                // Tells Sonic that the page has finished, for its session handling.
                sonicSession?.sessionClient?.pageFinish(url)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                // A null result, when there is no session or Sonic has no cached data, lets the
                // WebView fetch from the network itself.
                return sonicSession?.sessionClient?.requestResource(url) as WebResourceResponse?
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is hidden once progress passes 80, before the load fully completes.
                if (newProgress > 80) {
                    viewBinding.progressBar.visibility = View.GONE
                }
                if (newProgress >= 100) {
                    webView.settings.blockNetworkImage = false
                }
            }
        }
        Logger.logInfo("得到的运势mUrl--->$currentUrl------>$sonicClient")
        // A client exists only if the session was created; then Sonic drives the load into the
        // WebView instead of loadUrl.
        if (sonicClient != null) {
            // 调用 Sonic 提供的加载接口
            sonicClient?.bindWebView(viewBinding.webView)
            sonicClient?.clientReady()
        } else { // default mode
            // 降级模式：走原生 loadUrl
            webView.loadUrl(currentUrl)
        }
    }

    // 页面是否加载出错
    var loadFailed = false

    /**
     * 点击重试,重新加载Url
     */
    private fun onRetryClick(webView: MyWebView, v: View) {
        // The toast only informs the user; reload runs even while offline.
        if (!DeviceUtils.isNetworkAvailable()) {
            ToastUtils.showShort("当前网络不可用，请检查网络设置")
        }
        viewBinding.progressBar.visibility = View.VISIBLE
        loadFailed = false
        webView.reload()
    }

    /**
     * Sends the error description and code for tracking, together with the IP response. It runs
     * only when a network is available.
     */
    private fun requestIp(source: String, code: Int) {
        if (DeviceUtils.isNetworkAvailable()) {
            com.xuexiang.xhttp2.XHttp.post("/cityjson?ie=utf-8").baseUrl(Constants.apiBaseUrl)
                .keepJson(true).execute(YunshiIpCallback(IpReportCallback(source, code)))
        }
    }

    override fun onDestroy() {
        viewBinding.webView.visibility = View.GONE
        // The WebView is hidden at once but destroyed after the zoom-controls timeout, through a
        // Runnable posted on the view itself.
        viewBinding.webView.postDelayed({ destroyWebView() }, ViewConfiguration.getZoomControlsTimeout().toLong())
        EventBus.getDefault().unregister(this)
        sonicSession?.destroy()
        sonicSession = null
        super.onDestroy()
    }

    private fun destroyWebView() {
        viewBinding.webView.destroy()
    }

    /**
     * The CallBackProxy unwraps a YellowBean3<String> response into the String that
     * IpReportCallback receives.
     */
    class YunshiIpCallback(ipReportCallback: IpReportCallback) :
        com.xuexiang.xhttp2.callback.CallBackProxy<YellowBean3<String>, String>(ipReportCallback)

    class IpReportCallback(val source: String, val code: Int) :
        com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {
        override fun onSuccess(ip: String) {
            try {
                // The label joins the fields with "->"; for example, description "timeout", code
                // -8 and ip X give "timeout->-8->X". Tracking failures are ignored.
                AppHelper.trackEvent("H5_ERROR", "$source->$code->$ip")
            } catch (e: Exception) {
            }
        }

        /**
         * A failed IP lookup sends no tracking event.
         */
        override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {}
    }

    /**
     * Holds the type of the last request, which the reward callback reads when it fires.
     */
    private var adType = ""
    override fun loadVideoAd(type: String) {
        adType = type
        adHelper?.showRewardVideo(object : RewardVideoHelper.RewardListener {
            override fun onRewardedVideoAd(isClose: Boolean) {
                // Sends 1 when the video was not closed early and 0 when it was, plus the type.
                // The current month, day or week is then stored under that type's key for the next
                // URL build.
                viewBinding.webView.loadUrl("javascript:onRewardedVideoAdState(" + (if (!isClose) 1 else 0) + "," + jsStringLiteral(adType) + ")")
                if ("monthad" == adType) {
                    PrefsHelper.putString("monthad", DateUtil.formatNow("yyyy-MM"))
                } else if ("tomorrowad" == adType) {
                    PrefsHelper.putString("tomorrowad", DateUtil.formatNow("yyyy-MM-dd"))
                } else if ("weekad" == adType) {
                    val date = DateUtil.formatNow("yyyy-MM-dd")
                    val split = date.split("-")
                    PrefsHelper.putInt(
                        "weekad",
                        CalendarHelper.getWeekOfYear(split[0].toInt(), split[1].toInt(), split[2].toInt())
                    )
                }
            }
        })
    }

    private fun jsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return sb.append("'").toString()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_toutiao -> {
                //通知切换到日历
                var messageEvent = "SwitchToCalendar"
                // The event posted is a plain String, not a MessageEvent, so this fragment's own
                // Event subscriber does not receive it.
                EventBus.getDefault().post(messageEvent)
                AppHelper.trackEvent("YS_TOP_LEFT", "运势_顶部左上角")
            }
        }
    }

    override fun onLoginResult(loginResult: LoginResult?) {

    }

    override fun getPageName(): String {
        return "yunshi"
    }

    private val mainViewModel: MainViewModel by activityViewModels()
}
