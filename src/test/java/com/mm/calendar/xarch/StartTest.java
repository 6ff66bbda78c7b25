/*
 * Drives first launch against the stub server. A new user confirms the privacy dialog and then a
 * second dialog, after which the splash starts the main activity within about two seconds and
 * finishes. Declining the privacy dialog finishes the splash without starting anything. A
 * returning user, marked by saved preferences, sees no dialog, and the launch is recorded under
 * the server's /start statistics. Each test starts the server itself, after the @Before method has
 * given the device an id.
 */
package com.mm.calendar.xarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.common.util.PrefsHelper;
import com.mm.stubserver.StubServer;
import com.mm.stubserver.TestServer;
import com.nlf.calendar.Solar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The start: the privacy agreement, the splash ad, then the main screen on its calendar tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test, so every test starts with a device id already in place.
     */
    @Before
    public void aDeviceHasAnId() {
        TestServer.giveTheDeviceAnId();
    }

    @Test
    public void agreeingLeadsThroughTheSplashToTheCalendarTab() throws Exception {
        TestServer.start();
        // setup() takes the activity through create, start and resume, so the privacy dialog is
        // already the latest dialog when this returns.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.confirm_bt).performClick();
        // The permissions are granted on the application shadow before the storage dialog's
        // confirm, so the code after that click sees them as already held.
        shadowOf(splash.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Dialog storage = ShadowDialog.getLatestDialog();
        // The identity check proves a new dialog replaced the privacy one, rather than the same
        // dialog still being the latest.
        assertTrue(storage != privacy && storage.isShowing());
        storage.findViewById(R.id.confirm_bt).performClick();
        // the placeholder splash ad shows, and is dismissed a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The captured intent is reused below to build the main activity, so it receives exactly
        // what the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        TextView yi = main.findViewById(R.id.yi);
        // The yi field fills asynchronously, so the tab count and texts are checked only once it
        // has text.
        TestServer.waitFor(() -> yi.length() > 0);
        assertEquals(5, main.getTabs().size());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: in March the title reads the year, then 年3月.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                ((TextView) main.findViewById(R.id.tv_month_day)).getText().toString());
        // The expected text is the lunar library's yi list for today, joined with two spaces.
        assertEquals(String.join("  ", Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)).getLunar().getDayYi()), yi.getText().toString());
    }

    @Test
    public void decliningTheAgreementCloses() {
        TestServer.start();
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // Cancel on the privacy dialog must finish the splash, and the null next intent proves
        // nothing else was launched.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aReturningUserGoesStraightThroughTheSplashAndTheStartIsReported() {
        StubServer server = TestServer.start();
        // The agreement flag and a storage-permission time of now mark the user as returning,
        // which is why no dialog is expected below.
        PrefsHelper.putBoolean("PrivacyAgreement", true);
        PrefsHelper.putLong("storage_permission_time", System.currentTimeMillis());
        App.initSdks(App.getInstance()); // as App.onCreate does for a user who agreed before
        // ACTION_MAIN in the launch intent is the value the /start record must carry as openway.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivityNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The report arrives asynchronously, so the test waits for a /start record containing that
        // openway before asserting it.
        TestServer.waitFor(() -> server.statistics("/start").stream().anyMatch(s -> s.contains("\"openway\":\"android.intent.action.MAIN\"")));
        assertTrue(server.statistics("/start").stream().anyMatch(s -> s.contains("\"openway\":\"android.intent.action.MAIN\"")));
    }
}
