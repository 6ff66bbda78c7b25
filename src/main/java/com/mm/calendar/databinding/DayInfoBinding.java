/*
 * Binds a day-information layout whose root is a FrameLayout, resolving twenty-seven child views
 * (texts, icons, containers, divider lines and a CarouselTextView) by id in a single pass. bind is
 * the only way to build an instance. It looks up each view in a fixed order, stops at the first
 * absent one and throws an exception naming it. Otherwise it hands every reference to the private
 * constructor. The fields are final and bind never passes null, so callers can read them directly.
 */
package com.mm.calendar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.R;
import com.mm.calendar.view.CarouselTextView;

public final class DayInfoBinding implements ViewBinding {
  /**
   * Typed as FrameLayout rather than View, so getRoot can return the frame without a cast; bind
   * enforces this with the cast at construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final ImageView doubleClickHoliday;

  @NonNull
  public final TextView holidayCount;

  @NonNull
  public final TextView holidayName;

  @NonNull
  public final TextView holidayTime;

  /**
   * The only field of a project-specific view class; the rest are platform or androidx widgets.
   */
  @NonNull
  public final CarouselTextView holidayTipTv;

  @NonNull
  public final TextView holidayWeek;

  @NonNull
  public final ImageView ivJiu;

  @NonNull
  public final TextView ji;

  @NonNull
  public final ImageView jiIcon;

  @NonNull
  public final ImageView jiMore;

  @NonNull
  public final LinearLayout jieriLayout;

  @NonNull
  public final View jieriLine;

  @NonNull
  public final LinearLayout jiuLayout;

  @NonNull
  public final View jiuLine;

  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout5;

  @NonNull
  public final TextView today;

  @NonNull
  public final TextView todayLunar;

  @NonNull
  public final TextView todayTip2;

  @NonNull
  public final ImageView topRightAd;

  @NonNull
  public final TextView txJiu;

  @NonNull
  public final TextView weatherTv;

  @NonNull
  public final TextView yi;

  @NonNull
  public final ImageView yiIcon;

  @NonNull
  public final RelativeLayout yiJiLayout;

  @NonNull
  public final ImageView yiMore;

