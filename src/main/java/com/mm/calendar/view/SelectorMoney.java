/*
 * Money option tile built on SelectorBase. parseAttrs keeps styled attributes 0–4, and createView
 * inflates withdraw_selector_money and applies title, text size in sp and colour. setValue
 * replaces the shown text and the selector tag together. Selection swaps the background and shows
 * or hides a check indicator.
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

public class SelectorMoney extends SelectorBase {

    private int textSize;
    private int resIdFirst;
    private int resIdSecond;
    private int textColor;
    private View rootView;
    private View selectIndicator;
    private String title;
    private TextView titleView;

    public SelectorMoney(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until createView has set titleView. The size is taken as sp.
     */
    private void applyText(String t, int resId1, int resId2, int color, int size) {
        if (titleView != null) {
            titleView.setText(t);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            titleView.setTextColor(color);
        }
    }


    public void setValue(String t) {
        // The tag and the visible text are set from the same string, so they stay equal.
        setSelectorTag(t);
        applyText(t, resIdFirst, resIdSecond, textColor, textSize);
    }


    @Override
    public void parseAttrs(TypedArray ta) {

        title = ta.getString(2);
        resIdFirst = ta.getResourceId(0, 0);
        resIdSecond = ta.getResourceId(1, 0);
        // When the attribute is missing, the colour defaults to opaque #FF222222 and the size to
        // 15 sp.
        textColor = ta.getColor(3, Color.parseColor("#FF222222"));
        textSize = ta.getInteger(4, 15);

    }

    @Override
    protected View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.withdraw_selector_money, null);
        titleView = rootView.findViewById(R.id.tv_title);
        selectIndicator = rootView.findViewById(R.id.isSelect);
        applyText(title, resIdFirst, resIdSecond, textColor, textSize);
        return rootView;
    }

    @Override
    protected void onSelectChanged(boolean isSelect) {

        if (isSelect) {
            rootView.setBackgroundResource(R.drawable.money_select);
            selectIndicator.setVisibility(View.VISIBLE);
        } else {
            rootView.setBackgroundResource(R.drawable.money_unselect);
            // INVISIBLE keeps the indicator's space, so the tile's layout does not shift between
            // states.
            selectIndicator.setVisibility(View.INVISIBLE);
        }
    }

}
