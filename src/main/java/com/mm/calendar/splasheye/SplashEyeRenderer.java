package com.mm.calendar.splasheye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Carries the splash ad's view from the splash screen to the main screen and shrinks it there to
 * the size the splash-eye ad suggests, in the bottom-right corner.
 */
public class SplashEyeRenderer {

    public interface AnimationCallback {
        void onStart(int delay);

        void onEnd();
    }

    private static final int DURATION = 300;
    @SuppressLint("StaticFieldLeak")
    private static SplashEyeRenderer instance;

    private View splashView;
    private int width;
    private int height;

    private SplashEyeRenderer() {
    }

    public static SplashEyeRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new SplashEyeRenderer();
        }
        return instance;
    }

    /** A new renderer for the splash screen's view; the main screen finds it with getInstance. */
    public static SplashEyeRenderer create(Context context) {
        instance = new SplashEyeRenderer();
        return instance;
    }

    /** Takes the splash view off the splash screen so that it outlives it. */
    public SplashEyeRenderer show(View splashView, View decorView) {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        this.splashView = splashView;
        return this;
    }

    public void setSuggestedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void startAnimation(ViewGroup decorView, ViewGroup content, AnimationCallback callback) {
        if (splashView == null || width <= 0 || height <= 0) {
            callback.onEnd();
            return;
        }
        decorView.addView(splashView, new ViewGroup.LayoutParams(decorView.getWidth(), decorView.getHeight()));
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        float scale = Math.min((float) width / Math.max(1, decorView.getWidth()),
                (float) height / Math.max(1, decorView.getHeight()));
        callback.onStart(DURATION);
        splashView.animate().scaleX(scale).scaleY(scale)
                .translationX(decorView.getWidth() - width).translationY(decorView.getHeight() - height)
                .setDuration(DURATION).withEndAction(callback::onEnd).start();
    }

    public void clear() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
