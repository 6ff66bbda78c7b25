package com.mm.calendar.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ScreenshotUtils {

    /**
     * Draws the view into a bitmap, on white when opaque is true (for images that are shared);
     * null when the view has no size yet.
     */
    public static Bitmap capture(Activity activity, View view, boolean opaque) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (opaque) canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
