// Stand-in for the overlay-dialog library the app calls as com.uuch.adlibrary.b_2 (its builder,
// under the names the app uses; not served): lays a view over the whole activity until dismissed.
package com.uuch.adlibrary;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class b_2 {

    /** A listener of the overlay; the app sets none. */
    public interface a_2 {
    }

    private final Activity activity;
    private FrameLayout overlay;
    private View content;
    private int backgroundColor;
    private boolean cancelable;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    /** A builder for the activity's overlay. */
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Whether the overlay covers the status bar too (it always covers the content). */
    public b_2 c(boolean overScreen) {
        return this;
    }

    /** Whether a tap outside the content closes the overlay. */
    public b_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public b_2 b(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Whether the content casts a shadow (none here). */
    public b_2 d(boolean shadow) {
        return this;
    }

    public b_2 a(View content) {
        this.content = content;
        return this;
    }

    public b_2 a(a_2 listener) {
        return this;
    }

    /** Whether the overlay's background is see-through (it is drawn in the given colour). */
    public b_2 b(boolean transparent) {
        return this;
    }

    /** Shows the content centred over the activity; the animation arguments are not used. */
    public void a(int animType, double radius, double shadow) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        if (cancelable) overlay.setOnClickListener(v -> a(0));
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay. */
    public void a(int animType) {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
    }
}
