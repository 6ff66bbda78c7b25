/*
 * Funnels every kind of share into one OpenPlatform.share call. The text, image and media calls
 * fill the slots they use and pass null for the rest. The platform's callback reaches the
 * ShareListener as success or failure.
 */
package com.mm.common.shareutils.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.common.shareutils.ShareConfig;
import com.mm.common.shareutils.share.ShareImageObject;
import com.mm.common.shareutils.share.ShareListener;

import openplatform.OpenPlatform;

/** Shares through the QQ and WeChat platforms with the app ids of the share configuration. */
public class PlatformShareInstance implements ShareInstance {

    /**
     * Read at each share, so app ids changed on this configuration after construction are the ones
     * used.
     */
    private final ShareConfig config;

    public PlatformShareInstance(ShareConfig config) {
        this.config = config;
    }

    @Override
    public boolean isInstall(Context context) {
        return true;
    }

    private void share(int shareMedia, String title, String text, String url, ShareImageObject image, Activity activity, ShareListener listener) {
        // The app id follows the share target: 1 or 2 takes the QQ id, any higher number the
        // WeChat id. A null image object sends a null bitmap.
        OpenPlatform.share(activity, config.appIdFor(shareMedia), shareMedia, title, text, url, image == null ? null : image.getBitmap(), new OpenPlatform.ShareCallback() {
            @Override
            public void onShared() {
                listener.shareSuccess();
            }

            @Override
            public void onError(Exception e) {
                listener.shareFailure(e);
            }
        });
    }

    @Override
    public void shareText(int shareMedia, String shareText, Activity activity, ShareListener listener) {
        share(shareMedia, null, shareText, null, null, activity, listener);
    }

    @Override
    public void shareImage(int shareMedia, ShareImageObject image, Activity activity, ShareListener listener) {
        share(shareMedia, null, null, null, image, activity, listener);
    }

    @Override
    public void shareMedia(int shareMedia, String title, String content, String url, ShareImageObject imageObject, Activity activity, ShareListener listener) {
        share(shareMedia, title, content, url, imageObject, activity, listener);
    }

    @Override
    public void handleResult(Intent data) {
    }

    @Override
    public void recycle() {
    }
}
