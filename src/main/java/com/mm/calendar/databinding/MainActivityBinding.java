/*
 * Inflates or binds the main screen layout, activity_main_new, whose root is a ConstraintLayout.
 * Its required views (ad containers, a bottom bar image, two Lottie animations, a fragment
 * container and tab host, a navigation bar and an image list) become final fields. Both inflate
 * overloads end in bind. bind resolves each view by id in a fixed order and throws on the first
 * absent one, so a returned binding has every field set. The root object is held twice, as
 * rootView and as rootLayout.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mm.calendar.R;
import com.mm.calendar.view.CustomRecyclerView;
import com.mm.calendar.xarch.FragmentTabHost;
import com.mm.calendar.xarch.NavigationView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adFloatLayout;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ImageView bottomBarBg;

  @NonNull
  public final LottieAnimationView fireworkAnimation;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FragmentTabHost fragmentTabHost;

  @NonNull
  public final LottieAnimationView guideAnimation;

  @NonNull
  public final NavigationView navigationBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomRecyclerView recycleviewImage;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adFloatLayout, @NonNull LinearLayout adView,
      @NonNull ImageView bottomBarBg, @NonNull LottieAnimationView fireworkAnimation,
      @NonNull FrameLayout fragmentContainer, @NonNull FragmentTabHost fragmentTabHost,
      @NonNull LottieAnimationView guideAnimation, @NonNull NavigationView navigationBar,
      @NonNull ConstraintLayout rootLayout, @NonNull CustomRecyclerView recycleviewImage) {
    this.rootView = rootView;
    this.adFloatLayout = adFloatLayout;
    this.adView = adView;
    this.bottomBarBg = bottomBarBg;
    this.fireworkAnimation = fireworkAnimation;
    this.fragmentContainer = fragmentContainer;
    this.fragmentTabHost = fragmentTabHost;
    this.guideAnimation = guideAnimation;
    this.navigationBar = navigationBar;
    this.rootLayout = rootLayout;
    this.recycleviewImage = recycleviewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into layout params, and the
    // view stays detached until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent serves only to build the root's layout
    // params and the call returns the inflated root itself; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ad_float_layout;
      LinearLayout adFloatLayout = rootView.findViewById(id);
      if (adFloatLayout == null) {
        break missingId;
      }

      id = R.id.ad_view;
      LinearLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottom_bar_bg;
      ImageView bottomBarBg = rootView.findViewById(id);
      if (bottomBarBg == null) {
        break missingId;
      }

      id = R.id.firework_la;
      LottieAnimationView fireworkAnimation = rootView.findViewById(id);
      if (fireworkAnimation == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_tab_host;
      FragmentTabHost fragmentTabHost = rootView.findViewById(id);
      if (fragmentTabHost == null) {
        break missingId;
      }

      id = R.id.guide_la;
      LottieAnimationView guideAnimation = rootView.findViewById(id);
      if (guideAnimation == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationView navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      // rootLayout is not looked up by id: it is the root itself cast to ConstraintLayout. It
      // never takes the missing-view path. A root of another type throws ClassCastException here,
      // before the recycler lookup runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.recycleview_image;
      CustomRecyclerView recycleviewImage = rootView.findViewById(id);
      if (recycleviewImage == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so getRoot() and the
      // rootLayout field return the same object.
      return new MainActivityBinding(rootLayout, adFloatLayout, adView,
          bottomBarBg, fireworkAnimation, fragmentContainer, fragmentTabHost, guideAnimation,
          navigationBar, rootLayout, recycleviewImage);
    }
    // id is the last value assigned before the break, which names the first absent view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
