/*
 * Places visible children in one column, each below the previous child's bottom margin, instead of
 * stacking them. Gone children take no space. The width is taken from the parent's spec; the
 * height is the sum of the children plus padding.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children stand one under another, in child order: the almanac page's
 * top_bg, into which LunarFragment inserts its blocks by index as into a vertical list.
 */
public class VerticalFrameLayout extends FrameLayout {

    public VerticalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The height spec is UNSPECIFIED, so each child measures at its own full height,
            // whatever room the parent offers.
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            height += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }
        // resolveSize keeps the sum under UNSPECIFIED, caps it under AT_MOST and replaces it under
        // EXACTLY. For example, children of 40 and 60 with padding 10 sum to 110, which becomes
        // 100 under AT_MOST 100.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The top margin is added before the child and the bottom margin after it, so
            // neighbouring margins add up rather than collapse.
            y += lp.topMargin;
            int x = getPaddingLeft() + lp.leftMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }
}
