// Stand-in for the app-update library (io.github.azhon:appupdate), which no registry here serves: the installed app's version code.
package com.azhon.appupdate.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
