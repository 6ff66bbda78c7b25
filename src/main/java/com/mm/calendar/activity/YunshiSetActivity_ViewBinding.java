/*
 * Connects YunshiSetActivity's view fields to the views with matching ids under a given root, and
 * sets them back to null in unbind. Every lookup is required: ButterKnife fails when a view is
 * missing or has the wrong type, and the error message names the field. No click handlers are
 * attached here, because the activity sets its own listeners in initData.
 */
package com.mm.calendar.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.calendar.view.SwitchBt;
import com.mm.calendar.wnl.R;

public class YunshiSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private YunshiSetActivity target;

  public YunshiSetActivity_ViewBinding(YunshiSetActivity target, View source) {
    this.target = target;

    // Each view is found under source and cast to the type of its field.
    target.mSwitchBt = Utils.findRequiredViewAsType(source, R.id.switchBt0, "field 'mSwitchBt'", SwitchBt.class);
    target.mSaveBt = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.save_bt, "field 'mSaveBt'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.birthday, "field 'mBirthday'", TextView.class);
    target.mNongli = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.nongli, "field 'mNongli'", TextView.class);
    target.mSx = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.sx, "field 'mSx'", TextView.class);
    target.mXz = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.xz, "field 'mXz'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mBt2 = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.ys_set_bt2, "field 'mBt2'", LinearLayout.class);
    target.mBt3 = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.ys_set_bt3, "field 'mBt3'", LinearLayout.class);
    target.mBt4 = Utils.findRequiredViewAsType(source, com.mm.calendar.R.id.ys_set_bt4, "field 'mBt4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YunshiSetActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbind.
    target.mSwitchBt = null;
    target.mSaveBt = null;
    target.mNameEt = null;
    target.mBirthday = null;
    target.mNongli = null;
    target.mSx = null;
    target.mXz = null;
    target.mBack = null;
    target.mBt2 = null;
    target.mBt3 = null;
    target.mBt4 = null;
  }
}
