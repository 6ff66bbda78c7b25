package com.mm.calendar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.mm.calendar.activity.SettingActivity;
import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.common.util.PrefsHelper;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Coming to the app's screens from outside shows the splash ad over them and returns to them, without a second main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void openingTheAppShowsTheSplashOverIt() {
        TestServer.start();
        // the system installs the manifest's providers at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(splash.getBooleanExtra("openMainActivity", true));

        // the splash shows its ad and closes onto the same screen, opening no main screen
        TestServer.giveTheDeviceAnId();
        PrefsHelper.putBoolean("PrivacyAgreement", true);
        PrefsHelper.putLong("storage_permission_time", System.currentTimeMillis());
        SplashAdShowActivity shown = Robolectric.buildActivity(SplashAdShowActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}
