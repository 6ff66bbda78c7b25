/*
 * Draws a circular progress ring: a dark filled disc, a gold arc that starts at the top and spans
 * sweepAngle degrees clockwise, and a round dot at each end of the arc. A SweepThread raises
 * sweepAngle by one degree per step. Each step sleeps second*1000/360 ms, so a full turn takes
 * about `second` seconds, and then sends a message to a main-looper Handler that redraws the view.
 * Once the angle passes 360 the listener's onComplete runs on the sweep thread, and the thread
 * then blocks on its lock until reset() brings the angle back to 0. pause() and resume() toggle
 * running plus the thread's volatile paused flag. stop() interrupts the thread and drops it, so a
 * later start() does nothing.
 */
package com.mm.calendar.view;

import android.annotation.SuppressLint;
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
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mm.calendar.R;
import com.mm.common.util.Logger;

public class KsVideoProgressView extends View {


    private Paint paint;
    /**
     * Arc length in degrees. The UI thread reads it in onDraw while the sweep thread writes it,
     * and it ends a full sweep at 361.
     */
    private int sweepAngle = 1;
    private Bitmap bgBitmap;
    /**
     * On a Canvas, 0 degrees points to 3 o'clock and angles grow clockwise, so 270 is 12 o'clock.
     */
    private final int startAngle = 270;
    private int bitmapWidth;
    private SweepThread sweepThread;
    private OnProgressCompleteListener listener;
    /**
     * Cleared by pause() and stop(), which makes the inner sweep loop exit after its current step.
     */
    private boolean running = true;
    /**
     * Ten seconds gives (long)(10 * 1000 / 360) = 27 ms of sleep per degree.
     */
    private double second = 10.00d;//持续时间

    /**
     * size, inset and strokeWidth are derived in onMeasure. Drawing relies on them, so it assumes
     * the view has been measured first.
     */
    private int size;
    private int inset;
    private int strokeWidth;

