/*
 * Tracks the current activity through activity lifecycle callbacks. When the observed lifecycle
 * reaches ON_START, it opens SplashAdShowActivity over that activity if more than
 * Constants.cacheDurationShort has passed since the last activity stop. onActivityStarted and
 * onActivityResumed record currentActivity, onActivityStopped stamps lastStopTime, and start and
 * stop also adjust the App activity counter; onStart reads the recorded activity and stop time.
 * The splash, lock screen, notification, click and widget configuration screens are never covered.
 * If the splash activity cannot be found, a fallback may launch one of three package-relative
 * components, depending on which fixed date range today falls in.
 */
package com.mm.calendar.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.activity.HongBaoNotificationActivity;
import com.mm.calendar.jpush.OpenClickActivity;
import com.mm.calendar.lockscreen.LockScreenActivity;
import com.mm.calendar.widget.AppWidgetConfigActivity;
import com.mm.calendar.widget.AppWidgetConfigActivity2;
import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.common.util.Constants;
import com.mm.common.util.Logger;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Receives one increment per activity start and one decrement per stop.
     */
    private App app;
    /**
     * Cleared when any activity is destroyed, even one that is not the current one, so onStart
     * does nothing until another activity starts or resumes.
     */
    private Activity currentActivity;

    /**
     * Zero until the first stop, so a first onStart computes a gap equal to the whole current
     * epoch time.
     */
    private long lastStopTime;

    public AppOpenManager(App app) {
        this.app = app;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Activity activity = currentActivity;
        // Starts true and is cleared for each activity type that must not be covered by the ad
        // screen.
        boolean flagCanStartAdActivity = true;
        // 某些Activity不展示开屏广告
        if (activity instanceof SplashAdShowActivity) {
            flagCanStartAdActivity = false;
        } else if (activity instanceof LockScreenActivity) {
            flagCanStartAdActivity = false;
        } else if (activity instanceof HongBaoNotificationActivity) {
            flagCanStartAdActivity = false;
        } else if (activity instanceof OpenClickActivity) {
            flagCanStartAdActivity = false;
        } else if (activity instanceof AppWidgetConfigActivity) {//桌面小部件配置界面
            flagCanStartAdActivity = false;
        } else if (activity instanceof AppWidgetConfigActivity2) {//桌面小部件配置界面
            flagCanStartAdActivity = false;
        }
        // The null check covers both the case where nothing has been tracked yet and the case
        // where the current activity was just destroyed.
        if (activity != null && flagCanStartAdActivity) {
            long currentTime = System.currentTimeMillis();
            // Example: a stop at 10,000 ms and a start at 10,500 ms give a duration of 500, and
            // the ad opens only if 500 exceeds cacheDurationShort.
            long duration = currentTime - lastStopTime;
            if (duration > Constants.cacheDurationShort) {
                try {
                    Intent intent = new Intent(currentActivity, SplashAdShowActivity.class);
                    // The same openMainActivity extra is set to false on the fallback path in
                    // startActivity.
                    intent.putExtra("openMainActivity", false);
                    currentActivity.startActivity(intent);
                    currentActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (ActivityNotFoundException e) {
                    try {
                        App context = App.getContext();
                        // The CalendarView is built here only to read today's year, month and day.
                        CalendarView mCalendarView = new CalendarView(context);
                        int year = mCalendarView.getCurYear();
                        int month = mCalendarView.getCurMonth();
                        int day = mCalendarView.getCurDay();
                        Logger.logInfo("今天的日期---->" + year + "." + month + "." + day);
                        // Each range includes its start and excludes its end, as compared by
                        // CalendarUtil.compareTo; a day outside all three ranges launches nothing.
                        if (CalendarUtil.compareTo(year, month, day, 2022, 1, 29) >= 0
                                && CalendarUtil.compareTo(year, month, day, 2022, 2, 1) < 0) {
                            // The component name is the application package name plus a suffix, so
                            // it resolves only if the manifest declares that component.
                            startActivity(new ComponentName(App.getContext(), App.getContext().getPackageName() + ".sp1"));
                        } else if (CalendarUtil.compareTo(year, month, day, 2022, 2, 1) >= 0
                                && CalendarUtil.compareTo(year, month, day, 2022, 2, 7) < 0) {
                            startActivity(new ComponentName(App.getContext(), App.getContext().getPackageName() + ".sp2"));
                        } else if (CalendarUtil.compareTo(year, month, day, 2022, 2, 13) >= 0
                                && CalendarUtil.compareTo(year, month, day, 2022, 2, 16) < 0) {
                            startActivity(new ComponentName(App.getContext(), App.getContext().getPackageName() + ".sp3"));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Launches an explicit component with the same extra and fade transition as the main path; it
     * is only called after onStart has checked that currentActivity is non-null.
     */
    private void startActivity(ComponentName name) {
        Intent intent = new Intent();
        intent.setComponent(name);
        intent.putExtra("openMainActivity", false);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume record the activity, so currentActivity follows the one most
        // recently brought forward.
        this.currentActivity = activity;
        app.incrementActivityCount();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Every stop overwrites the stamp, so the gap is measured from the latest stop of any
        // activity.
        lastStopTime = System.currentTimeMillis();
        app.decrementActivityCount();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
