/*
 * Binds the fragment_lunar_yunshi layout, whose root must be a RelativeLayout, to typed fields.
 * inflate builds the view tree and hands it to bind. bind first casts the root, then looks up ten
 * required child ids in a fixed order, and throws a NullPointerException naming the first one that
 * is absent. No included layouts are wrapped here; title_bar is a plain RelativeLayout. Most ids
 * come from com.mm.calendar.R, but magic_indicator is read from com.mm.calendar.wnl.R.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.mm.calendar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentLunarYunshiBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Bound from the id fl_current; the field name does not follow the id.
     */
    @NonNull
    public final ImageView flCurrentIcon;

    @NonNull
    public final TextView goCalendar;

    @NonNull
    public final LottieAnimationView goToutiao;

    /**
     * Bound from the id go_toutiao_iv, separate from the LottieAnimationView that goToutiao binds
     * from go_toutiao.
     */
    @NonNull
    public final ImageView goToutiaoIcon;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * Bound from the id right_ad_iv.
     */
    @NonNull
    public final ImageView rightAdIcon;

    @NonNull
    public final FrameLayout rightLayout;

    @NonNull
    public final FrameLayout titleAdLayout;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ConsecutiveViewPager vpContent;

    /**
     * Meets the ViewBinding contract by delegating to the typed getRootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private FragmentLunarYunshiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
            @NonNull ImageView flCurrentIcon, @NonNull TextView goCalendar, @NonNull LottieAnimationView goToutiao,
            @NonNull ImageView goToutiaoIcon, @NonNull MagicIndicator magicIndicator,
            @NonNull ImageView rightAdIcon, @NonNull FrameLayout rightLayout, @NonNull FrameLayout titleAdLayout,
            @NonNull RelativeLayout titleBar, @NonNull ConsecutiveViewPager vpContent) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.flCurrentIcon = flCurrentIcon;
        this.goCalendar = goCalendar;
        this.goToutiao = goToutiao;
        this.goToutiaoIcon = goToutiaoIcon;
        this.magicIndicator = magicIndicator;
        this.rightAdIcon = rightAdIcon;
        this.rightLayout = rightLayout;
        this.titleAdLayout = titleAdLayout;
        this.titleBar = titleBar;
        this.vpContent = vpContent;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentLunarYunshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here; any attaching is done by the addView below, so bind always
        // receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_lunar_yunshi, parent, false);
        // A null parent with attachToParent set to true throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLunarYunshiBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException even if every child id exists.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.fl_current;
            ImageView flCurrentIcon = rootView.findViewById(id);
            if (flCurrentIcon == null) {
                break missingId;
            }

            id = R.id.go_calendar;
            TextView goCalendar = rootView.findViewById(id);
            if (goCalendar == null) {
                break missingId;
            }

            id = R.id.go_toutiao;
            LottieAnimationView goToutiao = rootView.findViewById(id);
            if (goToutiao == null) {
                break missingId;
            }

            id = R.id.go_toutiao_iv;
            ImageView goToutiaoIcon = rootView.findViewById(id);
            if (goToutiaoIcon == null) {
                break missingId;
            }

            // This id comes from the com.mm.calendar.wnl resource class. If it does not match the
            // id the layout declares, the lookup returns null and bind throws.
            id = com.mm.calendar.wnl.R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.right_ad_iv;
            ImageView rightAdIcon = rootView.findViewById(id);
            if (rightAdIcon == null) {
                break missingId;
            }

            id = R.id.right_layout;
            FrameLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.title_ad_layout;
            FrameLayout titleAdLayout = rootView.findViewById(id);
            if (titleAdLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.vp_content;
            ConsecutiveViewPager vpContent = rootView.findViewById(id);
            if (vpContent == null) {
                break missingId;
            }

            // rootLayout fills both the private root and the public rootLayout field.
            return new FragmentLunarYunshiBinding(rootLayout, rootLayout, flCurrentIcon, goCalendar, goToutiao,
                    goToutiaoIcon, magicIndicator, rightAdIcon, rightLayout, titleAdLayout, titleBar, vpContent);
        }
        // Example: if a layout lacks go_toutiao_iv, the break leaves id equal to
        // R.id.go_toutiao_iv, so the message ends with that entry's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
