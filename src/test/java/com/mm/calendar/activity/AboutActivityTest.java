package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** About shows the version, and the update check downloads the server's newer version and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndInstallsTheNewerOne() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号: V1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.bt2).performClick();
        Intent install = null;
        long end = System.currentTimeMillis() + 5000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(about).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("51Calendar.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }
}
