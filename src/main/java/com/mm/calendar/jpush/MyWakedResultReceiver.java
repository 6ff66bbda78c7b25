/*
 * Reacts to the push SDK's wake-up callback by logging the wake code and then, five seconds later
 * on a daemon timer thread, starting the lock-screen service and the HongBao screen from the
 * application context.
 */
package com.mm.calendar.jpush;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

import com.mm.calendar.App;
import com.mm.calendar.activity.HongBaoActivity;
import com.mm.calendar.lockscreen.LockScreenService;
import com.mm.common.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class MyWakedResultReceiver extends WakedResultReceiver {

    @Override
    public void onWake(Context context, int code) {
        super.onWake(context, code);
        try {
            Logger.logInfo("MyWakedResultReceiver---->" + code);

            final Timer timer = new Timer(true);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        LockScreenService.startService(App.getContext(), null, false);
                        HongBaoActivity.Companion.start(App.getContext());
                    } finally {
                        // Cancelling in finally ends the one-shot timer's thread even if one of
                        // the start calls throws.
                        timer.cancel();
                    }
                }
            };
            timer.schedule(timerTask, 5000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
