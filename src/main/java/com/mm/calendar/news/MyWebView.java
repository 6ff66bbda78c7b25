/*
 * A WebView that passes each scroll change, after the normal handling, to a single listener set by
 * setListener; passing null stops the forwarding.
 */
package com.mm.calendar.news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private OnScrollChangedListener mListener;


    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Null-checked because the listener can be cleared, as NewsWebActivity does once the
        // progress completes.
        if (mListener != null) {
            mListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public void setListener(OnScrollChangedListener listener) {
        this.mListener = listener;
    }

}
