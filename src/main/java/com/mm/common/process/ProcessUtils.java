/*
 * Finds the current process name, first from the activity manager's running-process list and
 * otherwise from the process's cmdline file, and caches it in a static field. isMainProcess
 * compares that name with the package name; a name containing a colon counts as not main.
 */
package com.mm.common.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

    /**
     * Shared cache; a null or empty value counts as uncached, so the lookup repeats until it
     * yields a non-empty name.
     */
    private static String processName;

    /**
     * 判断是不是主进程
     *
     * @param context
     * @return true 是主进程
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A null name, or one matching neither test, returns false.
        if (processName != null && processName.contains(":")) {
            return false;
        } else if (processName != null && processName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名称
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // Any exception in this block falls through to the cmdline fallback.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cached even when null; a later call sees the empty cache and looks again.
        processName = readCmdlineProcessName();
        return processName;
    }

    private static String readCmdlineProcessName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline holds arguments separated by zero bytes, so reading stops at the first zero
            // (or at end of file, where read returns -1) and keeps only the process name.
            // ISO-8859-1 maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable e) {
            // Ignore
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        // Reached only when opening or reading the file threw.
        return null;
    }
}
