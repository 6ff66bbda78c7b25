/*
 * Two-segment toggle: inflates switch_bt to fill the frame, labels its two buttons from styled
 * attributes 0 and 1, and listens to both clicks itself. A click restyles the pair, giving the
 * chosen side its filled background and white text and the other side a plain background and
 * colorPrimary text. It then reports 0 or 1 to the listener. setSwitchedItem applies the same
 * styling without notifying anyone.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.calendar.R;

public class SwitchBt extends FrameLayout implements View.OnClickListener {

    private String firstText;
    private String secondText;
    private TextView firstButton;
    private TextView secondButton;
    private OnItemSwitchListener listener;
    public SwitchBt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attributes both labels stay null.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bB);
            firstText = ta.getString(0);
            secondText = ta.getString(1);
            ta.recycle();
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.switch_bt, null);
        // -1 is MATCH_PARENT, so the inflated layout fills the frame in both directions.
        addView(rootView, new FrameLayout.LayoutParams(-1, -1));
        firstButton = rootView.findViewById(R.id.bt1);
        secondButton = rootView.findViewById(R.id.bt2);
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any click that is not bt1 is treated as the
        // second button.
        if (v.getId() == R.id.bt1) {
            selectFirst();
            if (listener != null) {
                listener.onItemSwitch(0);
            }
        } else {
            selectSecond();
            if (listener != null) {
                listener.onItemSwitch(1);
            }
        }
    }

    /**
     * Both buttons get a background and text colour here, so the previous state is fully replaced.
     */
    private void selectFirst() {
        firstButton.setBackgroundResource(R.drawable.pickview_item_bg_left);
        secondButton.setBackgroundResource(R.drawable.pickview_item_bg_right_write);
        firstButton.setTextColor(getContext().getResources().getColor(R.color.white));
        secondButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    private void selectSecond() {
        secondButton.setBackgroundResource(R.drawable.pickview_item_bg_right);
        firstButton.setBackgroundResource(R.drawable.pickview_item_bg_left_write);
        secondButton.setTextColor(getContext().getResources().getColor(R.color.white));
        firstButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * select 0 =1stBt  1=2ndBt
     */
    public void setSwitchedItem(int select) {
        if (select == 0) {
            selectFirst();
        } else if (select == 1) {
            selectSecond();
        }
    }

    public void setListener(OnItemSwitchListener listener) {
        this.listener = listener;
    }
    public interface OnItemSwitchListener {
        void onItemSwitch(int pos);
    }
}
