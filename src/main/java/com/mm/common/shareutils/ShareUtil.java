/*
 * Each share call builds a new PlatformShareInstance over ShareManager's configuration and passes
 * its arguments on; the platform's result reaches the listener through that instance.
 */
package com.mm.common.shareutils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mm.common.shareutils.share.ShareImageObject;
import com.mm.common.shareutils.share.ShareListener;
import com.mm.common.shareutils.share.instance.PlatformShareInstance;

/** Shares to a platform: 1 QQ, 2 QQ zone, 3 WeChat, 4 WeChat moments, with the ids ShareInit set. */
public class ShareUtil {

    private static PlatformShareInstance instance(ShareListener listener) {
        // Without a configuration the listener gets shareFailure at once and nothing is shared, so
        // callers need no check of their own.
        if (ShareManager.CONFIG == null) {
            listener.shareFailure(new IllegalStateException("share is not set up"));
            return null;
        }
        return new PlatformShareInstance(ShareManager.CONFIG);
    }

    public static void shareMedia(Activity activity, int to, String title, String msg, String url, Bitmap thumb, ShareListener listener) {
        PlatformShareInstance instance = instance(listener);
        if (instance != null) instance.shareMedia(to, title, msg, url, new ShareImageObject(thumb), activity, listener);
    }

    public static void shareImage(Activity activity, int to, Bitmap bitmap, ShareListener listener) {
        PlatformShareInstance instance = instance(listener);
        if (instance != null) instance.shareImage(to, new ShareImageObject(bitmap), activity, listener);
    }
}
