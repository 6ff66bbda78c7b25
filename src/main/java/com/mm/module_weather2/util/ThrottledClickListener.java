package com.mm.module_weather2.util;

import android.view.View;

/**
 * 防抖点击,1秒内只处理第一个点击事件
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Static, so the one-second window is shared by every ThrottledClickListener: a click on one
     * view suppresses clicks on all others for a second. It starts at 0, so the first click always
     * passes.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // A click 999 ms after the last accepted one is dropped and does not move the window; one
        // at 1000 ms is accepted.
        if (currentTimeMillis - lastClickTime < 1000) return;
        lastClickTime = currentTimeMillis;

        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
