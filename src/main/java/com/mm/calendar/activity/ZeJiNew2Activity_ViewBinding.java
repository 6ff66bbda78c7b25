/*
 * Connects ZeJiNew2Activity's view fields by id and sends clicks on the start-date row, the
 * end-date row and the back button to its onClick. unbind undoes all of this. The click listeners
 * are ButterKnife DebouncingOnClickListener instances, which ignore rapid repeat clicks. The
 * clicked views are also kept in this object so unbind can remove their listeners after the
 * activity's fields have been cleared.
 */
package com.mm.calendar.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.calendar.R;

public class ZeJiNew2Activity_ViewBinding implements Unbinder {
  private ZeJiNew2Activity target;

  /**
   * References to the clickable views, kept only so that unbind can detach their listeners.
   */
  private View startTimeLayoutView;
  private View endTimeLayoutView;
  private View backView;

  public ZeJiNew2Activity_ViewBinding(ZeJiNew2Activity target, View source) {
    this.target = target;

    View view;
    target.day_count = Utils.findRequiredViewAsType(source, R.id.day_count, "field 'day_count'", TextView.class);
    target.mLvHome = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'mLvHome'", ListView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    // One required lookup provides both the layout field and the click target, and the error
    // message names both.
    view = Utils.findRequiredView(source, R.id.start_time_layout, "field 'mStartTimeLayout' and method 'onClick'");
    target.mStartTimeLayout = Utils.castView(view, R.id.start_time_layout, "field 'mStartTimeLayout'", LinearLayout.class);
    startTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'mEndTimeLayout' and method 'onClick'");
    target.mEndTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'mEndTimeLayout'", LinearLayout.class);
    endTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    // The back view is found only to attach a click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, com.mm.calendar.wnl.R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZeJiNew2Activity target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day_count = null;
    target.mLvHome = null;
    target.mStartTime = null;
    target.mStartTimeLayout = null;
    target.mEndTime = null;
    target.mEndTimeLayout = null;
    target.mCheckbox = null;
    target.infoTv = null;

    // Removes the listeners so clicks on views that are still alive no longer reach the activity.
    startTimeLayoutView.setOnClickListener(null);
    startTimeLayoutView = null;
    endTimeLayoutView.setOnClickListener(null);
    endTimeLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
