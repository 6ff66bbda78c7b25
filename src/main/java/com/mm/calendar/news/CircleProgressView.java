/*
 * Draws a circular countdown ring: a background bitmap, a grey full ring, a gold arc that grows
 * clockwise from the top, round caps at both ends of the arc, and a coin bitmap that switches to a
 * done version at 360 degrees. A single background thread increases sweepAngle one degree per step
 * and posts a message to a main-looper Handler, which redraws the view. The paused flag gates
 * stepping (true means advance), and looping ends the thread once a listener has been told the
 * ring is complete. The ring radius, stroke and margin all come from the size chosen in onMeasure.
 */
package com.mm.calendar.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mm.calendar.R;

public class CircleProgressView extends View {
    private Paint paint;
    private Bitmap bgBitmap;
    private Bitmap goldBitmap;
    private Bitmap goldBitmapDone;
    private int viewSize;
    private int bitmapSize;
    private int ringMargin;
    private int strokeWidth;
    /**
     * On a canvas 270 degrees points straight up, because y grows downward, so the arc starts at
     * the top.
     */
    private final int startAngle = 270;
    private double second = 10d;
    private Thread animThread = null;
    /**
     * While true the worker keeps adding degrees; pause() sets it false and resume() sets it true
     * again.
     */
    private volatile boolean paused = true;
    //是否处于循环状态
    public volatile boolean looping = true;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    /**
     * The worker thread is created only here, so start() can run it once; once stop() has cleared
     * the field, start() does nothing.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        animThread = new Thread(() -> runAnimation());
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bg);
        goldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_gold);
        goldBitmapDone = BitmapFactory.decodeResource(getResources(), R.drawable.progress_gold2);
        bitmapSize = bgBitmap.getWidth();
    }

    /**
     * Steps sweepAngle from 1 past 360 and leaves it at 361; looping is cleared here only when a
     * listener is set, otherwise only stop() ends the outer loop.
     */
    private void runAnimation() {
        while (looping) {
            while (sweepAngle <= 360 && paused) {
                sweepAngle++;
                try {
                    // The period is split into 360 steps; with the default 10 seconds each sleep
                    // is (long)(10000 / 360) = 27 ms, about 9.7 s in all.
                    Thread.sleep((long) ((second * 1000) / 360));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                uiHandler.sendEmptyMessage(1);
            }
            if (progressListener != null) {
                if (sweepAngle >= 360) {
                    progressListener.onComplete();
                    looping = false;
                }
            }
        }
    }

    private int sweepAngle = 1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas c) {
        Rect src = new Rect(0, 0, bitmapSize, bitmapSize);
        Rect dst = new Rect(0, 0, viewSize, viewSize);
        c.drawBitmap(bgBitmap, src, dst, paint);

        // Angle of the arc's moving end, used to place the round cap on it; for example, sweep 90
        // gives 360, the three o'clock point.
        int angle = startAngle + sweepAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        RectF rectF = new RectF(
                ringMargin, ringMargin,
                viewSize - ringMargin, viewSize - ringMargin);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_bg));
        c.drawArc(rectF, startAngle, startAngle + 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_gold));
        c.drawArc(rectF, startAngle, sweepAngle, false, paint);

        paint.setStyle(Paint.Style.FILL);

        // Filled circles of stroke radius round off both arc ends, one at the moving end and one
        // fixed at the top.
        c.drawCircle(pointX(angle), pointY(angle), strokeWidth / 2, paint);
        c.drawCircle(pointX(startAngle), pointY(startAngle), strokeWidth / 2, paint);

        if (sweepAngle >= 360) {
            c.drawBitmap(goldBitmapDone, src, dst, paint);
        } else {
            c.drawBitmap(goldBitmap, src, dst, paint);
        }
    }

    /**
     * The ring radius is half the inner square; for a 500 px view the margin is 100, so the radius
     * is 150 and angle 270 maps to (250, 100).
     */
    private float pointX(int angle) {
        return (float) ((viewSize / 2) + ((viewSize - ringMargin * 2) / 2) * Math.cos(Math.PI * angle / 180));
    }

    private float pointY(int angle) {
        return (float) ((viewSize / 2) + ((viewSize - ringMargin * 2) / 2) * Math.sin(Math.PI * angle / 180));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec);
        int heightSize = measureSize(heightMeasureSpec);
        viewSize = Math.min(widthSize, heightSize);
        // The margin is 20 % and the stroke 5 % of the side, so the ring scales with whatever
        // square size the parent allows.
        ringMargin = (int) (viewSize * 0.2);
        strokeWidth = (int) (viewSize * 0.05);
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Returns the spec size whatever the mode, so under WRAP_CONTENT the view takes all the space
     * offered.
     */
    private int measureSize(int measureSpec) {
        MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        return specSize;
    }

    public void setSecond(double second) {
        this.second = second;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void start() {
        if (animThread != null && !animThread.isAlive()) {
            animThread.start();
        }
    }

    public void pause() {
        paused = false;
    }

    public void resume() {
        paused = true;
    }

    /**
     * Stops stepping and ends the outer loop, drops the thread reference so start() cannot run it
     * again, and clears pending redraw messages.
     */
    public void stop() {
        paused = false;
        looping = false;
        animThread = null;
        uiHandler.removeCallbacksAndMessages(null);
    }

    private ProgressListener progressListener;

    public void setOnProgressCompliteListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onComplete();
    }

    /**
     * Each message from the worker only triggers invalidate on the main thread, which onDraw then
     * serves from the current sweepAngle.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
}
