// Stand-in for the ByteDance content SDK (a content and ad service, not served here): makes content widgets; a news widget is an empty page, as the
// service's feed can't be had.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public class IDPWidgetFactory {
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        Fragment page = new Fragment();
        return () -> page;
    }
}
