/*
 * Binds the fragment_second layout to typed fields, including two included sub-layouts wrapped by
 * LunarInfoBinding and YiJiItemBinding from this package. inflate creates the tree and calls bind.
 * bind checks the child ids in field order and throws a NullPointerException naming the first one
 * that is absent. The root, which must be a RelativeLayout, also serves as rootLayout. The nested
 * binds run inside this one, so a missing id inside top_view or yiji_view raises their own
 * exception naming that inner id.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mm.calendar.R;

public final class FragmentSecondBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView btLogin2;

    @NonNull
    public final LottieAnimationView lightAnimate;

    @NonNull
    public final ImageView lightClose;

    @NonNull
    public final FrameLayout lightFlow;

    @NonNull
    public final LinearLayout newsTitleLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ConsecutiveScrollerLayout scrollerYellow;

    @NonNull
    public final FrameLayout topBg;

    /**
     * LunarInfoBinding casts the included root to ConstraintLayout, so the top_view include must
     * have that root type.
     */
    @NonNull
    public final LunarInfoBinding topView;

    /**
     * YiJiItemBinding casts the included root to FrameLayout, but only after its own ten lookups
     * succeed.
     */
    @NonNull
    public final YiJiItemBinding yijiView;

    /**
     * Meets the ViewBinding contract by delegating to the typed getRootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private FragmentSecondBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView btLogin2,
            @NonNull LottieAnimationView lightAnimate, @NonNull ImageView lightClose,
            @NonNull FrameLayout lightFlow, @NonNull LinearLayout newsTitleLayout,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rootLayout,
            @NonNull ConsecutiveScrollerLayout scrollerYellow, @NonNull FrameLayout topBg,
            @NonNull LunarInfoBinding topView, @NonNull YiJiItemBinding yijiView) {
        this.rootView = rootView;
        this.btLogin2 = btLogin2;
        this.lightAnimate = lightAnimate;
        this.lightClose = lightClose;
        this.lightFlow = lightFlow;
        this.newsTitleLayout = newsTitleLayout;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.scrollerYellow = scrollerYellow;
        this.topBg = topBg;
        this.topView = topView;
        this.yijiView = yijiView;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout itself; the optional
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_second, parent, false);
        // With attachToParent set to true, a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecondBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bt_login2;
            LottieAnimationView btLogin2 = rootView.findViewById(id);
            if (btLogin2 == null) {
                break missingId;
            }

            id = R.id.light_animate;
            LottieAnimationView lightAnimate = rootView.findViewById(id);
            if (lightAnimate == null) {
                break missingId;
            }

            id = R.id.light_close;
            ImageView lightClose = rootView.findViewById(id);
            if (lightClose == null) {
                break missingId;
            }

            id = R.id.light_flow;
            FrameLayout lightFlow = rootView.findViewById(id);
            if (lightFlow == null) {
                break missingId;
            }

            id = R.id.news_title_layout;
            LinearLayout newsTitleLayout = rootView.findViewById(id);
            if (newsTitleLayout == null) {
                break missingId;
            }

            // This id is read from com.mm.calendar.wnl.R, unlike the other direct lookups in this
            // method.
            id = com.mm.calendar.wnl.R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast comes after six successful lookups, so a wrong root type is reported only
            // if bt_login2 through recyclerView all exist.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.scrollerYellow;
            ConsecutiveScrollerLayout scrollerYellow = rootView.findViewById(id);
            if (scrollerYellow == null) {
                break missingId;
            }

            id = R.id.top_bg;
            FrameLayout topBg = rootView.findViewById(id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }
            // The included view, not this root, is passed in, so LunarInfoBinding searches only
            // inside top_view.
            LunarInfoBinding binding_topView = LunarInfoBinding.bind(topView);

            id = R.id.yiji_view;
            View yijiView = rootView.findViewById(id);
            if (yijiView == null) {
                break missingId;
            }
            YiJiItemBinding binding_yijiView = YiJiItemBinding.bind(yijiView);

            // rootLayout fills both the private root and the public rootLayout field.
            return new FragmentSecondBinding(rootLayout, btLogin2, lightAnimate, lightClose, lightFlow,
                    newsTitleLayout, recyclerView, rootLayout, scrollerYellow, topBg, binding_topView,
                    binding_yijiView);
        }
        // Example: if light_flow is absent, id holds R.id.light_flow after the break, and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
