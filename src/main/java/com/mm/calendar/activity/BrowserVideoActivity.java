/*
 * Shows a web page, optionally a video page, inside an embedded WebView, and links it with reward
 * video ads, login and file downloads. The static start method builds the launch intent with
 * device parameters. initData reads the extras, prepareUrl adds per-feature query parameters, and
 * initWebView configures the view and loads the page, either through a Sonic session or directly.
 * Navigation state is shared by the web client, the popup menu and the share and copy actions
 * through currentUrl. The download fields hold a pending download across the permission request.
 * adType carries the ad kind from the page's JavaScript request to the result callback.
 */
package com.mm.calendar.activity;

import android.Manifest;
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
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.bean.UserYunshiBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.contract.LoginContract;
import com.mm.calendar.event.CoinEvent;
import com.mm.calendar.model.BrowserModel;
import com.mm.calendar.news.MyWebView;
import com.mm.calendar.presenter.LoginPresenter;
import com.mm.calendar.utils.AppInitializer;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.calendar.utils.DeviceInfoUtils;
import com.mm.calendar.utils.FileUtil;
import com.mm.calendar.utils.MyInJavaScript;
import com.mm.calendar.utils.RewardVideoHelper;
import com.mm.calendar.utils.SonicClient;
import com.mm.calendar.utils.SonicJsBridge;
import com.mm.calendar.utils.SonicRuntime2;
import com.mm.calendar.view.H5VideoWebView;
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

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Acts as the login view for LoginPresenter and as the H5Listener that MyInJavaScript calls. The
 * page drives ads and login through the "jsBridge" interface.
 */
public class BrowserVideoActivity extends BaseActivity<LoginPresenter, BrowserModel> implements View.OnClickListener, LoginContract.LoginView, MyWebView.OnScrollChangedListener, MyInJavaScript.H5Listener {

    protected H5VideoWebView webView;
    private WebProgress progressBar;
    private TextView titleText;
    /**
     * 更多按钮
     */
    private View moreButton;
    private View closeButton;
    private View loadErrorLayout;
    private PopupWindow morePopup;
    private String url;
    private String title;
    /**
     * Set by onReceivedError and cleared only by the retry button. While it is true,
     * onPageFinished leaves the error layout in place.
     */
    private boolean loadError = false;

