// Stand-in for the ByteDance content SDK (a content and ad service, not served here): set-up only.
package com.bytedance.sdk.dp;

import android.content.Context;

public class DPSdk {

    public static void init(Context context, String settingFile, DPSdkConfig config) {
    }
}
