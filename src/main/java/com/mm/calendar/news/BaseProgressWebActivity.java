/*
 * Shows a circular reading-progress view at the bottom right of the browser layout, and pauses it
 * when the user stops scrolling. onCreate reads the completion and idle times, adds the view and
 * creates a timer thread. startProgress starts the view and starts that thread once. The thread
 * counts idle milliseconds and posts pauseProgress to the UI thread, which pauses the view and
 * shows a popup hint. Each scroll resets the count, resumes the view and hides the hint.
 */
package com.mm.calendar.news;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.activity.MyCoinRecordActivity;
import com.mm.common.shareutils.UserUtils;
import com.mm.common.util.DimenUtils;
import com.mm.common.util.Logger;

public class BaseProgressWebActivity extends BrowserActivity implements CircleProgressView.ProgressListener {

    /**
     * 进度条显示大小
     */
    protected float progressSize = 75;

    protected CircleProgressView progressView;
    /**
     * Both values are in seconds, and these defaults apply when the intent has no value.
     * completeTime goes to the view's setSecond. pauseTime is the idle span before the circle
     * pauses.
     */
    private double completeTime = 10, pauseTime = 4;
    protected PopupWindow pauseWindow;
    //滑动饿时候的倒计时线程
    protected Thread timerThread;
    /**
     * running ends the timer loop. elapsedTime counts idle milliseconds since the last scroll: the
     * timer thread adds to it, and the main thread resets it.
     */
    protected volatile boolean running = true;
    protected volatile int elapsedTime = 0;//耗时
    protected boolean canShowPause = true;//控制弹出暂停框
    /**
     * 距离底部
     */
    protected int bottomMarginDp = 240;
    /**
     * 据右
     */
    protected int rightMarginDp = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object completeObject = getIntent().getExtras().get("KEY_COMPLETETIME");
        Object pauseObject = getIntent().getExtras().get("KEY_PAUSETIME");

        if (completeObject != null) {
            // Concatenating with an empty string accepts any extra whose text parses as a double:
            // Integer 8 and String "8" both give 8.0. Text that does not parse throws
            // NumberFormatException.
            completeTime = Double.valueOf("" + completeObject);
        }
        if (pauseObject != null) {
            pauseTime = Double.valueOf("" + pauseObject);
        }
        addProgressView();
        // Only created here. startProgress starts it, since a Thread may be started only once.
        timerThread = new Thread(() -> countIdleTime());
    }

    /**
     * 计时器
     * 距上次滑动满 pauseTime 秒后暂停进度圈
     */
    private void countIdleTime() {
        while (running) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                elapsedTime += 50;
            }
            // With the default pauseTime of 4, this fires when elapsedTime reaches 4000, after 80
            // ticks without a scroll. The count keeps growing past that value, so it fires once
            // per idle stretch. post moves the pause onto the UI thread.
            if (elapsedTime == pauseTime * 1000) {
                progressView.post(() -> onIdleTimeout());
            }
        }
    }

    private void onIdleTimeout() {
        pauseProgress();
    }


    private void addProgressView() {
        progressView = new CircleProgressView(this);
        progressView.setSecond(completeTime);
        progressView.setOnProgressCompliteListener(this);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCoinRecordActivity.Companion.start(context, UserUtils.getInstance().getUser().getToken());
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(progressSize), DimenUtils.dpToPx(progressSize));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.bottomMargin = DimenUtils.dpToPx(bottomMarginDp);
        lp.rightMargin = DimenUtils.dpToPx(rightMarginDp);
        rootLayout.addView(progressView, lp);
    }

    protected void showPauseHint(String param) {
        Logger.logInfo("果断pauseWindow---------->" + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_pause, null);
        // The window is built once and then reused: it is the screen width minus 50dp wide and
        // 40dp high, is not focusable and has a transparent background.
        if (pauseWindow == null) {
            int width = getWindowManager().getDefaultDisplay().getWidth() - DimenUtils.dpToPx(50);
            int height = DimenUtils.dpToPx(40);
            pauseWindow = new PopupWindow(view, width, height, false);
            pauseWindow.setBackgroundDrawable(new ColorDrawable(0));
            pauseWindow.setOutsideTouchable(true);
        }
        TextView message = view.findViewById(R.id.message_tv);
        message.setText(param);
        // Nothing is shown when the call is off the main thread, when the window is already
        // showing, or after completion has cleared canShowPause. Nothing is shown either when the
        // root has no window token or the activity is ending.
        if (pauseWindow != null
                && !pauseWindow.isShowing()
                && canShowPause//在这里实现控制弹出暂停框
                && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (pauseWindow.isShowing())
                pauseWindow.dismiss();
            if (rootLayout != null && rootLayout.getWindowToken() != null && !isDestroyed() && !isFinishing()) {
                pauseWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, DimenUtils.dpToPx(30));
            }
        }
    }

    public void setProgressClickListener(View.OnClickListener onClickListener) {
        progressView.setOnClickListener(onClickListener);
    }

    /**
     * 暂停进度圈并提示
     */
    protected void pauseProgress() {
        progressView.pause();
        if (progressView.getVisibility() == View.VISIBLE) {
            showPauseHint(getResources().getString(R.string.webpause));
        }
    }

    protected void startProgress() {
        progressView.start();
        // looping must be true for the timer to start. The isAlive check stops repeated calls
        // from starting the running thread twice.
        if (!timerThread.isAlive() && progressView.looping) {
            timerThread.start();
        }
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        super.onScrollChanged2(l, t, oldl, oldt);
        // Only while the circle is visible: the idle counter is reset so the timer starts over,
        // the circle resumes and the pause hint is hidden.
        if (progressView.getVisibility() == View.VISIBLE) {
            synchronized (this) {
                elapsedTime = 0;
            }
            progressView.resume();
            if (pauseWindow != null && pauseWindow.isShowing()) {
                pauseWindow.dismiss();
            }
        }
    }

    /**
     * 圆圈百分比计满
     */
    @Override
    public void onComplete() {
        // 计满后不再弹出暂停提示
        canShowPause = false;
        progressView.stop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer loop ends within one 50 ms tick.
        running = false;
        progressView.stop();
    }


}
