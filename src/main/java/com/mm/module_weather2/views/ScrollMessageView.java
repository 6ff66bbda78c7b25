/*
 * Rotates a list of news titles one at a time in a ViewFlipper, flipping every 5 seconds. setDatas
 * builds one TextView per item and starts a Timer whose task calls nextInfo on the timer thread.
 * nextInfo posts the flip to mScrollHandler, so the index update and showNext run on the handler's
 * thread, and OnDataEndListener is told each time the counter wraps. close stops the timer; a
 * later setDatas rebuilds only while mDatas is null or empty.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mm.common.bean.NativeNewsTreeBean;
import com.mm.module_weather2.AppResources;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ScrollMessageView extends ViewFlipper {
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mCurrentIndex;
    /**
     * Created during construction, so the no-argument Handler constructor ties it to the Looper of
     * the thread that built the view; it holds the view only weakly.
     */
    private ScrollMessageHandler mScrollHandler = new ScrollMessageHandler(this);
    private static class ScrollMessageHandler extends Handler {
        WeakReference<ScrollMessageView> viewRef;

        public ScrollMessageHandler(ScrollMessageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards only while the view is still reachable; runnables passed to post bypass
            // this method, so nextInfo's flips never reach it.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onReceiveMessage(msg);
            }
        }
    }

    private void onReceiveMessage(Message msg) {

    }

    private List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> mDatas;
    private OnDataEndListener mOnDataEndListener;

    public ScrollMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setInAnimation(getContext(), AppResources.AnimIds.scrollIn);
        setOutAnimation(getContext(), AppResources.AnimIds.scrollOut);
    }

    /**
     * Ignored once a non-empty list is stored, so the first non-empty call wins. Any earlier timer
     * and task are cancelled before a new task is scheduled to run after 5 s and every 5 s after
     * that. The schedule starts even when the new list is empty, and then each tick resets the
     * counter and fires the listener.
     */
    public synchronized void setDatas(List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> datas) {
        if (mDatas != null && mDatas.size() > 0) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                nextInfo();
            }
        };
        mTimer.schedule(mTimerTask, 5 * 1000, 5 * 1000);
        mCurrentIndex = 0;
        this.mDatas = datas;
        removeAllViews();
        if (mDatas.size() <= 0) {
            return;
        }

        int color = Color.parseColor("#3097FD");
        for (NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO item:mDatas) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.END);
            textView.setMaxEms(10);
            textView.setTextSize(12);
            textView.setTextColor(color);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(item.getAppname());
            // A click posts one string event to the default EventBus: "JumpToBrowser", then the
            // item's URL, a comma and its app name.
            textView.setOnClickListener(v -> {
                EventBus.getDefault().post("JumpToBrowser"+item.getUrl() +","+item.getAppname());
            });
            addView(textView);
        }
    }

    private void nextInfo() {
        if (mScrollHandler != null) {
            mScrollHandler.post(new Runnable() {
                @Override
                public void run() {

                    mCurrentIndex++;
                    // On reaching the item count, the counter resets, the listener fires, and this
                    // tick flips back to the first item.
                    if (mCurrentIndex >= mDatas.size()) {
                        mCurrentIndex = 0;
                        if (mOnDataEndListener != null) {
                            mOnDataEndListener.onDataEnd();
                        }
                    }
                     ScrollMessageView.super.showNext();
                }
            });
        }
    }


    public void setOnDataEndListener(OnDataEndListener listener) {
        mOnDataEndListener = listener;
    }

    /**
     * Cancels and drops the timer and task so no further ticks fire; mDatas stays set, so a later
     * setDatas is still ignored if the stored list was non-empty.
     */
    public void close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public interface OnDataEndListener {
        void onDataEnd();
    }
}
