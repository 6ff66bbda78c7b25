// Stand-in for the Umeng analytics SDK (an analytics service, not served here).
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
    }
}
