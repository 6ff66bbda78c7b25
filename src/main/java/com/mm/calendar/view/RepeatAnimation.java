/*
 * Scales the view around its centre by a half-sine of the animation's progress.
 */
package com.mm.calendar.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** A pulse: the view grows by a fifth and back within each repeat. */
public class RepeatAnimation extends Animation {

    private int width;
    private int height;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The size is kept so the scale pivots on the view's centre.
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // sin(π·t) goes 0→1→0 as t runs over [0,1], so the scale is 1 at the start and end and 1.2
        // at t = 0.5.
        float scale = 1f + 0.2f * (float) Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setScale(scale, scale, width / 2f, height / 2f);
    }
}
