/*
 * Shows a web page, given by start's url and title extras, in a WebView with JavaScript, zoom, DOM
 * storage, databases and geolocation enabled. Location requests from the page are granted only
 * when its origin has the same scheme, host and port as the starting URL, and the answer is never
 * remembered. The back key steps back through the WebView's history before it closes the activity.
 */
package com.mm.module_weather2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.module_weather2.util.StatusBarUtil;

/**
 * 网页展示界面
 */
public class WebActivity extends FragmentActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so both fields are null until it runs.
     */
    @BindView(com.mm.module_weather2.R.id.web)
    WebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.parseColor("#FF3898FF"));
        setContentView(com.mm.module_weather2.R.layout.web_view_activity);
        // Must run after setContentView so the bound views exist, because mTitleTv is used on the
        // next lines.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mTitleTv.setText(title);
        findViewById(com.mm.module_weather2.R.id.ll_back_container).setOnClickListener(this::onBackClicked);
        initWebView();
    }

    // 返回按钮点击
    private void onBackClicked(View v) {
        finish();
    }

    private void initWebView() {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //启用数据库
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);
        //设置定位数据库存放的路径
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(cacheDirPath);
        settings.setGeolocationEnabled(true);
        //设置WebViewClient类
        mWebView.setWebViewClient(new WebViewClient());
        //设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The third argument, false, means the answer is not retained, so every request
                // from the page is decided again by isStartOrigin.
                callback.invoke(origin, isStartOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        //加载需要显示的网页
        mWebView.loadUrl(url);
    }

    private boolean isStartOrigin(String origin) {
        if (url == null || origin == null) return false;
        Uri start = Uri.parse(url);
        Uri requester = Uri.parse(origin);
        return start.getScheme() != null && start.getScheme().equalsIgnoreCase(requester.getScheme())
                && start.getHost() != null && start.getHost().equalsIgnoreCase(requester.getHost())
                && start.getPort() == requester.getPort();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //   防止全局捕获手机返回键。在使用webView组件时，有些时候需要使webView后退，而不是直接关闭activity。
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the url and title extras that onCreate reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
