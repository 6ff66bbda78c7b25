// Stand-in for the dhcw ad SDK (an ad service, not served here): set-up only.
package com.dhcw.sdk.manager;

import android.content.Context;

public class BDManager {

    private static final BDManager INSTANCE = new BDManager();

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }
}
