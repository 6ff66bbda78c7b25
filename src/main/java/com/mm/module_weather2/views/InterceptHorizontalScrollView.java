/*
 * A horizontal scroll view that never intercepts touches from its children. While a touch that
 * reaches it is down, it disables a registered outside view and enables it again on release or
 * cancel. Every constructor turns fading edges off.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class InterceptHorizontalScrollView extends HorizontalScrollView {

    public InterceptHorizontalScrollView(Context context) {
        super(context);
        setFadingEdgeLength(0);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
    }

    private View mInterceptTouchView;

    public void setInterceptTouchView(View interceptTouchView) {
        mInterceptTouchView = interceptTouchView;
    }

    /**
     * Returning false lets each touch go to child views first; only touches the children leave
     * unhandled arrive at onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN disables the registered view and ACTION_UP or ACTION_CANCEL enables it;
        // moves leave it unchanged, and scrolling still goes to the superclass.
        if (mInterceptTouchView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInterceptTouchView.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mInterceptTouchView.setEnabled(true);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
