/*
 * Drives the About screen against the test server. It checks the version label, clicks the update
 * button and waits for the confirmation dialog. It then accepts the dialog and waits for the
 * install intent that points at the downloaded package. Both waits poll the main looper for up to
 * five seconds, because the dialog and the intent appear only after asynchronous work has posted
 * back.
 */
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

/** About shows the version, and the update check offers the server's newer version, then downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndInstallsTheNewerOne() throws Exception {
        // The server is started before SDK init and the activity, so the update request from the
        // button gets an answer.
        TestServer.start();
        App.initSdks(App.getInstance());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号: V1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.bt2).performClick();
        // the update asks first, with the server's description, and downloads on 升级
        android.app.AlertDialog ask = null;
        // idle() runs the posted callbacks, and getLatestAlertDialog stays null until the update
        // response has shown the dialog. If five seconds pass, ask is still null and the next line
        // fails.
        for (long end = System.currentTimeMillis() + 5000; ask == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(shadowOf(ask).getMessage().length() > 0);
        // Nothing may be launched before the user accepts the dialog.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        long end = System.currentTimeMillis() + 5000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(about).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is taken from the intent's data URI. A nonempty file named 51Calendar.apk shows
        // that the download actually wrote bytes.
        File apk = new File(install.getData().getPath());
        assertEquals("51Calendar.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }
}
