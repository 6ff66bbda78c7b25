/*
 * Opens the compass with three direction descriptions computed from today's almanac, feeds it a
 * fake orientation sensor, and then checks the dial's rotation, the direction label for two gods
 * and the video unlock of the second dial. The expected labels come from the lunar library
 * directly, not from the activity. The unlock part first waits on AppInitializer before clicking,
 * then polls preferences because the unlock date is written later.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.R;
import com.mm.common.util.PrefsHelper;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The compass turns with the heading, shows today's gods' directions, and a locked dial opens for the day after the video. */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void showsTodaysDirectionsAndUnlocksADialAfterTheVideo() throws Exception {
        Lunar today = Solar.fromDate(new Date()).getLunar();
        // The noon Lunar of today's date supplies both the descriptions passed in and the texts
        // expected back.
        Lunar almanac = Lunar.fromYmdHms(today.getYear(), today.getMonth(), today.getDay(), 12, 0, 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The three descriptions go in the order Cai, Fu, Xi.
        CompassActivity.start(host, new String[]{almanac.getDayPositionCaiDesc(), almanac.getDayPositionFuDesc(), almanac.getDayPositionXiDesc()});
        Intent started = shadowOf(host).getNextStartedActivity();
        // The orientation sensor is added to the shadow SensorManager before the activity is
        // built, so the activity finds it during setup.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) host.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, started).setup().get();
        // A heading of 90 degrees is sent. After five seconds of idling for the animation,
        // rotationAngle (read by reflection) must be 270 within 1 degree, that is 360 minus the
        // heading.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        java.lang.reflect.Field angle = com.mm.calendar.view.CompassView.class.getDeclaredField("rotationAngle");
        angle.setAccessible(true);
        assertEquals(270f, angle.getFloat(compass.findViewById(R.id.compass_view)), 1f);

        // The opening label shows the Cai direction, and clicking fushen switches it to the Fu
        // direction.
        String direction = ((TextView) compass.findViewById(R.id.fangwei)).getText().toString();
        assertEquals("今天的财神方位在 " + almanac.getDayPositionCaiDesc(), direction);
        compass.findViewById(R.id.fushen).performClick();
        assertEquals("今天的福神方位在 " + almanac.getDayPositionFuDesc(), ((TextView) compass.findViewById(R.id.fangwei)).getText().toString());

        // The latch blocks until AppInitializer reports ready, so the c2 click finds the unlock
        // ready. await has no timeout, so the test hangs if readiness never comes.
        java.util.concurrent.CountDownLatch adMade = new java.util.concurrent.CountDownLatch(1);
        com.mm.calendar.utils.AppInitializer.getInstance(compass).runWhenReady(adMade::countDown);
        adMade.await();
        compass.findViewById(R.id.c2).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // Closing the dialog must store today's date, as yyyy-MM-dd, under compass2. After that,
        // border2 visible and border1 invisible mark the second dial as the selected one.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        unlock.findViewById(R.id.close).performClick();
        com.mm.stubserver.TestServer.waitFor(() -> day.equals(PrefsHelper.getString("compass2")));
        assertEquals(day, PrefsHelper.getString("compass2"));
        assertEquals(View.VISIBLE, compass.findViewById(R.id.border2).getVisibility());
        assertEquals(View.INVISIBLE, compass.findViewById(R.id.border1).getVisibility());
    }
}