  /**
   * Private so that instances come only from bind, which guarantees every argument is a non-null
   * view found under rootView.
   */
  private DayInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView currentTemp,
      @NonNull ImageView doubleClickHoliday, @NonNull TextView holidayCount,
      @NonNull TextView holidayName, @NonNull TextView holidayTime,
      @NonNull CarouselTextView holidayTipTv, @NonNull TextView holidayWeek,
      @NonNull ImageView ivJiu, @NonNull TextView ji, @NonNull ImageView jiIcon,
      @NonNull ImageView jiMore, @NonNull LinearLayout jieriLayout, @NonNull View jieriLine,
      @NonNull LinearLayout jiuLayout, @NonNull View jiuLine, @NonNull ConstraintLayout layout1,
      @NonNull ConstraintLayout layout5, @NonNull TextView today, @NonNull TextView todayLunar,
      @NonNull TextView todayTip2, @NonNull ImageView topRightAd, @NonNull TextView txJiu,
      @NonNull TextView weatherTv, @NonNull TextView yi, @NonNull ImageView yiIcon,
      @NonNull RelativeLayout yiJiLayout, @NonNull ImageView yiMore) {
    this.rootView = rootView;
    this.currentTemp = currentTemp;
    this.doubleClickHoliday = doubleClickHoliday;
    this.holidayCount = holidayCount;
    this.holidayName = holidayName;
    this.holidayTime = holidayTime;
    this.holidayTipTv = holidayTipTv;
    this.holidayWeek = holidayWeek;
    this.ivJiu = ivJiu;
    this.ji = ji;
    this.jiIcon = jiIcon;
    this.jiMore = jiMore;
    this.jieriLayout = jieriLayout;
    this.jieriLine = jieriLine;
    this.jiuLayout = jiuLayout;
    this.jiuLine = jiuLine;
    this.layout1 = layout1;
    this.layout5 = layout5;
    this.today = today;
    this.todayLunar = todayLunar;
    this.todayTip2 = todayTip2;
    this.topRightAd = topRightAd;
    this.txJiu = txJiu;
    this.weatherTv = weatherTv;
    this.yi = yi;
    this.yiIcon = yiIcon;
    this.yiJiLayout = yiJiLayout;
    this.yiMore = yiMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout object that was passed to bind.
    return rootView;
  }

  /**
   * findViewById matches the root itself as well as its descendants, so any of these ids may also
   * sit on the root view.
   */
  @NonNull
  public static DayInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.current_temp;
      // findViewById is generic, so the cast happens at this assignment: a view with the right id
      // but the wrong class throws ClassCastException here, not the missing-view exception.
      TextView currentTemp = rootView.findViewById(id);
      if (currentTemp == null) {
        break missingId;
      }

      id = R.id.doubleClickHoliday;
      ImageView doubleClickHoliday = rootView.findViewById(id);
      if (doubleClickHoliday == null) {
        break missingId;
      }

      id = R.id.holiday_count;
      TextView holidayCount = rootView.findViewById(id);
      if (holidayCount == null) {
        break missingId;
      }

      id = R.id.holiday_name;
      TextView holidayName = rootView.findViewById(id);
      if (holidayName == null) {
        break missingId;
      }

      id = R.id.holiday_time;
      TextView holidayTime = rootView.findViewById(id);
      if (holidayTime == null) {
        break missingId;
      }

      id = R.id.holiday_tip_tv;
      CarouselTextView holidayTipTv = rootView.findViewById(id);
      if (holidayTipTv == null) {
        break missingId;
      }

      id = R.id.holiday_week;
      TextView holidayWeek = rootView.findViewById(id);
      if (holidayWeek == null) {
        break missingId;
      }

      id = R.id.iv_jiu;
      ImageView ivJiu = rootView.findViewById(id);
      if (ivJiu == null) {
        break missingId;
      }

      // This id comes from com.mm.calendar.wnl.R rather than the app's own R, as do the ids for
      // top_right_ad and yi. Moving those resources means updating these three references.
      id = com.mm.calendar.wnl.R.id.ji;
      TextView ji = rootView.findViewById(id);
      if (ji == null) {
        break missingId;
      }

      id = R.id.ji_icon;
      ImageView jiIcon = rootView.findViewById(id);
      if (jiIcon == null) {
        break missingId;
      }

      id = R.id.ji_more;
      ImageView jiMore = rootView.findViewById(id);
      if (jiMore == null) {
        break missingId;
      }

      id = R.id.jieri_layout;
      LinearLayout jieriLayout = rootView.findViewById(id);
      if (jieriLayout == null) {
        break missingId;
      }

      id = R.id.jieri_line;
      View jieriLine = rootView.findViewById(id);
      if (jieriLine == null) {
        break missingId;
      }

      id = R.id.jiu_layout;
      LinearLayout jiuLayout = rootView.findViewById(id);
      if (jiuLayout == null) {
        break missingId;
      }

      id = R.id.jiu_line;
      View jiuLine = rootView.findViewById(id);
      if (jiuLine == null) {
        break missingId;
      }

      id = R.id.layout1;
      ConstraintLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout5;
      ConstraintLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = rootView.findViewById(id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_lunar;
      TextView todayLunar = rootView.findViewById(id);
      if (todayLunar == null) {
        break missingId;
      }

      id = R.id.todayTip2;
      TextView todayTip2 = rootView.findViewById(id);
      if (todayTip2 == null) {
        break missingId;
      }

      id = com.mm.calendar.wnl.R.id.top_right_ad;
      ImageView topRightAd = rootView.findViewById(id);
      if (topRightAd == null) {
        break missingId;
      }

      id = R.id.tx_jiu;
      TextView txJiu = rootView.findViewById(id);
      if (txJiu == null) {
        break missingId;
      }

      id = R.id.weather_tv;
      TextView weatherTv = rootView.findViewById(id);
      if (weatherTv == null) {
        break missingId;
      }

      id = com.mm.calendar.wnl.R.id.yi;
      TextView yi = rootView.findViewById(id);
      if (yi == null) {
        break missingId;
      }

      id = R.id.yi_icon;
      ImageView yiIcon = rootView.findViewById(id);
      if (yiIcon == null) {
        break missingId;
      }

      id = R.id.yi_ji_layout;
      RelativeLayout yiJiLayout = rootView.findViewById(id);
      if (yiJiLayout == null) {
        break missingId;
      }

      id = R.id.yi_more;
      ImageView yiMore = rootView.findViewById(id);
      if (yiMore == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded; a non-FrameLayout root fails
      // here with ClassCastException. Arguments must follow the constructor's parameter order.
      // Many neighbours share a type (holidayCount, holidayName and holidayTime are all
      // TextViews), so a swap would still compile.
      return new DayInfoBinding((FrameLayout) rootView, currentTemp, doubleClickHoliday,
          holidayCount, holidayName, holidayTime, holidayTipTv, holidayWeek, ivJiu, ji, jiIcon,
          jiMore, jieriLayout, jieriLine, jiuLayout, jiuLine, layout1, layout5, today, todayLunar,
          todayTip2, topRightAd, txJiu, weatherTv, yi, yiIcon, yiJiLayout, yiMore);
    }
    // Reached only through a break, so id holds the id of the first absent view. For example, if
    // todayLunar is missing, id is R.id.today_lunar and the message ends with a name of the form
    // package:id/today_lunar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
