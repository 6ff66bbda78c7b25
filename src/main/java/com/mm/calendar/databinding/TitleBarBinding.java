/*
 * Binds a title bar layout from an already inflated root and exposes nine required views as final
 * fields: two TextViews, three ImageViews, a Lottie animation, two FrameLayouts and a
 * RelativeLayout. bind looks them up in a fixed order. It either returns a fully populated
 * instance or throws on the first absent id. The root is kept as a plain View, with no type
 * requirement.
 */
package com.mm.calendar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mm.calendar.R;

public final class TitleBarBinding implements ViewBinding {
  /**
   * Kept as View rather than a specific layout type, so bind needs no cast and accepts a root of
   * any class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView currentImage;

  @NonNull
  public final TextView goCalendarText;

  @NonNull
  public final LottieAnimationView goToutiaoAnimation;

  @NonNull
  public final ImageView goToutiaoIcon;

  @NonNull
  public final ImageView rightAdImage;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final FrameLayout titleAdLayout;

  /**
   * findViewById also matches the root itself, so this may be the root or a descendant carrying
   * R.id.title_bar.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView monthDayText;

  private TitleBarBinding(@NonNull View rootView, @NonNull ImageView currentImage,
      @NonNull TextView goCalendarText, @NonNull LottieAnimationView goToutiaoAnimation,
      @NonNull ImageView goToutiaoIcon, @NonNull ImageView rightAdImage,
      @NonNull FrameLayout rightLayout, @NonNull FrameLayout titleAdLayout,
      @NonNull RelativeLayout titleBar, @NonNull TextView monthDayText) {
    this.rootView = rootView;
    this.currentImage = currentImage;
    this.goCalendarText = goCalendarText;
    this.goToutiaoAnimation = goToutiaoAnimation;
    this.goToutiaoIcon = goToutiaoIcon;
    this.rightAdImage = rightAdImage;
    this.rightLayout = rightLayout;
    this.titleAdLayout = titleAdLayout;
    this.titleBar = titleBar;
    this.monthDayText = monthDayText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_current;
      // Field names differ from their ids here: currentImage comes from R.id.fl_current and
      // monthDayText from R.id.tv_month_day. Searches for where a view is used in XML must go by
      // the id names.
      ImageView currentImage = rootView.findViewById(id);
      if (currentImage == null) {
        break missingId;
      }

      id = R.id.go_calendar;
      TextView goCalendarText = rootView.findViewById(id);
      if (goCalendarText == null) {
        break missingId;
      }

      id = R.id.go_toutiao;
      // go_toutiao is the animation view and go_toutiao_iv is a separate ImageView; both must be
      // present or bind throws.
      LottieAnimationView goToutiaoAnimation = rootView.findViewById(id);
      if (goToutiaoAnimation == null) {
        break missingId;
      }

      id = R.id.go_toutiao_iv;
      ImageView goToutiaoIcon = rootView.findViewById(id);
      if (goToutiaoIcon == null) {
        break missingId;
      }

      id = R.id.right_ad_iv;
      ImageView rightAdImage = rootView.findViewById(id);
      if (rightAdImage == null) {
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

      id = R.id.tv_month_day;
      TextView monthDayText = rootView.findViewById(id);
      if (monthDayText == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. The three ImageViews, and likewise
      // the two FrameLayouts, are interchangeable to the compiler, so a swap would go unnoticed
      // until runtime.
      return new TitleBarBinding(rootView, currentImage, goCalendarText, goToutiaoAnimation,
          goToutiaoIcon, rightAdImage, rightLayout, titleAdLayout, titleBar, monthDayText);
    }
    // id still holds the id of the lookup that broke out of the block, so the exception names
    // exactly the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
