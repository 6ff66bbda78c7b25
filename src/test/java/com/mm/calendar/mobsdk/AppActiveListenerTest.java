package com.mm.calendar.mobsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mm.calendar.App;
import com.mm.calendar.activity.HongBaoActivity;
import com.mm.calendar.lockscreen.LockScreenService;
import com.mob.guard.MobGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once consent has set the SDKs up, being woken by another app brings back the resident notification and the red-packet helper. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveListenerTest {

    @Test
    public void aWakeStartsTheNotificationAndTheHelper() {
        Application app = RuntimeEnvironment.getApplication();
        App.initSdks(App.getInstance());
        MobGuard.wake(app, 1);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(HongBaoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
