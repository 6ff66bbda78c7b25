/*
 * A WebView that sets itself up for script-driven pages, forwards page progress and title to a
 * ChromeEventListener, and shows HTML5 full-screen video in a container added over the activity's
 * decor view. Entering full screen hides the status bar and overlays a title bar built by
 * createTitleView; taps toggle that bar with one-second fades, and restartHideTimer fades it out
 * two seconds after it appears. Leaving by back icon, back key or onHideCustomView removes the
 * container and resets the title and timer state. Otherwise the back key walks page history and
 * then finishes the activity.
 */
package com.mm.calendar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.calendar.R;

public class H5VideoWebView extends WebView {
    private ChromeEventListener chromeListener;
    private FrameLayout customViewContainer;
    private View customView;
    /**
     * -1 is MATCH_PARENT, so the custom view and its container fill the window.
     */
    private final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(-1, -1);
    private Activity activity;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View titleView;
    private String title;
    private boolean showTitleView = true;
    /**
     * titleLocation 0 puts the title beside the back icon; any other value centres it.
     */
    private int titleLocation = 0,backLeftMargin,titleLeftMargin, backResource, titleHeight, titleBackground, titleColor, titleSize;
    private ObjectAnimator showAnimator, hideAnimator;
    private boolean titleShown = false;
    /**
     * Alpha the title bar had when the last tap-started fade out ended; the next fade in starts
     * from it.
     */
    private float titleAlpha = 0;
    private Handler hideHandler;
    private Runnable hideRunnable;

