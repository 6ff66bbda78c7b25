/*
 * Process-wide registry of open activities. Callers push each activity, then remove it when it
 * closes by itself, finish one with finishActivity, or finish all of them with finishAll. The
 * stack is static and is created together with the singleton; push recreates it if it is absent.
 */
package com.mm.common.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static volatile ActivityStack instance;
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    /**
     * DCL机制，单例
     * @return 返回ActivityStack对象
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    // The static stack is created alongside the first instance, so it exists once
                    // getInstance has run.
                    activityStack = new Stack<Activity>();
                }
            }
        }
        return instance;
    }

    /**
     * 添加栈元素
     * @param activity
     */
    public void push(Activity activity) {
        if(activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 弹出该栈元素
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Removed before finish is called, so a later finishAll does not finish it a second
            // time.
            activity.finish();
        }
    }

    /** Forgets an activity that is closing by itself. */
    public void removeActivity(Activity activity) {
        if (activityStack != null) activityStack.remove(activity);
    }

    /** Finishes every activity pushed here, as when a flow ends. */
    public void finishAll() {
        if (activityStack == null) return;
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared only after the loop, because removing entries during the for-each iteration
        // would throw ConcurrentModificationException.
        activityStack.clear();
    }
}