    public KsVideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        sweepThread = new SweepThread();
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bg);
        bitmapWidth = bgBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {

        Rect src = new Rect(0, 0, bitmapWidth, bitmapWidth);
        Rect dst = new Rect(0, 0, size, size);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_95));
        // The disc radius is a fixed 75 px and does not scale with size.
        canvas.drawCircle(size / 2, size / 2, 75, paint);

        // For example, sweepAngle 90 gives endAngle 360, the 3 o'clock point.
        int endAngle = sweepAngle + startAngle;
        paint.setStyle(Paint.Style.STROKE);

        //--1、画笔粗细
        paint.setStrokeWidth(strokeWidth);

        //--2、绘制表示百分比的弧线
        RectF rectf = new RectF(inset, inset,
                size - inset, size - inset);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_gold_ks));

        canvas.drawArc(rectf, startAngle, sweepAngle, false, paint);

        //--3、绘制表示百分比的弧线的起始和终点的两个圆点
        paint.setStyle(Paint.Style.FILL);
        // The dot radius is half the stroke width, so each dot rounds off one end of the arc
        // exactly.
        canvas.drawCircle(angleToX(endAngle), angleToY(endAngle), strokeWidth / 2, paint);
        canvas.drawCircle(angleToX(startAngle), angleToY(startAngle), strokeWidth / 2, paint);
    }


    /**
     * Maps an angle to a point on the arc's centre line, whose radius is (size - 2*inset)/2. With
     * size 400, inset is 80 and the radius is 120, so angle 270 gives x = 200 + 120*cos(270°) =
     * 200.
     */
    private float angleToX(int angle) {
        return (float) (size / 2 + (size - inset * 2) / 2 * Math.cos(angle * Math.PI / 180));
    }


    /**
     * Same circle as angleToX. With size 400, angle 270 gives y = 200 - 120 = 80, the top edge of
     * the arc's rectangle.
     */
    private float angleToY(int angle) {
        return (float) (size / 2 + (size - inset * 2) / 2 * Math.sin(angle * Math.PI / 180));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureSize(widthMeasureSpec);
        int h = measureSize(heightMeasureSpec);

        // The smaller of the two spec sizes makes the view square.
        size = Math.min(w, h);
        // For size 400 this gives inset 80 and strokeWidth 14.
        inset = (int) (size * 0.2);
        strokeWidth = (int) (size * 0.035);
        setMeasuredDimension(size, size);

    }

    /**
     * Returns the spec size in every mode, so an UNSPECIFIED spec of size 0 measures as 0.
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);


        result = size;
        return result;
    }


    /**
     * The thread reads this value on every step, so a change takes effect from the next degree.
     */
    public void setSecond(double second) {
        this.second = second;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * 归0 绘制到0度 不停止
     */
    public void reset() {
        // Waking the thread after setting the angle to 0 lets awaitResume see sweepAngle <= 360
        // and start a new sweep. If paused is still set, the thread keeps waiting.
        this.sweepAngle = 0;
        this.running = true;
        if (this.sweepThread != null && sweepThread.isAlive()) {
            sweepThread.resumeSweep();
        }
    }


    public void start() {
        // A Thread can be started only once. This starts it the first time and does nothing while
        // it is alive.
        if (this.sweepThread != null && !sweepThread.isAlive()) {
            sweepThread.start();
        }
    }

    public void pause() {
        // running ends the inner loop, and paused then holds the thread in awaitResume.
        this.running = false;
        if (sweepThread != null) {
            sweepThread.pauseWork();
        }

    }

    public void resume() {
        // Both flags must be restored: running lets the inner loop run again, and resumeWork wakes
        // the waiting thread.
        this.running = true;
        if (sweepThread != null) {
            sweepThread.resumeWork();
        }
    }

    public void stop() {
        this.running = false;
        if (sweepThread != null) {
            // The interrupt breaks sleep() or wait() with InterruptedException, which ends run().
            sweepThread.interrupt();
        }
        this.sweepThread = null;
        // Drops redraw messages already posted by the sweep thread.
        this.handler.removeCallbacksAndMessages(null);

    }

    /**
     * 子线程绘制进度条
     */
    private class SweepThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // This loop ends only through an exception, normally the interrupt from stop().
                // After a full sweep the thread waits for reset().
                for (; ; ) {
                    if (paused || sweepAngle > 360) {
                        awaitResume();
                        continue;
                    }
                    while (sweepAngle <= 360 && running)//如果不停止
                    {
                        sweepAngle++;
                        // The sleep comes before the redraw, so each degree appears once per step
                        // interval.
                        sleep((long) (second * 1000 / 360));
                        handler.sendEmptyMessage(1);
                    }

                    // This runs on the sweep thread, so listener code that touches views has to
                    // move that work to the main thread.
                    if (listener != null && sweepAngle >= 360) {
                        Logger.logInfo("5555555555555" + "---sweepAngle---" + sweepAngle + "---->" + Thread.currentThread());
                        listener.onComplete();
                    }

                }
            } catch (InterruptedException e) {
            } catch (NullPointerException nullException) {
                nullException.printStackTrace();
            }

        }

        /**
         * Written by the UI thread and read by the sweep thread outside the lock; volatile makes
         * each write visible to the loop.
         */
        private volatile boolean paused;


        void pauseWork() {
            paused = true;
        }

        void resumeWork() {
            synchronized (lock) {
                paused = false;
                lock.notify();
            }

        }

        /**
         * Only notifies. awaitResume checks its condition again and continues only if the angle is
         * back to 360 or below and the thread is not paused.
         */
        void resumeSweep() {
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * Monitor for awaitResume's wait and for the notify calls from resumeWork and resumeSweep.
         */
        private final Object lock = new Object();

        /**
         * Blocks until resumeWork() or reset() lets the sweep go on. An interrupt throws and ends
         * run().
         */
        void awaitResume() throws InterruptedException {
            synchronized (lock) {
                while (paused || sweepAngle > 360) {
                    lock.wait();
                }
            }

        }


    }

    /**
     * 进度条滑动完成监听
     */
    public interface OnProgressCompleteListener {
        void onComplete();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KsVideoProgressView.this.invalidate();
        }
    };


    public void setOnProgressCompliteListener(OnProgressCompleteListener onProgressCompliteListener) {
        this.listener = onProgressCompliteListener;
    }
}
