/*
 * Clicks the widget setting layout on the help page and checks that BrowserVideoActivity is
 * started. It then builds that activity from the same intent and checks that the WebView's last
 * loaded URL contains the tutorial path. Idling the main looper first lets a load posted during
 * setup run before the URL is read.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mm.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The widget help page opens the widget tutorial in the video-capable browser. */
@RunWith(RobolectricTestRunner.class)
public class WidgetHelpActivityTest {

    @Test
    public void opensTheWidgetTutorial() {
        WidgetHelpActivity help = Robolectric.buildActivity(WidgetHelpActivity.class).setup().get();
        help.findViewById(R.id.widget_setting_layout).performClick();
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(BrowserVideoActivity.class.getName(), opened.getComponent().getClassName());

        BrowserVideoActivity browser = Robolectric.buildActivity(BrowserVideoActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL doubles as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(loaded, loaded.contains("tools/widget/index.html"));
    }
}
