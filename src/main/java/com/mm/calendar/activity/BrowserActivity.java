/*
 * Hosts a WebView page opened from a URL passed in the launching Intent, with a title bar, a
 * "more" popup, an error and retry screen, and optional styling extras. initData reads the extras,
 * appendUserParams adds query parameters from the first stored UserYunshiBean, and initWebView
 * then tries to serve the page through a Sonic session, loading it directly otherwise. Page script
 * reaches the activity through the "jsBridge" interface, which updateBridge keeps only while the
 * page host matches the starting URL's host. Reward video results go back to the page by
 * evaluating a JavaScript function. The static openUrl and openBrowserWithStyle build the Intents
 * that start this screen, and login callbacks from the bound presenter reload the page.
 */
package com.mm.calendar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.base.base.BaseApplication;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.bean.UserYunshiBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.contract.LoginContract;
import com.mm.calendar.event.GoldUpdateEvent;
import com.mm.calendar.model.BrowserModel;
import com.mm.calendar.news.MyWebView;
import com.mm.calendar.presenter.LoginPresenter;
import com.mm.calendar.utils.AppInitializer;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.calendar.utils.DeviceInfoUtils;
import com.mm.calendar.utils.FileUtil;
import com.mm.calendar.utils.MyInJavaScript;
import com.mm.calendar.utils.RewardVideoHelper;
import com.mm.calendar.utils.SonicJsBridge;
import com.mm.calendar.utils.SonicRuntime2;
import com.mm.calendar.utils.SonicClient;
import com.mm.common.util.StatusBarUtils;
import com.mm.calendar.view.WebProgress;
import com.mm.common.bean.LoginBean;
import com.mm.common.dialog.LoadingDialog;
import com.mm.common.shareutils.UserUtils;
import com.mm.common.shareutils.login.LoginResult;
import com.mm.common.shareutils.login.result.BaseUser;
import com.mm.common.util.AppHelper;
import com.mm.common.util.DeviceUtils;
import com.mm.common.util.Logger;
import com.mm.common.util.PrefsHelper;
import com.mm.common.util.ToastUtils;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class BrowserActivity extends BaseActivity<LoginPresenter, BrowserModel> implements  View.OnClickListener, LoginContract.LoginView, MyWebView.OnScrollChangedListener, MyInJavaScript.H5Listener {

    /**
     * Custom WebView that reports scrolls back to this activity; it is set up in initWebView and
     * destroyed after a delay in onDestroy.
     */
    protected MyWebView webView;

    private TextView titleView;

    private View moreButton;

    protected RelativeLayout rootLayout;

    private PopupWindow morePopup;

    /**
     * Starting URL after appendUserParams has rewritten it; its host is the reference for
     * updateBridge, and it is the key of the Sonic session.
     */
    private String url;

    /**
     * URL of the last http(s) navigation the WebViewClient loaded, used by the share and copy
     * actions.
     */
    private String currentUrl;

    /**
     * Download details are kept in fields so they outlive the asynchronous permission request and
     * reach onRequestPermissionsResult.
     */
    private String downloadUrl;

    private String contentDisposition;

    private String mimeType;

    private String title;

    private View closeButton;

    private View errorLayout;

    private WebProgress progressBar;

    /**
     * Set by onReceivedError and cleared only by the retry button, so onPageFinished does not hide
     * the error layout after a failed load.
     */
    private boolean loadFailed = false;

    /**
     * Sonic session keyed by url; it stays null when createSession returns null or the setup
     * throws.
     */
    private SonicSession sonicSession;

    /**
     * Non-null only when a session was created; its presence decides whether the "sonic" bridge is
     * added and whether clientReady or loadUrl starts the first load.
     */
    private SonicClient sonicClient = null;

    public LoadingDialog loadingDialog;

    /**
     * Created only once AppInitializer reports ready, so it can still be null when the page asks
     * for a video.
     */
    public RewardVideoHelper adLoader;
    /**
     * Placement passed to RewardVideoHelper when adLoader is built; initData may replace it before
     * that happens.
     */
    private String adKey = "YOUR_AD_PLACEMENT_ID";
    /**
     * Flag from the last loadVideoAd call, read when the video result arrives.
     */
    private String adType="";

    @Override
    public void initView() {
        // Binding only happens when the base class supplied a presenter; the login callbacks below
        // rely on it.
        if (presenter!=null){
            presenter.bind(this,model);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent!=null) {
            url = intent.getStringExtra("mUrl");
            title = intent.getStringExtra("mTitle");
        }
        appendUserParams();
        currentUrl = url;
        initWebView();
        if (intent !=null){
            // Any positive resource id switches to a transparent, full-bleed status bar with this
            // drawable behind the title bar.
            int barBg = intent.getIntExtra("key_bar_bg", -1);
            if (barBg > 0){
                findViewById(R.id.root_rlt).setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.title_bar).setBackgroundResource(barBg);
                findViewById(R.id.staus_bar_hight).setVisibility(View.VISIBLE);
                findViewById(R.id.root_rlt).setFitsSystemWindows(false);
                StatusBarUtils.setTransparent(this);
                StatusBarUtils.setStatusBarDarkMode(this,false);
            }
            // A positive drawable id shows the title image and hides the text title.
            int resId = intent.getIntExtra("key_title_drawable", -1);
            if (resId > 0){
                ImageView title_img = findViewById(R.id.title_img);
                title_img.setVisibility(View.VISIBLE);
                title_img.setImageResource(resId);
                findViewById(R.id.title).setVisibility(View.GONE);
            }
            int textColor = intent.getIntExtra("key_text_color", -1);
            // -1 is the "no colour" sentinel, so an opaque white colour, whose int value is also
            // -1, is treated as unset and no tint is applied.
            if (textColor != -1){
                ImageView back = findViewById(com.mm.calendar.wnl.R.id.back);
                back.setColorFilter(textColor);
                ImageView more = findViewById(R.id.more);
                more.setColorFilter(textColor);
            }
            String stringExtra = intent.getStringExtra("key_right_text");
            // A right-hand text button hides the more icon; tapping it calls the page's
            // onShowExplanationDialog function.
            if (!TextUtils.isEmpty(stringExtra)){
                TextView right_text = findViewById(R.id.right_text);
                right_text.setVisibility(View.VISIBLE);
                right_text.setText(stringExtra);
                right_text.setOnClickListener(this::showExplanationDialog);
                findViewById(R.id.more).setVisibility(View.GONE);
                if (textColor != -1){
                    right_text.setTextColor(textColor);
                }
            }
            boolean showShadow = intent.getBooleanExtra("key_top_shadow", false);
            // openBrowserWithStyle always sets this flag to true, which also sets adKey before the
            // ad helper is built.
            if (showShadow){
                adKey="YOUR_AD_PLACEMENT_ID";
                findViewById(R.id.top_shadow).setVisibility(View.VISIBLE);
            }
        }
        Logger.logInfo("实际得到的url-------->"+url);
        // Ad helper creation is deferred until AppInitializer is ready; adKey must hold its final
        // value by then.
        AppInitializer.getInstance(App.getContext()).runWhenReady(this::initAdLoader);
    }

    private void showExplanationDialog(View view) {
        webView.loadUrl("javascript:onShowExplanationDialog('1')");
    }

    private void initAdLoader() {
        adLoader =new RewardVideoHelper(this,adKey);
    }

    /**
     * Adds a scheme to bare "www" addresses and, for three page families recognised by substrings
     * of the URL, a per-day ad parameter plus the user's stored sign. Only the first
     * UserYunshiBean row is read; with no rows both sign values stay empty strings. Exceptions are
     * printed and the URL keeps whatever rewriting finished before them.
     */
    private void appendUserParams() {
        try {
            if (TextUtils.isEmpty(url)) {
                finish();
            }
            if (url.startsWith("www")){
                url ="http://"+url;
            }
            List<UserYunshiBean> allYunshi = LitePal.findAll(UserYunshiBean.class);
            String sx = "";
            String xz = "";
            if (allYunshi!=null&&!allYunshi.isEmpty()){
                UserYunshiBean uy = allYunshi.get(0);
                sx = uy.getSx();
                xz = uy.getXz();
            }
            // Branches are tried in this order, so a URL containing both "shengxiaoyunshi" and
            // "xingzuo" takes only the first. Example: ".../shengxiaoyunshi?id=1" becomes
            // ".../shengxiaoyunshi?id=1&shengxiaoad=<flag>&animalName=<sx>"; appendQueryParam has
            // just ensured a '?' exists, so the plain '&' is valid.
            if (url.contains("shengxiaoyunshi")) {
                appendQueryParam("shengxiaoad");
                url =url + "&animalName=" + sx;
            } else if (url.contains("xingzuo")) {
                appendQueryParam("xingzuoad");
                url =url + "&xzName=" + xz;
            } else if (url.contains("zhougongjiemeng")) {
                appendQueryParam("jiemengad");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void appendQueryParam(String name) {
        String constellationlvguadkey = AppHelper.todayFlag(name);
        if (url.contains("?")) {
            url =url+ "&" + name + "=" + constellationlvguadkey;
        }  else {
            url =url+ "?" + name + "=" + constellationlvguadkey;
        }
    }

    /**
     * Wires the title bar and error views, configures the WebView and its clients, and starts the
     * first load; initData calls it once, after url is final.
     */
    private void initWebView() {
        rootLayout= findViewById(R.id.root_rlt);
        progressBar = findViewById(R.id.progressBar);
        progressBar.start();
        titleView = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);
        closeButton = findViewById(R.id.close);
        findViewById(com.mm.calendar.wnl.R.id.back).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        errorLayout = findViewById(R.id.load_error_layout);
        findViewById(R.id.try_bt).setOnClickListener(this);
        titleView.setText(title);
        webView = findViewById(R.id.webview);
        webView.setListener(this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // The Sonic engine is a process-wide singleton and is created here only if no instance
            // exists yet.
            if (!SonicEngine.isGetInstanceAllowed()) {
                SonicEngine.createInstance(new SonicRuntime2(App.getContext()), new SonicConfig.Builder().build());
            }
            SonicSessionConfig sConfig = new SonicSessionConfig.Builder().build();
            // A null session, or an exception in this block before sonicClient is set, leaves
            // sonicClient null and selects the direct load path at the end of this method.
            sonicSession = SonicEngine.getInstance().createSession(url, sConfig);
            if (null != sonicSession) {
                sonicClient = new SonicClient();
                sonicSession.bindClient(sonicClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sonicClient != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // The load start time is stored in the Intent because SonicJsBridge receives that
            // Intent.
            getIntent().putExtra("loadUrlTime", System.currentTimeMillis());
            webView.addJavascriptInterface(new SonicJsBridge(sonicClient, getIntent()), "sonic");
        }
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Added unconditionally for the first page; updateBridge later adds or removes it on each
        // navigation.
        webView.addJavascriptInterface(new MyInJavaScript(this,this), "jsBridge");
        // Appends " 51DEV" to the platform's default user agent, which every request from this
        // WebView then carries.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 51DEV");
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Fixed at 100 so the system font size setting does not rescale page text.
        webSettings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            // 其实就是wx.tenpay.com的时候 需要上一个url作为头部信息
            String referer = url;
            // One map is reused for every navigation and only its Referer key is ever set, so it
            // always holds the previous http(s) URL.
            final Map<String, String>  headers = new HashMap<>();
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    currentUrl = s;
                    BrowserActivity.this.webView.getSettings().setBuiltInZoomControls(true);
                    headers.put("Referer", referer);
                    updateBridge(s);
                    webView.loadUrl(s, headers);
                    closeButton.setVisibility(View.VISIBLE);
                    // Updated after the load call so the header sent carries the page being left,
                    // not the target.
                    referer = s;
                } else {
                    try {
                        if (CalendarHelper.checkClickInterval(10*1000)){
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            webView.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (s1 != null && (s1.endsWith(".apk") || s1.contains(".apk?"))) return;
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                webView.getSettings().setJavaScriptEnabled(true);
                if (loadFailed == false) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(webView, s);
                if ( sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(s);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (sonicSession != null && sonicSession.getSessionClient() != null && !TextUtils.isEmpty(url)) {
                        return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the WebView is made visible and network images are unblocked; the bar is
                // completed before the final progress value is passed to it.
                if (i >= 100) {
                    BrowserActivity.this.webView.setVisibility(View.VISIBLE);
                    BrowserActivity.this.webView.getSettings().setBlockNetworkImage(false);
                    progressBar.complete();
                }
                progressBar.setWebProgress(i);
            }
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Empty titles and titles that are themselves valid URLs are ignored, keeping the
                // title from the Intent.
                if (TextUtils.isEmpty(s) || AppHelper.isValidUrl(s))return;
                BrowserActivity.this.titleView.setText(s);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        // With Sonic the bound client starts the first load; without it the WebView loads url
        // directly.
        if (sonicClient != null) {
            sonicClient.bindWebView(webView);
            sonicClient.clientReady();
        } else { // default mode
            webView.loadUrl(url);
        }
    }

    /**
     * On API 23 and above the download goes through the runtime storage permission check; older
     * versions start FileUtil.downloadApk at once.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        downloadUrl = url;
        this.contentDisposition = contentDisposition;
        mimeType = mimetype;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            FileUtil.downloadApk(this, url, contentDisposition, mimetype);
        }
    }

    /**
     * Keeps "jsBridge" exposed only while the target host exactly equals the starting URL's host,
     * so a different subdomain counts as foreign. A null host, as Uri returns for opaque URIs,
     * removes the bridge.
     */
    private void updateBridge(String target) {
        String host = Uri.parse(target).getHost();
        if (host != null && host.equals(Uri.parse(url).getHost())) {
            webView.addJavascriptInterface(new MyInJavaScript(this,this), "jsBridge");
        } else {
            webView.removeJavascriptInterface("jsBridge");
        }
    }

    /**
     * Returns false when there is no page history so the caller falls back to normal back
     * handling. canGoBack guarantees the current index is at least 1, so index minus one names the
     * page being returned to, and the bridge is set for that host before going back.
     */
    public boolean goBackInPage() {
        if (!webView.canGoBack()) {
            return false;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        updateBridge(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
        webView.goBack();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through page history and only closes the activity when
        // none is left.
        if (goBackInPage()) return;
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.mm.calendar.wnl.R.id.back:
                onBackPressed();
                break;
            case R.id.close:
                finish();
                break;
            // The popup is inflated anew on each tap, then shown below the more button with the
            // window dimmed to half opacity; its dismiss listener restores full opacity.
            case R.id.more:
                showMorePopup(this);
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        morePopup.showAsDropDown(moreButton, 0, 0);
                    } else {
                        // From API 24 the popup height is set to 750 pixels instead of staying
                        // full-screen.
                        morePopup.setHeight(750);
                        morePopup.showAsDropDown(moreButton, 0, 0);
                    }
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                }
                break;
            // The item with id scanQr reloads the current page.
            case R.id.scanQr:
                morePopup.dismiss();
                webView.reload();
                break;
            // newChat shares the title and the current URL as plain text through the system
            // chooser.
            case R.id.newChat:
                morePopup.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + currentUrl);
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.groupChat:
                morePopup.dismiss();
                // Posting to the decor view runs the copy on a later pass of the main thread,
                // after the dismiss call.
                getWindow().getDecorView().post(() -> copyUrl());
                break;
            case R.id.try_bt:// 重新加载
                // Retry shows a toast when offline but still clears loadFailed and reloads, so a
                // successful load can hide the error layout.
                if (!DeviceUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("当前网络不可用，请检查网络设置");
                }
                loadFailed = false;
                webView.reload();
                break;
            default:
                break;
        }
    }

    private void copyUrl() {
        CalendarHelper.copyToClipboard(this, currentUrl, "复制成功");
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden at once and destroyed later via postDelayed, after the zoom
        // controls timeout; the Sonic session is destroyed immediately.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            long delay = ViewConfiguration.getZoomControlsTimeout();
            webView.postDelayed(() -> destroyWebView(), delay);
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    private void destroyWebView() {
        webView.destroy();
    }

    /**
     * Downloads at once when storage write permission is held; otherwise requests it with code
     * 1024, and onRequestPermissionsResult continues from there.
     */
    private void checkStoragePermission() {
        List<String> permissions = new ArrayList<>();
        int perm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (perm != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() == 0) {
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else {
            String[] ps = new String[permissions.size()];
            permissions.toArray(ps);
            requestPermissions(ps, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty result array yields true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean flag = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            startActivity(intent);
        }
    }

    /**
     * Builds a full-screen transparent popup whose content panel takes 140/375 of the screen
     * width; a 1080 px wide screen gives 1080*140/375 = 403 px after integer division. The three
     * item listeners route back to onClick.
     */
    private void showMorePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_more_browser, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View content = view.findViewById(R.id.content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.width = dm.widthPixels * 140 / 375;
        content.setLayoutParams(lp);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        morePopup.setBackgroundDrawable(dw);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        view.findViewById(R.id.scanQr).setOnClickListener(this);
        view.findViewById(R.id.newChat).setOnClickListener(this);
        view.findViewById(R.id.groupChat).setOnClickListener(this);
    }

    /**
     * Routes a link. Valid URLs ending in "=money" open HongBaoActivity's notification listener
     * settings, one particular site prefix only goes to trackSiteId, URLs containing
     * "tools/newlight" open the styled browser, and any other URL opens this activity with device
     * parameters appended. A string that is not a valid URL is treated as an activity class name
     * in this app's package, except that an empty url whose title contains "运程" or "天气" posts an
     * EventBus switch message instead. Exceptions, such as an unresolvable class, are printed and
     * ignored.
     */
    public static void openUrl(Context context, String url, String title) {
        try {
            if (AppHelper.isValidUrl(url)) {

                if (url.endsWith("=money")){
                    HongBaoActivity.Companion.openNotificationListenerSettings(context);
                    return;
                }
                if (url.contains( "https://open.ximalaya.com/new-site")) {
                    trackSiteId(context, url, title);
                } else if (url.contains("tools/newlight")){
                    Logger.logInfo("祈福点灯----->"+url);
                    openBrowserWithStyle(context,url,"",R.drawable.ic_web_light_bg,R.drawable.ic_web_light_title, Color.parseColor("#FFFEBE8B"),"说明",true);
                    return;
                } else {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    if (!(context instanceof Activity)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("mUrl", DeviceInfoUtils.appendDeviceParams(context, url));
                    intent.putExtra("mTitle", title);
                    context.startActivity(intent);
                }
            } else {
                if (TextUtils.isEmpty(url) && title != null && title.contains("运程")){
                    org.greenrobot.eventbus.EventBus.getDefault().post("SwitchToH5Yunshi");
                    return;
                }
                if (TextUtils.isEmpty(url) && title != null && title.contains("天气")){
                    org.greenrobot.eventbus.EventBus.getDefault().post("SwitchToWeather");
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(BaseApplication.getContext().getPackageName(), url);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips every non-digit from the URL and keeps the first four digits as a site id; "a/12x345"
     * gives "12345" and then "1234". With fewer than four digits substring throws and the default
     * string stays. The id is only logged.
     */
    private static void trackSiteId(Context context, String url, String title) {
        try {
            String mSiteId = "6286";
            try {
                mSiteId = Pattern.compile("[^0-9]").matcher(url).replaceAll("").substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.logInfo("mSiteId---------->" + mSiteId);
            context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Packs every styling extra that initData reads; key_top_shadow is always true here, so adKey
     * is set as well.
     */
    public static void openBrowserWithStyle(Context context,String url,String title,int bgid,int tiltid,int textColor,String right_text,boolean showTopIcon) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mUrl", DeviceInfoUtils.appendDeviceParams(context, url));
        intent.putExtra("mTitle", title);
        intent.putExtra("key_bar_bg",bgid);
        intent.putExtra("key_title_drawable", tiltid);
        intent.putExtra("key_text_color", textColor);
        intent.putExtra("key_right_text", right_text);
        intent.putExtra("key_top_shadow", true);
        context.startActivity(intent);
    }

    @Override
    public void onLoginResult(LoginResult loginResult) {
        if (presenter != null) {
            user = loginResult.getUserInfo();
            presenter.login2(user);
        }
    }

    BaseUser user;
    @Override
    public void loadVideoAd(String flag) {
        adType = flag;
        if (adLoader!=null)
            adLoader.showRewardVideo(isShown->{
                notifyRewardedVideoState(isShown);
            });
    }

    /**
     * Reports 0 to the page when the video was shown and 1 otherwise. For the four listed flags it
     * also stores today's date, formatted yyyy-MM-dd, under the flag's key in PrefsHelper.
     */
    private void notifyRewardedVideoState(boolean isShown) {
        int result = 1;
        if (isShown){
            result = 0;
        }
        webView.loadUrl("javascript:onRewardedVideoAdState("+result+")");
        if ("qianad".equals(adType)||"shengxiaoad".equals(adType)||"xingzuoad".equals(adType)||"jiemengad".equals(adType)){
            PrefsHelper.putString(adType, DateUtil.formatNow("yyyy-MM-dd"));
        }
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        ToastUtils.showShort("登录成功");
        String token = loginBean.getData().getToken();
        UserUtils.getInstance().setToken(token);
        PrefsHelper.putBoolean("scoreIsChange",true);
        webView.reload();
        GoldUpdateEvent event = new GoldUpdateEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @Override
    public void showError(String error) {
        try {
            if (isFinishing()||
                    (loadingDialog!=null&&loadingDialog.isShowing()))
                return;
            loadingDialog = new LoadingDialog((Activity) context,5);
            int mColor = Color.parseColor("#A5DC86");
            loadingDialog.getProgressHelper().setBarColor(mColor);
            loadingDialog.setMessage(error);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void hideLoading() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void showToast(String msg) {

    }
}
