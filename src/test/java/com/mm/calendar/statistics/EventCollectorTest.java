/*
 * Two tests against the stub server's statistics endpoints. The first replays an app start for a
 * user who already accepted the privacy agreement, then counts events in the /behavior batch. The
 * second reports a start with location granted but no fix. Both read what the server recorded per
 * path through statistics(), and both wait for it because the posts are asynchronous. setStatic
 * resets static fields that would otherwise carry over between tests in the same JVM.
 */
package com.mm.calendar.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.mm.calendar.App;
import com.mm.common.util.PrefsHelper;
import com.mm.stubserver.StubServer;
import com.mm.stubserver.TestServer;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** A user who agreed before has the actions sent to /behavior, fifty at a time; a start is reported even before any fix. */
@RunWith(RobolectricTestRunner.class)
public class EventCollectorTest {

    @Test
    public void aReturningUsersActionsAreSentInBatchesOfFifty() {
        StubServer server = TestServer.start();
        TestServer.giveTheDeviceAnId();
        PrefsHelper.putBoolean("PrivacyAgreement", true);
        App.isDebug = false; // a new process
        App.getInstance().onCreate(); // the next start
        EventCollector.postEvents(); // sends what earlier tests in this JVM left

        // 49 fillers plus this one make the fiftieth event, which must go out with no further
        // call; the marker text picks this batch out from the others.
        for (int i = 0; i < 49; i++) EventCollector.onEvent("HL_NL_AREA", "黄历_农历区域");
        EventCollector.onEvent("ME_SETTING", "第五十次");
        TestServer.waitFor(() -> server.statistics("/behavior").stream().anyMatch(b -> b.contains("第五十次")));
        String batch = server.statistics("/behavior").stream().filter(b -> b.contains("第五十次")).findFirst().get();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the occurrences. 49 means every filler went in the same batch as the fiftieth event.
        assertEquals(49, batch.split("HL_NL_AREA", -1).length - 1);
    }

    @Test
    public void aFirstLocateWithoutAFixStillReports() throws Exception {
        StubServer server = TestServer.start();
        TestServer.giveTheDeviceAnId();
        App.isDebug = true;
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setStatic(StatisticsApi.class, "mAMapLocation", null); // nothing located yet in this process
        // setNoFix makes the location manager report no position; the finally block clears its
        // static fix so that later tests locate normally.
        TencentLocationManager.setNoFix();
        try {
            StatisticsApi.postStartStatistics("first");
            // Matching the openway JSON fragment in a /start body shows the report went out even
            // though no location arrived.
            TestServer.waitFor(() -> server.statistics("/start").stream().anyMatch(s -> s.contains("\"openway\":\"first\"")));
            assertTrue(server.statistics("/start").stream().anyMatch(s -> s.contains("\"openway\":\"first\"")));
        } finally {
            setStatic(TencentLocationManager.class, "fix", null);
        }
    }

    /**
     * Writes a static field by name, even a private one, through reflection; an unknown name
     * throws NoSuchFieldException and fails the test.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
