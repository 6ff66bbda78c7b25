/*
 * A rounded FrameLayout that the user drags around inside its parent by watching touches in
 * onInterceptTouchEvent. A down records the offset between the view's position and the finger, and
 * each move places the view at finger plus offset, clamped between margin and maxX/maxY. An up
 * snaps it to the left or right side. The bounds are computed after attach once the parent is laid
 * out.
 */
package com.mm.calendar.splasheye;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 *  可拖动的FrameLayout
 *
 */
public class DraggableFrameLayout extends FrameLayout {
    /**
     * X偏移量
     */
    private float touchOffsetX = 0;

    /**
     * Y偏移量
     */
    private float touchOffsetY = 0;

    /**
     * x轴最大值
     */
    private int maxX;

    /**
     * y轴最大值
     */
    private int maxY;

    /**
     * Gap kept from the parent's left and top edges, and subtracted from its width and height for
     * the maxima.
     */
    private int margin;

    // 各个方向拖动总距离
    private float totalDx = 0;
    private float totalDy = 0;

    private final int touchSlop;

    public DraggableFrameLayout(Context context, int margin) {
        super(context);

        // 圆角矩形
        final GradientDrawable cornerDrawable = new GradientDrawable();
        cornerDrawable.setCornerRadius(10f);
        setBackgroundDrawable(cornerDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline clipping makes children follow the rounded corners; on older releases only
            // the background is rounded.
            setClipToOutline(true);
        }
        this.margin = margin;

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the bound calculation until after layout, when both sizes are known;
        // until then maxX and maxY stay 0.
        this.post(new Runnable() {
            @Override
            public void run() {
                View parentView = (View) getParent();
                if (parentView == null) {
                    return;
                }
                int parentW = parentView.getWidth();
                int parentH = parentView.getHeight();
                // For example, a parent 1080 wide, a view 300 wide and a margin of 20 give maxX
                // 760, so the left edge ranges over 20..760.
                maxY = parentH - getHeight() - margin;
                maxX = parentW - getWidth() - margin;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();

                totalDx = 0;
                totalDy = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX() + touchOffsetX;
                float y = ev.getRawY() + touchOffsetY;

                // 累计拖动距离
                totalDx += Math.abs(x - getX());
                // Each move adds its absolute step, so a back-and-forth drag still builds up
                // distance.
                totalDy += Math.abs(y - getY());

                if (x < margin) {
                    x = margin;
                } else if (x > maxX) {
                    x = maxX;
                }
                if (y < margin) {
                    y = margin;
                } else if (y > maxY) {
                    y = maxY;
                }

                animate().x(x).y(y).setDuration(0).start();

                break;
            case MotionEvent.ACTION_UP:
                // Doubling makes the view snap right once its left edge passes half of maxX: with
                // maxX 760, an edge at 400 gives 800 and goes right, while 300 gives 600 and goes
                // left to margin.
                float upX = (ev.getRawX() + touchOffsetX) * 2;
                // 判断靠近那一侧，吸附至左／右侧
                if (upX > maxX) {
                    upX = maxX;
                } else {
                    upX = margin;
                }
                animate().x(upX).setDuration(0).start();

                // Intercepting a real drag sends the child a cancel instead of the up, so a drag
                // is not taken as a click.
                if (totalDx > touchSlop || totalDy > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
