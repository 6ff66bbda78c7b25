/*
 * Wraps a bitmap, possibly null, for PlatformShareInstance to pass on to the platform.
 */
package com.mm.common.shareutils.share;

import android.graphics.Bitmap;

/** An image to share. */
public class ShareImageObject {

    private final Bitmap bitmap;

    public ShareImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
