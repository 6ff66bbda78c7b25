/*
 * Detects an upward swipe steeper than 45 degrees from the point where the finger went down,
 * reports it through SlideListener.slideUp and consumes those move events instead of scrolling.
 * Other events get normal RecyclerView handling.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    private float downX, downY;
    private final float angleThreshold = 45.0f;
    private SlideListener slideCallback;

    public void setSlideCallback(SlideListener callback) {
        slideCallback = callback;
    }

    public CustomRecyclerView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = e.getX();
                this.downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                float distanceX = Math.abs(moveX - downX);
                float distanceY = Math.abs(moveY - downY);
                double moveDistance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                // Angle from horizontal in degrees, e.g. dx 30 and dy 40 give distance 50 and
                // asin(0.8), about 53, which passes; zero distance gives NaN, which rounds to 0.
                int angle = Math.round((float) (Math.asin((distanceY / moveDistance)) / Math.PI * 180));
                boolean isUpSlide = moveY < downY && angle > angleThreshold;
                if (isUpSlide) {
                    if (slideCallback!=null) {
                        slideCallback.slideUp();
                    }
                    // Returning true without super keeps the list from scrolling; slideUp fires
                    // again on each further qualifying move of the gesture.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A child may take ACTION_DOWN so onTouchEvent never sees it; recording it here keeps the
        // swipe origin current.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface SlideListener{
        public void slideUp();
    }
}
