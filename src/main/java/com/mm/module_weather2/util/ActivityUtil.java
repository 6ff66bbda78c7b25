/*
 * Reports whether a given activity class is the root of one of the first ten running tasks. It
 * resolves the class to a ComponentName through the package manager and compares it with each
 * task's baseActivity.
 */
package com.mm.module_weather2.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mm.base.base.BaseApplication;

import java.util.List;

public class ActivityUtil {
    /**
     * 判断页面是否运行
     */
    public static boolean isActivityRunning(Class<?> clazz){
        Intent intent = new Intent(BaseApplication.getContext(), clazz);
        // Null when no activity matches the explicit intent, for example a class that is not
        // declared, and then the method returns false without querying tasks.
        ComponentName componentName = intent.resolveActivity(BaseApplication.getContext().getPackageManager());
        if (componentName != null) {
            ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
                // Only the task root is compared, so an activity stacked above another root in its
                // task does not count as running.
                if (taskInfo.baseActivity.equals(componentName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
