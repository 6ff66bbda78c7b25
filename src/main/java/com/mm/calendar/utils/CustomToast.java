/*
 * Shows a text message in an inflated toast_custom layout through the b_2 builder, then schedules
 * its own dismissal 3000 ms later. show must run before dismiss, because dismiss uses the builder
 * that show creates. adjustHeight sizes the ad_root_content container from the screen width before
 * the builder's final call.
 */
package com.mm.calendar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.calendar.R;
import com.uuch.adlibrary.b_2;

public class CustomToast {

    private View toastView;
    private b_2 adBuilder;
    private Activity activity;
    private ViewGroup container;
    private DisplayMetrics displayMetrics;
    /**
     * Doubled before it is subtracted from the screen width in adjustHeight.
     */
    private int paddingDp = 12;
    /**
     * Divisor for the remaining width; at 1, the height equals the width minus the padding amount.
     */
    private float scale = 1f;
    private int backgroundColor;
    private boolean flagEnabled = true;
    private boolean flagCancelable = false;
    private boolean flagShadow = false;
    private double radius = 8;
    private double shadow = 2;
    private b_2.a_2 adListener;

    public CustomToast(Activity activity) {
        displayMetrics = new DisplayMetrics();
        this.activity = activity;
        // Fully transparent color, passed to the builder as its background.
        this.backgroundColor = Color.parseColor("#00000000");
    }

    public void show(final int gravity, final String text) {
        toastView = LayoutInflater.from(activity).inflate(R.layout.toast_custom, null);
        container = toastView.findViewById(R.id.ad_root_content);
        final TextView tv = toastView.findViewById(R.id.toast_custom_tv);
        tv.setText(text);
        adBuilder = b_2.a(activity)
                .c(flagEnabled)
                .a(flagCancelable)
                .b(backgroundColor)
                .d(flagShadow)
                .a(toastView)
                .a(adListener)
                .b(true);
        adjustHeight();
        adBuilder.a(gravity, radius, shadow);

        // The delayed dismissal is posted on the container view, and it calls dismiss on the
        // builder created by this call to show.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    public void dismiss() {
        adBuilder.a(2);
    }

    private void adjustHeight() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height;
        // Example: if the value computed from paddingDp * 2 is 72, a 1080 px wide screen gives a
        // height of (1080 - 72) / 1 = 1008.
        height = (int) ((displayMetrics.widthPixels - com.uuch.adlibrary.b.a_2.a(activity, paddingDp * 2)) / scale);
        // Writes straight into the existing layout params, before adBuilder.a is called with
        // gravity, radius and shadow.
        container.getLayoutParams().height = height;
    }

}
