package com.mm.calendar.utils;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/** The page's "sonic" object: the time the screen was opened, for the page's load timing. */
public class SonicJsBridge {

    private final SonicClient client;
    private final long openTime;

    public SonicJsBridge(SonicClient client, Intent intent) {
        this.client = client;
        this.openTime = intent == null ? System.currentTimeMillis() : intent.getLongExtra("clickTime", System.currentTimeMillis());
    }

    @JavascriptInterface
    public long getClickTime() {
        return openTime;
    }
}
