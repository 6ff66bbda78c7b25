// Stand-in for MobSDK's app-wake guard (not served here): told when another app wakes this one.
package com.mob.guard;

import android.content.Context;

public interface OnAppActiveListener {

    void onAppActive(Context context, int source);
}