    public H5VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backResource = -1;
        // The fields are still zero here, so both margins always start at 20 px until their
        // setters change them.
        backLeftMargin = backLeftMargin == 0 ? 20 : backLeftMargin;
        titleLeftMargin = titleLeftMargin == 0 ? 20 : titleLeftMargin;
        // The Activity supplies the window, decor view and finish(); it must be set before
        // initSettings, since initTitleDefaults and dpToPx read it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            throw new IllegalArgumentException("context must be Activity");
        }
        initSettings();
    }

    public void setMyWebChromeClient(ChromeEventListener chromeEventListener) {
        this.chromeListener = chromeEventListener;
    }

    private void initSettings() {
        initTitleDefaults();
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

        });

        // Progress and title are passed on after default handling; the custom view callbacks route
        // full-screen video into showCustomView and hideCustomView.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (chromeListener != null) {
                    chromeListener.onProgressChanged2(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (chromeListener != null) {
                    chromeListener.onReceivedTitle2(view, title);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * @description 初始化
     */
    private void initTitleDefaults() {
        // 44 dp converted with the screen density, e.g. 88 px at density 2.0.
        this.titleHeight = dpToPx(44f);
        this.titleBackground = activity.getResources().getColor(R.color.gray_282727);
        this.titleColor = activity.getResources().getColor(R.color.white);
        this.titleSize = 14;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is answered at once with
        // onCustomViewHidden.
        if (customView != null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        
        decorView.setBackgroundColor(Color.BLACK);

        
        // Each ACTION_DOWN toggles the bar: showing fades alpha from titleAlpha to 1 and restarts
        // the hide timer, hiding fades from 1 to 0 and cancels the pending timer. The event still
        // goes to super so the video view receives it.
        customViewContainer = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && titleView != null) {
                    if (!titleShown) {
                        titleShown = true;
                        if (hideAnimator != null) {
                            hideAnimator.cancel();
                        }
                        showAnimator = ObjectAnimator.ofFloat(titleView, View.ALPHA, titleAlpha, 1.0f);
                        showAnimator.setDuration(1000);
                        showAnimator.start();
                        restartHideTimer();
                    } else {
                        titleShown = false;
                        if (showAnimator != null) {
                            showAnimator.cancel();
                        }
                        hideAnimator = ObjectAnimator.ofFloat(titleView, View.ALPHA, 1f, 0.0f);
                        hideAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A cancelled fade also ends, so the partial alpha is kept and a
                                // later show starts from it.
                                titleAlpha = (Float) ((ObjectAnimator) animation).getAnimatedValue();
                                super.onAnimationEnd(animation);
                            }
                        });
                        hideAnimator.setDuration(1000);
                        hideAnimator.start();
                        if (hideRunnable != null) {
                            hideHandler.removeCallbacks(hideRunnable);
                        }
                    }
                }
                return super.dispatchTouchEvent(event);
            }
        };

        customViewContainer.setBackgroundColor(Color.BLACK);

        customViewContainer.addView(view, fullScreenParams);

        
        // A view given through setTitleView is reused, else one is built; the bar starts visible
        // and the timer fades it out.
        if (showTitleView) {
            if (titleView == null) {
                titleView = createTitleView();
            }
            customViewContainer.addView(titleView);
            titleShown = true;
            restartHideTimer();
        }

        decorView.addView(customViewContainer, fullScreenParams);


        // Set only once the container is attached; hideCustomView and onKeyUp use it as the
        // full-screen flag.
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(customViewContainer);

        customViewContainer = null;
        customView = null;
        // Tells the page the custom view is gone, using the callback stored by showCustomView.
        customViewCallback.onCustomViewHidden();
        // The title view, including one passed to setTitleView, is dropped, and the handler
        // cleared so restartHideTimer makes a fresh one next time.
        titleView = null;
        titleShown = false;
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        hideHandler = null;

        
        this.setVisibility(View.VISIBLE);
    }

    
    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask only that flag changes: set to hide the status bar,
        // cleared to show it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    
    /**
     * Builds a full-width RelativeLayout of titleHeight pixels holding a back icon and a title
     * text; setters called later affect only the next bar built.
     */
    private View createTitleView() {
        titleView = new RelativeLayout(activity);
        titleView.setBackgroundColor(titleBackground);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = titleHeight;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        titleView.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView backView = new ImageView(activity);
        if (backResource != -1) {
            backView.setImageResource(backResource);
        } else {
            backView.setImageResource(R.drawable.ic_ab_back);
        }
        // The generated id lets the title be laid out RIGHT_OF the icon.
        backView.setId(View.generateViewId());//获取id
        backView.setPadding(10, 10, 10, 10);
        // Tapping the icon leaves full screen the same way the back key does.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCustomView();
            }
        });
        backParams.setMargins(backLeftMargin, 0, 0, 0);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.LEFT_OF);
        backView.setLayoutParams(backParams);
        ((RelativeLayout) titleView).addView(backView, backParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView titleText = new TextView(activity);
        titleText.setTextColor(titleColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleSize);
        if (titleLocation == 0) {
            titleParams.addRule(RelativeLayout.RIGHT_OF, backView.getId());
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.setMargins(titleLeftMargin, 0, 0, 0);
        } else {
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        titleText.setLayoutParams(titleParams);

        String url = getUrl();
        // With no title set, falls back to the URL up to the character before the first "com",
        // e.g. with "com" at index 20, characters 0 to 18 are kept; the result stays in title for
        // later bars.
        int comIndex = TextUtils.isEmpty(url) ? -1 : url.indexOf("com");
        if (TextUtils.isEmpty(title) && comIndex > 0) {
            title = url.substring(0, comIndex - 1);
        }

        titleText.setText(title);
        ((RelativeLayout) titleView).addView(titleText, titleParams);
        return titleView;
    }

    
    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    
    public void setTitle(String title) {
        this.title = title;
    }

    
    public void setBackResource(int backResource) {
        this.backResource = backResource;
    }

    
    public void setBackLeftMargin(int backLeftMargin) {
        this.backLeftMargin = backLeftMargin;
    }

    
    public void setTitleLeftMargin(int titleLeftMargin) {
        this.titleLeftMargin = titleLeftMargin;
    }

    
    public void setTitleViewBackground(int titleBackground) {
        this.titleBackground = titleBackground;
    }

    
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    
    public void setmTitleSize(int mTitleSize) {
        this.titleSize = mTitleSize;
    }

    
    public void setIsShowTitleView(boolean showTitleView) {
        this.showTitleView = showTitleView;
    }

    
    public void setTitleLocation(int titleLocation) {
        this.titleLocation = titleLocation;
    }

    
    /**
     * Height in pixels, without density conversion.
     */
    public void setHeight(int height) {
        this.setTitleHeight(height, false);
    }

    
    /**
     * With isDip the value is taken as dp and scaled; it applies to the next title bar built.
     */
    public void setTitleHeight(int titleHeight, boolean isDip) {
        if (isDip) {
            this.titleHeight = dpToPx(titleHeight);
        } else {
            this.titleHeight = titleHeight;
        }
    }

    private int dpToPx(float dipValue) {
        if (activity == null) {
            return 0;
        }
        float scale = activity.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 1.75
        // gives 17.5, then 18.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back leaves full screen first, else goes back in history, else finishes the activity,
        // and is always consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        if (customView != null) {
            hideCustomView();
        } else if (this.canGoBack()) {
            this.goBack();
        } else {
            activity.finish();
        }
        return true;
    }

    public interface ChromeEventListener {
        void onReceivedTitle2(WebView view, String title);

        void onProgressChanged2(WebView view, int progress);
    }

    /**
     * The first call creates the handler and a runnable that, after two seconds, marks the bar
     * hidden and fades it from 1 to 0; later calls remove the pending run and post it again,
     * restarting the delay. Without a title view it does nothing.
     */
    private void restartHideTimer() {
        if (titleView != null) {
            if (hideHandler == null) {
                hideHandler = new Handler();
                hideHandler.postDelayed(hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        titleShown = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, View.ALPHA, 1.0f, 0.0f);
                        animator.setDuration(1000);
                        animator.start();
                    }
                }, 2000);
            } else {
                if (hideRunnable != null) {
                    hideHandler.removeCallbacks(hideRunnable);
                }
                hideHandler.postDelayed(hideRunnable, 2000);
            }
        }
    }
}
