/*
 * Follows the path from Settings' bt5 button to the feedback page, building the page from the
 * intent that Settings started. It then submits twice against the test server. An empty submit
 * must add nothing to server.feedback. A submit with text must finish the page and make the
 * server's latest entry equal that text.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.stubserver.StubServer;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings opens the feedback page, whose text reaches the server; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackFromTheSettingsReachesTheServer() {
        StubServer server = TestServer.start();
        App.initSdks(App.getInstance());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bt5).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();

        feedback.findViewById(R.id.feedback_submit).performClick();
        // The empty submit must leave the server's list with zero entries.
        assertEquals(0, server.feedback.size());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加农历生日提醒");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Finishing is the sign that the send completed. The last entry is compared, not the only
        // one.
        TestServer.waitFor(feedback::isFinishing);

        assertTrue(feedback.isFinishing());
        assertEquals("希望增加农历生日提醒", server.feedback.get(server.feedback.size() - 1));
    }
}
