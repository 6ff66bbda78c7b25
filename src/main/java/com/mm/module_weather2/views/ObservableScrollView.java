/*
 * A ScrollView that reports each scroll change to one optional listener after the framework has
 * handled it, and keeps the latest vertical offset in a package-visible field.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	public ObservableScrollView(Context context) {
		super(context);

	}
 
	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	 
	}

	/**
	 * Only one listener is held: setting another replaces it, and null stops callbacks.
	 */
	private ScrollViewListener scrollViewListener = null;
	
 
	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * The last top scroll offset seen, updated before the listener is called.
	 */
	int currentY;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		currentY=t;
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollViewListener!=null)
		{
			
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		
	}
	
	public interface ScrollViewListener {
		
	    void onScrollChanged(ObservableScrollView scrollView, int x, int y,
	            int oldx, int oldy);
	    
	}
}
