package com.mm.module_weather2.util;

import android.content.Context;

import com.mm.common.util.DimenUtils;

/**
 * Converts dp and sp to pixels, rounding to the nearest pixel; dp and the screen width come from
 * DimenUtils.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return DimenUtils.getScreenWidth();
    }
}
