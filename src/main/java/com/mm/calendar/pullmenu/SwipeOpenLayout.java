/*
 * Turns a vertical drag into a pull-down reveal of the navigation bar, with the head view lifting
 * slightly and both views fading. When hinting is switched off, this layout inspects touches
 * before its children see them. It claims a mostly vertical drag that pulls down while the
 * scroller list is at its top, or that pushes up while the bar is already offset. Children keep
 * the gesture until the layout claims it, and then they get one cancel event. On release the bar
 * animates back to rest or to this layout's full height, and the intercepted and opened flags and
 * the listener change only when an animation completes.
 */
package com.mm.calendar.pullmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mm.calendar.R;
import com.mm.common.util.AppHelper;

public class SwipeOpenLayout extends RelativeLayout {

    private ViewGroup navigationBar;
    private float dragThreshold = 0.05f;
    /**
     * Scales finger movement into bar offset: a 30 px downward step moves the bar 15 px.
     */
    private float dragFactor = 0.5f;
    /**
     * deltaY is the previous raw Y minus the current one, so a positive value means the finger
     * went up; -1 in lastX and lastY marks that a gesture has ended.
     */
    private int lastX, lastY, deltaY;
    private boolean hasHinted = false;
    private boolean hintEnabled = true;
    /**
     * Set when an animation ends at a nonzero offset, meaning the bar is held open; while it is
     * set, a new press goes straight to the children.
     */
    private boolean intercepted = false;
    /**
     * Last open state reported to the listener, so onOpenChanged fires only when that state flips.
     */
    private boolean opened = false;
    private SwipeListener listener;

    public interface SwipeListener {
        /**
         * Receives the current alpha, which is 1 with the bar at rest and 0 once the bar is offset
         * by its own height.
         */
        void onSwipeProgress(float progress);
        void onOpenChanged(boolean open);
    }

    private void initView() {

    }

