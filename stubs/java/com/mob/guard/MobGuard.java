// Stand-in for MobSDK's app-wake guard (not served here): keeps the listener the app registers. No
// other app wakes this one here, so only wake(), what the service does when one does, calls it.
package com.mob.guard;

import android.content.Context;

public class MobGuard {

    private static OnAppActiveListener listener;

    public static void setOnAppActiveListener(OnAppActiveListener onAppActiveListener) {
        listener = onAppActiveListener;
    }

    /** Another app woke this one; source says how. */
    public static void wake(Context context, int source) {
        if (listener != null) listener.onAppActive(context, source);
    }
}