    /**
     * Stays null if engine setup or session creation throws or returns nothing. The page is then
     * loaded with a plain loadUrl.
     */
    private SonicSession sonicSession;
    private SonicClient sonicClient = null;
    protected RelativeLayout rootLayout;
    /**
     * Holds the last download request so that onRequestPermissionsResult can resume it after the
     * permission dialog.
     */
    private String downloadUrl;
    private String mimeType;
    private String contentDisposition;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_video;
    }

    @Override
    public void initView() {
        if (presenter != null) {
            presenter.bind(this, model);
        }
    }

    @Override
    public void initData() {

        Intent data = getIntent();
        if (data != null) {
            // Both extras may be absent. title then shows as empty, and prepareUrl handles an
            // empty url.
            url = data.getStringExtra("mUrl");
            title = data.getStringExtra("mTitle");
        }
        prepareUrl();
        // Navigation starts from the prepared url, so share and copy work before any link is
        // followed.
        currentUrl = url;
        initWebView();
        Logger.logInfo("实际得到的url-------->" + url);
        // adHelper is created only once the app initializer reports ready. Until then it is null,
        // and loadVideoAd does nothing.
        AppInitializer.getInstance(App.getContext()).runWhenReady(() -> {
            initAdHelper();
        });
    }

    public RewardVideoHelper adHelper;
    /**
     * Remembers which ad the page last asked for, so updateAdState can record the date for that
     * kind.
     */
    private String adType = "";

    private void initAdHelper() {
        adHelper = new RewardVideoHelper(this, "YOUR_PLACEMENT_ID");
    }

    private void prepareUrl() {
        try {
            if (TextUtils.isEmpty(url)) finish();
            if (url.startsWith("www")) {
                url = "http://" + url;
            }
            String sx = "";
            String xz = "";
            // Only the first stored UserYunshiBean record is used. With no records, sx and xz stay
            // empty strings.
            List<UserYunshiBean> userYunshiBeans = LitePal.findAll(UserYunshiBean.class);
            if (userYunshiBeans != null && !userYunshiBeans.isEmpty()) {
                UserYunshiBean userYunshiBean = userYunshiBeans.get(0);
                sx = userYunshiBean.getSx();
                xz = userYunshiBean.getXz();
            }
            // Branches are checked in this order, so a url containing both "shengxiaoyunshi" and
            // "xingzuo" gets only the animal parameters.
            if (url.contains("shengxiaoyunshi")) {
                appendAdParam("shengxiaoad");
                // '&' is safe here because appendAdParam has just ensured the url has a query
                // part.
                url += "&animalName=" + sx;
            } else if (url.contains("xingzuo")) {
                appendAdParam("xingzuoad");
                url += "&xzName=" + xz;
            } else if (url.contains("zhougongjiemeng")) {
                appendAdParam("jiemengad");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the separator from whether a query already exists. "a/b" becomes "a/b?p=v" and
     * "a/b?x=1" becomes "a/b?x=1&p=v", where v comes from AppHelper.todayFlag.
     */
    private void appendAdParam(String param) {
        String today = AppHelper.todayFlag(param);
        if (url.contains("?")) {
            url = url + "&" + param + "=" + today;
        } else {
            url = url + "?" + param + "=" + today;
        }
    }


    private void initWebView() {
        rootLayout = findViewById(R.id.root_rlt);
        progressBar = findViewById(R.id.progressBar);
        progressBar.start();
        titleText = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);
        closeButton = findViewById(R.id.close);
        findViewById(com.mm.calendar.wnl.R.id.back).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        loadErrorLayout = findViewById(R.id.load_error_layout);
        View tryBtn = findViewById(R.id.try_bt);
        tryBtn.setOnClickListener(this);
        titleText.setText(title);
        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // The Sonic engine is a process-wide singleton. It is created once, with a runtime
            // over the application context.
            if (!SonicEngine.isGetInstanceAllowed()) {
                SonicEngine.createInstance(new SonicRuntime2(App.getContext()), new SonicConfig.Builder().build());
            }
            // The session is keyed by the already prepared url, so it must run after prepareUrl
            // for Sonic to match the page that is loaded.
            sonicSession = SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
            if (null != sonicSession) {
                sonicClient = new SonicClient();
                sonicSession.bindClient(sonicClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "sonic" bridge is added only when a session client exists. The loadUrlTime extra is
        // stamped into the intent before SonicJsBridge is given that intent.
        if(sonicClient != null){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            getIntent().putExtra("loadUrlTime", System.currentTimeMillis());
            webView.addJavascriptInterface(new SonicJsBridge(sonicClient, getIntent()), "sonic");
        }

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
         settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true); // 设置适应Html5 //重点是这个设置
        // Exposes MyInJavaScript to the page, with this activity as its listener. Page calls end
        // up in loadVideoAd and similar callbacks.
        webView.addJavascriptInterface(new MyInJavaScript(this, this), "jsBridge");
        // The page sees the WebView's default user agent followed by a fixed suffix.
        String useUa = settings.getUserAgentString() + " 51DEV";
        settings.setUserAgentString(useUa);
        settings.setMediaPlaybackRequiresUserGesture(false); // 播放音频，多媒体需要用户手动？设置为false为可自动播放
        // 禁止系统调整网页文字大小
        settings.setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            // Per-client state: the previous page, which is sent as Referer on the next
            // navigation. For example, moving from page A to page B loads B with Referer A, and
            // lastUrl then becomes B.
            String lastUrl = currentUrl; // 其实就是wx.tenpay.com的时候 需要上一个url作为头部信息
            final Map<String, String> refererHeaders = new HashMap<>();

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http schemes go to the system as ACTION_VIEW intents, at most once per 10
                // 000 ms as enforced by CalendarHelper.checkClickInterval. Failures such as no
                // matching app are swallowed, and true keeps the WebView from loading the scheme
                // itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        if (CalendarHelper.checkClickInterval(10 * 1000)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Each http(s) navigation is loaded manually so that the Referer header can be
                // attached. It also turns on built-in zoom and reveals the close button.
                currentUrl = url;
                webView.getSettings().setBuiltInZoomControls(true);
                refererHeaders.put("Referer", lastUrl);
                view.loadUrl(url, refererHeaders);
                closeButton.setVisibility(View.VISIBLE);
                lastUrl = url;
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors for .apk links, with or without a query string, are ignored so that a
                // download never switches the screen to the error layout.
                if (failingUrl != null && (failingUrl.endsWith(".apk") || failingUrl.contains(".apk?"))) {
                    return;
                }
                view.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // The page is shown only when no error was flagged. After an error it stays hidden
                // until the retry button clears loadError.
                if (!loadError) {
                    loadErrorLayout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);

                // Tells the Sonic session client that the page finished, so it can do its
                // post-load work.
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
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
        webView.setMyWebChromeClient(new H5VideoWebView.ChromeEventListener() {
            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                // At 100 the progress bar is completed and network images are unblocked.
                if (newProgress >= 100) {
                    webView.setVisibility(View.VISIBLE);
                    webView.getSettings().setBlockNetworkImage(false);
                    progressBar.complete();
                }
                progressBar.setWebProgress(newProgress);
            }

            @Override
            public void onReceivedTitle2(WebView view, String mTitle) {
                // Titles that are empty or look like a url are skipped, so the header keeps the
                // launch title instead.
                if (!TextUtils.isEmpty(mTitle) && !AppHelper.isValidUrl(mTitle)) {
                    titleText.setText(mTitle);
                    webView.setTitle(mTitle);
                }
            }
        });
        // The WebView is made visible and the bar completed before loading starts. The page is
        // therefore never hidden while waiting for the first progress callback.
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBlockNetworkImage(false);
        progressBar.complete();
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        // In Sonic mode, clientReady on the bound client starts the load. Otherwise the url is
        // loaded directly.
        if (sonicClient != null) {
            sonicClient.bindWebView(webView);
            sonicClient.clientReady();
        } else { // default mode
            webView.loadUrl(url);
        }
    }

    /**
     * Stores the request first, because on Android M and later the download may resume only from
     * the permission callback.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                 long contentLength) {
        downloadUrl = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimetype;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            FileUtil.downloadApk(this, url, contentDisposition, mimetype);
        }
    }

    /**
     * Returns true when the WebView consumed the back step, so the caller must not also close the
     * screen.
     */
    public boolean goBackInPage() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (goBackInPage()) {
            return;
        }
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
            case R.id.more:
                // showMorePopup builds a new PopupWindow and its click wiring on each press,
                // before it is shown.
                showMorePopup(this);
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        morePopup.showAsDropDown(moreButton, 0, 0);
                    } else {
                        // From Android N on, the popup height is fixed at 750 px.
                        morePopup.setHeight(750);
                        morePopup.showAsDropDown(moreButton, 0, 0);
                    }
                    // Dims the activity to half opacity while the popup is open. The popup's
                    // dismiss listener restores full opacity.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.scanQr:
                morePopup.dismiss();
                // The item with id scanQr reloads the current page.
                webView.reload();
                break;
            case R.id.newChat:
                morePopup.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The item with id newChat shares the title and the current url, separated by a
                // newline, as plain text.
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + currentUrl);
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.groupChat:
                morePopup.dismiss();
                // The item with id groupChat copies the url in a task posted to the decor view, so
                // the copy runs on a later pass of the UI loop, after the dismiss.
                getWindow().getDecorView().post(() -> copyUrlToClipboard());

                break;
            case R.id.try_bt:
                // The reload happens even without a network; the toast only warns the user.
                if (!DeviceUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("当前网络不可用，请检查网络设置");
                }
                loadError = false;
                webView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Updated on each http(s) navigation. Share and copy read it.
     */
    private String currentUrl;

    private void copyUrlToClipboard() {
        CalendarHelper.copyToClipboard(this, currentUrl, "复制成功");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is hidden at once, but destroy waits for the zoom-controls timeout,
            // because built-in zoom is enabled on navigation.
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            webView.postDelayed(() -> destroyWebView(), timeout);
        }
        if (sonicSession != null) {
            // The session is destroyed and set to null, so the web client's null checks stop using
            // it after this point.
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String content) {

    }

    private void destroyWebView() {
        webView.destroy();
    }

    /**
     * Only write storage is checked. If it is already granted, the download starts at once;
     * otherwise request code 1024 is used, which onRequestPermissionsResult matches.
     */
    private void checkStoragePermission() {
        List<String> perms = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (perms.size() == 0) {
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else { //请求权限方法
            String[] permission = new String[perms.size()];
            perms.toArray(permission);
            requestPermissions(permission, 1024);
        }
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED. An empty result array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 1024 starts the in-app download. Any other outcome hands the url to
        // an external viewer instead.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) { // 成功
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else { // 重定向。
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) { }

    /**
     * The content width is 140/375 of the screen width. For example, a 1080 px wide screen gives
     * 1080 * 140 / 375 = 403 px with integer division.
     */
    private void showMorePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_more_browser, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //以pix计量的屏幕宽度
        morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View content = view.findViewById(R.id.content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = dm.widthPixels * 140 / 375;
        content.setLayoutParams(layoutParams);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        // A background drawable is set because PopupWindow needs one for outside touches and the
        // back key to dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable();
        morePopup.setBackgroundDrawable(dw);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Menu items report back to this activity's onClick, which dismisses the popup before
        // acting.
        view.findViewById(R.id.scanQr).setOnClickListener(this);
        view.findViewById(R.id.newChat).setOnClickListener(this);
        view.findViewById(R.id.groupChat).setOnClickListener(this);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, since startActivity requires
     * it from other contexts. The url is passed through DeviceInfoUtils.appendDeviceParams before
     * it is stored.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mUrl", DeviceInfoUtils.appendDeviceParams(context, url));
        intent.putExtra("mTitle", title);
        context.startActivity(intent);
    }

    BaseUser user;

    @Override
    public void onLoginResult(LoginResult result) {
        // The user is kept and passed to the presenter only when a presenter is bound. Success and
        // failure come back through onLoginSuccess and showError.
        if (presenter != null) {
            user = result.getUserInfo();
            presenter.login2(user);
        }
    }

    @Override
    public void loadVideoAd(String aType) {
        this.adType = aType;
        if (adHelper != null) {
            adHelper.showRewardVideo((b) -> {
                updateAdState(b);
            });
        }
    }

    /**
     * Tells the page the result, with 0 for true and 1 for false. For the four known ad kinds,
     * today's date is saved in prefs under the kind's key. For example, "xingzuoad" with true
     * calls onRewardedVideoAdState(0) and stores the date as yyyy-MM-dd.
     */
    private void updateAdState(boolean b) {
        webView.loadUrl("javascript:onRewardedVideoAdState(" + (b ? 0 : 1) + ")");
        if ("qianad".equals(adType) || "shengxiaoad".equals(adType) || "xingzuoad".equals(adType) || "jiemengad".equals(adType)) {
            PrefsHelper.putString(adType, DateUtil.formatNow("yyyy-MM-dd"));
        }
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        ToastUtils.showShort("登录成功");
        UserUtils.getInstance().setToken(loginBean.getData().getToken());
        EventBus.getDefault().post(new CoinEvent(1,""));
        webView.reload();
    }

    @Override
    public void showError(String message) {
        try {
            if (!BrowserVideoActivity.this.isFinishing()) {
                // A new dialog is created only when the activity is not finishing and no dialog is
                // showing, so repeated calls do not stack dialogs. The dialog cannot be cancelled
                // and closes only through hideLoading.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = new LoadingDialog((Activity) context, 5);
                    loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));

                    loadingDialog.setMessage(message);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
