package com.mm.calendar.utils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Makes the content SDK's news widgets (one channel each) for the news tabs.
 */
public class DPWidgetHelper {
    private static final DPWidgetHelper INSTANCE = new DPWidgetHelper();

    public static DPWidgetHelper getInstance() {
        return INSTANCE;
    }

    public IDPWidget createNewsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsOneTab(params);
    }
}