    private ConsecutiveScrollerLayout scrollerLayout;
    private View headView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = findViewById(R.id.head_view);
        navigationBar = findViewById(R.id.navigationBar);
        scrollerLayout = findViewById(R.id.scrollerLayout);
    }

    /**
     * Hook run before a layout pass in which the bounds changed; it is empty here.
     */
    public void onBeforeLayout() {}

    public SwipeOpenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setHint(boolean hint) {
        hintEnabled = hint;
    }

    public void setVisibleListener(SwipeListener visibleListener) {
        listener = visibleListener;
    }

    private float downX, downY;
    /**
     * Degrees above horizontal that a drag must exceed to count as vertical.
     */
    private final float angleLimit = 45;
    private boolean movingDown;
    private boolean movingUp;
    private ValueAnimator animator;
    /**
     * True while children are receiving the current gesture; it is cleared once this layout takes
     * over the drag, so later events stop going down.
     */
    private boolean passToChild = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is consumed while the bar animates.
        if (animator != null && animator.isRunning()) {
            return true;
        }
        int curY = (int) ev.getRawY();
        int curX = (int) ev.getRawX();
        int curPos = scrollerLayout.getScrollY();
        //true表示手动禁用向下拖动事件
        if (hintEnabled) {
            // With hinting on, touches take the normal dispatch; an exception there is printed and
            // the event still counts as handled.
            try {
                return super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                cancelAnimation();
                // A list scrolled away from its top, or a bar held open, leaves the whole gesture
                // to the children.
                if (isIntercepted() || curPos > 0) {//列表往上滑动过 禁用向下事件 跳出
                    passToChild = true;
                    return super.dispatchTouchEvent(ev);
                }
                // With the bar at rest the press also reaches the children, so taps and list
                // scrolling still work; with the bar partly offset, the layout keeps the press to
                // itself.
                if (navigationBar.getTranslationY() == 0) {
                    passToChild = true;
                    super.dispatchTouchEvent(ev);
                } else {
                    passToChild = false;
                }
                lastY = curY;
                lastX = curX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // -1 means the previous gesture ended, so the first step has no delta; a zero step
                // keeps the previous deltaY, so a pause does not change the direction used on
                // release.
                if (lastY == -1) {
                    deltaY = 0;
                } else {
                    if ((lastY - curY) != 0) {
                        deltaY = lastY - curY;
                    }
                }
                lastY = curY;
                lastX = curX;

                float dx = Math.abs(curX - downX);
                float dy = Math.abs(curY - downY);
                // Angle above horizontal from the press point: dx 10 and dy 20 give about 63
                // degrees, which is vertical. Before the finger moves, c is zero, the angle is NaN
                // and Math.round gives 0, so it is not a scroll.
                double c = Math.sqrt((dx * dx + dy * dy));
                float angle = (float) (Math.asin(dy / c) / Math.PI * 180);
                boolean isScroll = Math.round(angle) > angleLimit;
                movingDown = curY > downY && isScroll;
                movingUp = curY < downY && isScroll;

                // A pull from rest starts only with a step of at least 20 px downward; once the
                // bar is offset, any step keeps it moving.
                boolean canScroll = navigationBar.getTranslationY() != 0 || deltaY <= -20;
                if ((movingDown && curPos == 0 && canScroll)
                        || movingUp && navigationBar.getTranslationY() > 0 && canScroll) {
                    // Children that had the gesture get one cancel copy, so they drop their
                    // pressed or scrolling state.
                    if (passToChild) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    passToChild = false;
                    // With dragFactor 0.5, a 1 px step truncates to 0 and moves nothing, while a
                    // -30 step moves the bar down 15.
                    setTranslationY((int) (deltaY * dragFactor));
                } else if (passToChild) {
                    return super.dispatchTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The last step's direction decides the outcome: moving up snaps the bar back to
                // rest, and otherwise it slides to this layout's full height.
                if (navigationBar.getTranslationY() > 0) {
                    if (deltaY > 0) {
                        animateTo(navigationBar.getTranslationY(), 0);
                    } else {
                        animateTo(navigationBar.getTranslationY(), getMeasuredHeight());
                    }
                    passToChild = false;
                    lastY = lastX = -1;
                } else {
                    if (passToChild) {
                        passToChild = false;
                        lastY = lastX = -1;
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastY = lastX = -1;
                if (passToChild) {
                    passToChild = false;
                    return super.dispatchTouchEvent(ev);
                }
                passToChild = false;
                return true;
        }
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return true;
    }

    public void collapse() {
        if (navigationBar.getTranslationY() == 0) {
            return;
        }
        // Starts from this layout's full height, not the current offset, then eases to rest.
        animateTo(getMeasuredHeight(), 0);
    }

    /**
     * The views jump straight to rest here and intercepted and opened are cleared, but the
     * listener is not told.
     */
    public void reset() {
        // Returns before clearing the flags when the bar is already at rest.
        if (navigationBar.getTranslationY() == 0) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        navigationBar.setTranslationY(0);
        headView.setTranslationY(0);
        navigationBar.setAlpha(1f);
        headView.setAlpha(1f);
        intercepted = false;
        opened = false;
    }

    /**
     * Overloads the float setter rather than overriding it, and moves only the bar and head view,
     * never this layout. yOffset is subtracted, so a negative value pushes the bar down; the
     * result is clamped at 0 but not above.
     */
    private void setTranslationY(int yOffset) {
        if(yOffset == 0) {
            return;
        }
        float ty = navigationBar.getTranslationY();
        ty = ty - yOffset;
        if(ty < 0)
            ty = 0;
        headView.setTranslationY(-ty / 10);
        navigationBar.setTranslationY(ty);
        // Alpha falls linearly with the offset: at 60 px on a 120 px bar it is 0.5, and the same
        // value is passed on as the progress.
        float alpha = 1 - (ty / navigationBar.getMeasuredHeight());
        navigationBar.setAlpha(alpha);
        headView.setAlpha(alpha);
        if(listener != null) {
            listener.onSwipeProgress(alpha);
        }
    }

    public void animateTo(float start, float end) {
        animateTo(start, end, 500);
    }


    public void animateTo(float start, float end, long duration) {
        // The bar height is captured once, so every frame of this animation fades against the same
        // value.
        final int measuredHeight = navigationBar.getMeasuredHeight();
        if (animator != null && animator.isRunning()) {
            // A cancelled animation stops without reaching its end value, so it changes no flags.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setTarget(navigationBar);
        // Closing to 0 decelerates, and opening accelerates.
        animator.setInterpolator(end == 0f ? new DecelerateInterpolator() : new AccelerateInterpolator());
        animator.addUpdateListener(animation -> onAnimationUpdate(measuredHeight, end, animation));
        animator.start();
    }

    private void onAnimationUpdate(int measuredHeight , float end, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        navigationBar.setTranslationY(value);
        headView.setTranslationY(-value / 10);
        float alpha = 1 - (value / measuredHeight);
        navigationBar.setAlpha(alpha);
        headView.setAlpha(alpha);
        if (listener != null) {
            listener.onSwipeProgress(alpha);
        }
        // Flags and the listener change only on the frame whose value equals end, that is, when
        // the animation completes.
        if(end == value) {
            intercepted = end != 0;
            if(intercepted && !opened) {
                opened = true;
                // The open is recorded through AppHelper before the listener is told.
                AppHelper.trackEvent("RL_MRYY_P1","日历_每日一言_图1");//打开每日一言
                if(listener != null) {
                    listener.onOpenChanged(opened);
                }
            }
            if(!intercepted && opened) {
                opened = false;
                AppHelper.doNothing("RL_MRYY_P1","日历_每日一言_图1");//关闭每日一言
                if(listener != null) {
                    listener.onOpenChanged(opened);
                }

            }
        }
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onBeforeLayout runs only when the bounds changed, and before the children are
        // positioned.
        if(changed) {
            onBeforeLayout();
        }
        // Exceptions from laying out the children are printed and swallowed.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
