package com.mm.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * A cycle roll TextView
 */
public class CarouselTextView extends TextSwitcher implements ViewSwitcher.ViewFactory
{

	/**
	 * Text content
	 */
	private ArrayList<String> textList;
	/**
	 * Text size
	 */
	private float textSize = 16; 
	/**
	 * Padding text
	 */
	private int padding = 5;
	/**
	 * Text color
	 */
	private int textColor = Color.BLACK;
	/**
	 * The current index,
	 * starting at -1, incrementing
	 */
	private int currentIndex = -1;
	private Context context;
	private Handler handler;
	private OnItemClickListener itemClickListener;

	public CarouselTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textList = new ArrayList<>();

	}

  	/**
	 * Set animation time, duration unit : ms
	 *
	 * @param millis
	 */
	public void setAnimTime(long millis) {
		// setFactory builds the switcher's two TextViews through makeView right away, so call
		// setTextStyle before this method or the old style is used.
		this.setFactory(this);
		// The same value is also the slide distance in pixels: 300 moves the text 300 px up over
		// 300 ms.
		Animation in = new TranslateAnimation(0, 0, millis, 0);
		in.setDuration(millis);
		in.setInterpolator(new AccelerateInterpolator());
		Animation out = new TranslateAnimation(0, 0, 0, -millis);
		out.setDuration(millis);
		out.setInterpolator(new AccelerateInterpolator());
		this.setInAnimation(in);
		this.setOutAnimation(out);
	}

	/**
	 * Set the stop time
	 * @param millis
	 */
	public void setTextStillTime(final long millis) {
		// Until this runs, handler is null and start, stop and setTextList do nothing. Message 0
		// advances one item and schedules the next; message 1 cancels the pending advance.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case 0 :
						// The index keeps growing and is reduced modulo the list size. With 3
						// items, index 4 shows item 1. A single item only bumps the index once, so
						// clicks work but nothing repeats.
						if (textList.size() > 1) {
							currentIndex++;
							setText(textList.get(currentIndex % textList.size()));
							handler.sendEmptyMessageDelayed(0, millis);
						} else if (textList.size() == 1) {
							currentIndex++;
						}
						break;
					case 1 :
						handler.removeMessages(0);
						break;
					default :
						break;
				}
			}
		};
	}

	/**
	 * Set the text style
	 *
	 * @param textSize Text size
	 * @param padding Internal distance
	 * @param textColor Text color
	 */
	public void setTextStyle(float textSize, int padding, int textColor) {
		this.textSize = textSize;
		this.padding = padding;
		this.textColor = textColor;
	}

	/**
	 * Set List data
	 *
	 * @param list Data you want to set up
	 */
	public void setTextList(ArrayList<String> list) {
		// Pending advances are dropped and the index is reset, so scrolling stays stopped until
		// start is called again.
		textList.clear();
		if (handler != null) {
			handler.removeMessages(0);
		}
		this.textList.addAll(list);
		currentIndex = -1;
	}

	/**
	 * start scroll
	 */
	public void start() {

		// The message is handled only after this method returns. Item 0 therefore appears at once,
		// and the first tick moves the index to 0.
		if (handler != null && textList != null) {
			handler.sendEmptyMessage(0);
			if (textList.size() > 0) {
				setCurrentText(textList.get(0));
				getCurrentView().requestLayout();
			}
		}
	}

	/**
	 * stop scroll
	 */
	public void stop() {
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public View makeView() {
		TextView textView = null;
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setMaxLines(1);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(textColor);
		textView.setTextSize(textSize);
		textView.setClickable(true);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An index of -1 means no tick has run yet, so clicks before the first tick are
				// ignored.
				if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
					itemClickListener.onItemClick( currentIndex % textList.size());
				}
			}
		});
		return textView;
	}


	
	public void release() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		
	}

	/**
	 * Set item click listener
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {

		/**
		 * This method will be invoked when an item in the TextView is clicked.
		 *
		 * @param position Position in data list.
		 */
		void onItemClick(int position);
	}

}
