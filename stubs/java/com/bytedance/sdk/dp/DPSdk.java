// Stand-in for the ByteDance content SDK (a content and ad service, not served here): set-up, and the factory of its widgets.
package com.bytedance.sdk.dp;

import android.content.Context;

public class DPSdk {
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory();

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    public static void init(Context context, String settingFile, DPSdkConfig config) {
    }
}
