/*
 * Thin loading bar for a web page. dispatchDraw fills a rectangle from the left edge to progress
 * percent of the width, and animators drive progress. start() resets to 0 and creeps linearly
 * towards 95; a value of 95 or more passed to setWebProgress, or complete(), runs the finishing
 * sequence. That sequence moves to 95 if needed, then goes from 95 to 100 while fading alpha to 0,
 * and at its end hides the view. state holds 0 for idle, 1 for animating and 2 for finishing, and
 * started tells setWebProgress whether a creep is already running.
 */
package com.mm.calendar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * WebProgress可以设置颜色的进度条
 */
@SuppressLint("NewApi")
public class WebProgress extends FrameLayout {

    // 进度条默认颜色
    public static String barColor = "#3D7EFF";
    // 进度条高度(dp)
    public static int barHeightDp = 3;
    private Paint paint;
    /**
     * The durations are static, so every instance shares them and each onSizeChanged overwrites
     * them.
     */
    private static int slowDuration = 8000; //8s
    private static int fastDuration = 450; // 加快速度完成加载
    // 当前进度条的颜色
    private int color;
    private int width = 0;
    private int barHeightPx;
    private int state = 0;    // 0:nothing 1:in progress ->2:finishing →0:nothing
    private boolean started = false;
    private Animator animator;
    /**
     * Percent from 0 to 100, written by the update listener and read in dispatchDraw.
     */
    private float progress = 0;

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listener from invalidating a view that is no longer
        // attached.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        color = Color.parseColor(barColor);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        width = context.getResources().getDisplayMetrics().widthPixels;

        this.barHeightPx = dpToPx(barHeightDp);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int mWidth;
        int mHeight;
        // AT_MOST width is capped at the screen width, and AT_MOST height becomes the bar height
        // (3 dp, which is 9 px at density 3). Other modes use the spec size as given.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            DisplayMetrics pm = getContext().getResources().getDisplayMetrics();
            mWidth = widthSpecSize > pm.widthPixels ? pm.widthPixels : widthSpecSize;
        } else {
            mWidth = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            mHeight = barHeightPx;
        } else {
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @SuppressLint("SyntheticAccessor")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overriding dispatchDraw without calling super draws only the bar and no children. At
        // width 1080 and progress 50 the rectangle ends at x = 540.
        canvas.drawRect(0, 0, progress / 100 * Float.valueOf(getWidth()), this.getHeight(), paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = this.getMeasuredWidth();

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int totalWidth = metrics.widthPixels;
        // Scaling keeps the bar's speed in pixels the same as at full width. A 540 px bar on a
        // 1080 px screen gets scale 0.5, so slowDuration 4000 and fastDuration 225.
        if (width >= totalWidth) {
            fastDuration = 450;
            slowDuration = 8000;
        } else {
            float scale = (float) (width / (totalWidth * 1.0));
            slowDuration = (int) (8000 * scale);
            fastDuration = (int) (scale * 450);
        }

    }


    /**
     * 标记完成加载
     */
    private void markFinishing() {
        this.started = false;
        // Called by setWebProgress after setProgress, so it overrides the state of 1 that
        // animateTo leaves.
        state = 2;   // finishing
    }

    private void animateTo(boolean isFinishing) {
        float target = isFinishing ? 100 : 95;
        // Cancelling first keeps two animators from writing progress at once.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        // Any progress whose integer part is 0 starts the animator from 0.00000001 instead of its
        // current value.
        progress = ((int) progress == 0) ? 0.00000001f : progress;
        ValueAnimator progressAnimator;
        if (!isFinishing) {
            progressAnimator = ValueAnimator.ofFloat(progress, target);
            // The time left is proportional to the remaining distance to 95. From 0, rest is 0.95
            // and the duration 7600 ms; from 50, rest is 0.45 and the duration 3600 ms.
            float rest = 1 - (progress / 100) - 0.05f;
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setDuration((long) (rest * slowDuration));
            progressAnimator.addUpdateListener(progressUpdateListener);
            progressAnimator.start();
            animator = progressAnimator;
        } else {
            // At 95 or above there is no catch-up step, and the fade and final stretch run
            // straight away.
            progressAnimator = progress < 95 ? ValueAnimator.ofFloat(progress, 95) : null;
            if (progressAnimator != null) {
                float rest = 1 - (progress / 100) - 0.05f;
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.setDuration((long) (rest * fastDuration));
                // This interpolator replaces the linear one set above, so the catch-up
                // decelerates.
                progressAnimator.setInterpolator(new DecelerateInterpolator());
                progressAnimator.addUpdateListener(progressUpdateListener);
            }

            // 渐变消失
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            // The fade (630 ms) and the 95→100 run (500 ms) play together, so the bar reaches 100
            // before it is fully transparent.
            fadeAnimator.setDuration(630);

            ValueAnimator finishAnimator = ValueAnimator.ofFloat(95, 100);
            finishAnimator.setDuration(500);
            finishAnimator.addUpdateListener(progressUpdateListener);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(fadeAnimator, finishAnimator);
            if (progressAnimator != null) {
                AnimatorSet seq = new AnimatorSet();
                // Catch-up to 95 runs first, then the fade and the final stretch.
                seq.play(set).after(progressAnimator);
                set = seq;
            }
            // Only the finishing animator gets the end listener. A creep that reaches 95 leaves
            // state at 1 and the bar resting at 95.
            set.addListener(animatorListener);
            set.start();
            animator = set;
        }

        state = 1; // in progress
    }

    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationComplete();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    /**
     * Copies each animated value into progress and redraws.
     */
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float pg = (float) animation.getAnimatedValue();
            progress = pg;
            invalidate();
        }
    };

    private void onAnimationComplete() {

        // Resetting progress and alpha after hiding lets the next start() show an opaque bar from
        // 0.
        if (state == 2 && ((int) progress == 100)) {
            this.setVisibility(View.GONE);
            progress = 0;
            this.setAlpha(1f);
        }
        state = 0; // nothing
    }

    public void setProgress(int progress) {
        // When idle, 100 hides the bar immediately with no animation.
        if (state == 0 && progress == 100) {
            this.setVisibility(View.GONE);
            return;
        }

        if (getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }



        // Values under 95 only make the bar visible; the creep animator moves progress on its own.
        if (progress < 95) {
            return;
        }

        // A finishing sequence already running is not restarted by repeated high values.
        if (state != 2) {
            animateTo(true);
        }
    }

    private int dpToPx(float dpVal) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5 = 8.75, giving 8 px.
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * 平稳进度
     */
    public void start() {
        started = true;
        this.setVisibility(View.VISIBLE);
        // Restarting resets progress so the creep begins from 0, and alpha in case a finishing
        // fade is cancelled part way.
        this.setAlpha(1f);
        progress = 0;
        animateTo(false);
    }


    public void complete() {
        setWebProgress(100);
    }

    /**
     * 设置加载进度条
     */
    public void setWebProgress(int progress) {
        // The first value in 0–94 starts the creep, and later ones only keep the view visible.
        // Negative values and values of 95 or more take the finishing path and leave state at 2.
        if (progress >= 0 && progress < 95) {
            if (!started) {
                start();
            } else {
                setProgress(progress);
            }
        } else {
            setProgress(progress);
            markFinishing();
        }
    }
}
