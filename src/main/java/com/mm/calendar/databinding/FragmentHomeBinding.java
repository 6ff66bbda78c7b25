/*
 * Gives typed, non-null references to the views of the fragment_home layout. A caller either
 * inflates the layout through inflate, which then calls bind, or passes an existing root straight
 * to bind. bind looks up each required id in a fixed order and wraps three included sub-layouts in
 * their own binding classes. The first id that is not found stops the lookups and raises a
 * NullPointerException naming that id. The root must be a SwipeOpenLayout, and rootLayout is that
 * same root object.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mm.calendar.R;
import com.mm.calendar.pullmenu.SwipeOpenLayout;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the
 * view tree it was built from.
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final SwipeOpenLayout rootView;

    @NonNull
    public final LottieAnimationView btLogin;

    @NonNull
    public final CalendarViewBinding calendarLayout;

    @NonNull
    public final RelativeLayout headView;

    @NonNull
    public final FrameLayout layoutWeekbar;

    @NonNull
    public final SwipeOpenLayout rootLayout;

    @NonNull
    public final LottieAnimationView moveDownLa;

    @NonNull
    public final RelativeLayout navigationBar;

    @NonNull
    public final FrameLayout newsContainer;

    @NonNull
    public final ConsecutiveScrollerLayout scrollerLayout;

    @NonNull
    public final FrameLayout tempBg;

    @NonNull
    public final TitleBarBinding titleBar;

    @NonNull
    public final FrameLayout topBg;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final DayInfoBinding yijiView;

    /**
     * Meets the ViewBinding contract, which promises only a View, by delegating to the typed
     * getRootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private FragmentHomeBinding(@NonNull SwipeOpenLayout rootView, @NonNull LottieAnimationView btLogin,
            @NonNull CalendarViewBinding calendarLayout, @NonNull RelativeLayout headView,
            @NonNull FrameLayout layoutWeekbar, @NonNull SwipeOpenLayout rootLayout,
            @NonNull LottieAnimationView moveDownLa, @NonNull RelativeLayout navigationBar,
            @NonNull FrameLayout newsContainer, @NonNull ConsecutiveScrollerLayout scrollerLayout,
            @NonNull FrameLayout tempBg, @NonNull TitleBarBinding titleBar, @NonNull FrameLayout topBg,
            @NonNull RelativeLayout topLayout, @NonNull DayInfoBinding yijiView) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.calendarLayout = calendarLayout;
        this.headView = headView;
        this.layoutWeekbar = layoutWeekbar;
        this.rootLayout = rootLayout;
        this.moveDownLa = moveDownLa;
        this.navigationBar = navigationBar;
        this.newsContainer = newsContainer;
        this.scrollerLayout = scrollerLayout;
        this.tempBg = tempBg;
        this.titleBar = titleBar;
        this.topBg = topBg;
        this.topLayout = topLayout;
        this.yijiView = yijiView;
    }

    @NonNull
    public SwipeOpenLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attaching, so the returned root is the
        // layout itself; passing parent still lets the inflater build layout params from it.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so when a lookup fails the break leaves it set to exactly
        // the failing id.
        int id;
        // A break out of this labelled block skips the return and falls through to the throw
        // below.
        missingId: {
            id = R.id.bt_login;
            LottieAnimationView btLogin = rootView.findViewById(id);
            if (btLogin == null) {
                break missingId;
            }

            id = R.id.calendar_layout;
            View calendarLayout = rootView.findViewById(id);
            if (calendarLayout == null) {
                break missingId;
            }
            // The included view is bound at once, so a missing id inside calendar_layout fails
            // here, before the later ids of this layout are checked.
            CalendarViewBinding binding_calendarLayout = CalendarViewBinding.bind(calendarLayout);

            id = R.id.head_view;
            RelativeLayout headView = rootView.findViewById(id);
            if (headView == null) {
                break missingId;
            }

            id = R.id.layout_weekbar;
            FrameLayout layoutWeekbar = rootView.findViewById(id);
            if (layoutWeekbar == null) {
                break missingId;
            }

            // The root itself serves as rootLayout, with no lookup. The cast throws
            // ClassCastException for a root of another type, but only after bt_login,
            // calendar_layout, head_view and layout_weekbar have been found.
            SwipeOpenLayout rootLayout = (SwipeOpenLayout) rootView;

            id = R.id.move_down_la;
            LottieAnimationView moveDownLa = rootView.findViewById(id);
            if (moveDownLa == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            RelativeLayout navigationBar = rootView.findViewById(id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.news_container;
            FrameLayout newsContainer = rootView.findViewById(id);
            if (newsContainer == null) {
                break missingId;
            }

            id = R.id.scrollerLayout;
            ConsecutiveScrollerLayout scrollerLayout = rootView.findViewById(id);
            if (scrollerLayout == null) {
                break missingId;
            }

            id = R.id.temp_bg;
            FrameLayout tempBg = rootView.findViewById(id);
            if (tempBg == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            id = R.id.top_bg;
            FrameLayout topBg = rootView.findViewById(id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.yiji_view;
            View yijiView = rootView.findViewById(id);
            if (yijiView == null) {
                break missingId;
            }
            DayInfoBinding binding_yijiView = DayInfoBinding.bind(yijiView);

            // rootLayout is passed twice: once as the private root and once as the public
            // rootLayout field.
            return new FragmentHomeBinding(rootLayout, btLogin, binding_calendarLayout, headView, layoutWeekbar,
                    rootLayout, moveDownLa, navigationBar, newsContainer, scrollerLayout, tempBg, binding_titleBar,
                    topBg, topLayout, binding_yijiView);
        }
        // Example: if head_view is absent, id still holds R.id.head_view here, and getResourceName
        // returns a name of the form package:id/head_view for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
