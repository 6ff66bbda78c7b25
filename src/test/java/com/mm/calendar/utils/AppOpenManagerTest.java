package com.mm.calendar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.mm.calendar.activity.SettingActivity;
import com.mm.calendar.xarch.SplashAdShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coming to the app's screens from outside shows the splash ad over them, without a second main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void openingTheAppShowsTheSplashOverIt() {
        // the system installs the manifest's providers at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(splash.getBooleanExtra("openMainActivity", true));
    }
}
