/*
 * Reacts to the guard library's app-active callback by launching LockScreenService without weather
 * data and subject to the notification switch, then opening HongBaoActivity. The int argument is
 * ignored.
 */
package com.mm.calendar.mobsdk;

import android.content.Context;

import com.mm.calendar.App;
import com.mm.calendar.activity.HongBaoActivity;
import com.mm.calendar.lockscreen.LockScreenService;
import com.mm.common.util.Logger;
import com.mob.guard.OnAppActiveListener;

public class AppActiveListener implements OnAppActiveListener{
    private static final String TAG = "AppActiveListener";

    @Override
    public void onAppActive(Context context, int i) {
        Logger.logInfo("mob  onAppActive");
        LockScreenService.startService(App.getContext(),null,false);
        HongBaoActivity.Companion.start(App.getContext());
    }
}
