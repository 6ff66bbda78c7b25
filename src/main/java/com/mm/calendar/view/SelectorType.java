/*
 * Withdrawal type tile built on SelectorBase, the same as the money tile except for its layout
 * (withdraw_selector_type) and an extra tip label. parseAttrs keeps styled attributes 0–4, and
 * createView inflates the layout and applies title, sp text size and colour. setTip shows a tip
 * text, and selection only swaps the background.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.calendar.R;

public class SelectorType extends SelectorBase {

    private int textSize;
    private int resIdFirst;
    private int resIdSecond;
    private int textColor;
    private View rootView;
    private String title;
    private TextView titleView;
    private TextView tipView;


    public SelectorType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyText(String t, int resId1, int resId2, int color, int size) {
        if (titleView != null) {
            titleView.setText(t);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            titleView.setTextColor(color);
        }
    }

    /**
     * Requires createView to have run, since tipView is dereferenced without a check.
     */
    public void setTip(String t) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(t);
        // Only this exact text sets the withdraw_type2 background. Any other text keeps whatever
        // background the tip already has, including one set by an earlier call.
        if ("未开通".equals(t)) {
            tipView.setBackgroundResource(R.drawable.withdraw_type2);
        }
    }


    @Override
    public void parseAttrs(TypedArray ta) {

        title = ta.getString(2);
        resIdFirst = ta.getResourceId(0, 0);
        resIdSecond = ta.getResourceId(1, 0);
        textColor = ta.getColor(3, Color.parseColor("#FF222222"));
        textSize = ta.getInteger(4, 15);

    }

    @Override
    protected View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.withdraw_selector_type, null);
        titleView = rootView.findViewById(R.id.tv_title);
        // This id comes from the com.mm.calendar.wnl R class, unlike the other ids.
        tipView = rootView.findViewById(com.mm.calendar.wnl.R.id.tip);
        applyText(title, resIdFirst, resIdSecond, textColor, textSize);


        return rootView;
    }

    @Override
    protected void onSelectChanged(boolean isSelect) {

        if (isSelect) {
            rootView.setBackgroundResource(R.drawable.money_select);
        } else {
            rootView.setBackgroundResource(R.drawable.money_unselect);
        }
    }


}
