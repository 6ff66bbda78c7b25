// Stand-in for the Kuaishou content SDK (a content and ad service, not served here): set-up and the page loader.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
        return true;
    }

    /** Null until init has run, as with the SDK. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
