// Stand-in for the U-APM launch tracer (an analytics service, not served here): page traces are dropped.
package com.efs.sdk.launch;

import android.content.Context;

public class LaunchManager {

    public static void onTracePage(Context context, String page, boolean start) {
    }
}
