/*
 * Feeds hand-built status-bar notifications straight to NotificationService, then checks what it
 * stores through LitePal and which activities it starts. The first test reads the reminder
 * checkbox from HongBaoActivity and expects it on by default. It then clears the box to show that
 * storage goes on while the popup stops. The second test cancels the packet's PendingIntent before
 * the tap. Robolectric records started activities on the application shadow, and each
 * getNextStartedActivity call takes one of them off that queue.
 */
package com.mm.calendar.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.activity.HongBaoActivity;
import com.mm.calendar.activity.HongBaoNotificationActivity;
import com.mm.calendar.bean.HongbaoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the red-packet helper on, a red packet's notification is kept and pops up; a tap opens the packet. Turned off, it only is kept. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Builds a notification as the messaging app's package would post it: a title with the sender,
     * a text with the red-packet marker, and a content intent aimed at that package so a tap can
     * be traced.
     */
    private static StatusBarNotification redPacket(Application app) {
        Intent packet = new Intent(Intent.ACTION_VIEW).setPackage("com.tencent.mm");
        Notification n = new Notification.Builder(app, "chat").setContentTitle("张三").setContentText("[微信红包]恭喜发财")
                .setContentIntent(PendingIntent.getActivity(app, 0, packet, PendingIntent.FLAG_IMMUTABLE)).build();
        // Each call returns a new object with the same package, id 1 and post time 1000, so the
        // two posts in the first test look alike.
        return new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, 0, n, Process.myUserHandle(), 1000L);
    }

    @Test
    public void aRedPacketPopsUpWhileTheHelperIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The helper screen is built only to reach its checkbox; later the test turns the popup
        // off through this same view.
        HongBaoActivity helper = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        CheckBox remind = helper.findViewById(R.id.checkbox1);
        assertTrue(remind.isChecked());
        NotificationService service = Robolectric.setupService(NotificationService.class);

        service.onNotificationPosted(redPacket(app));
        // One stored row after one post, and two after the second post, so storage does not depend
        // on the checkbox.
        assertEquals(1, LitePal.findAll(HongbaoBean.class).size());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(HongBaoNotificationActivity.class.getName(), popup.getComponent().getClassName());
        // The popup is built from the exact intent the service started, so any extras it carries
        // reach the name view.
        HongBaoNotificationActivity shown = Robolectric.buildActivity(HongBaoNotificationActivity.class, popup).setup().get();
        assertEquals("张三 给你发红包啦！", ((TextView) shown.findViewById(R.id.name)).getText().toString());
        // Tapping the popup's root is expected to send the packet's own content intent, seen as a
        // start aimed at the messaging package, and then close the popup.
        shown.findViewById(R.id.root_view).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
        assertTrue(shown.isFinishing());

        remind.setChecked(false);
        service.onNotificationPosted(redPacket(app));
        assertEquals(2, LitePal.findAll(HongbaoBean.class).size());
        // null means no popup was started while the box was off.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappingARedPacketThatItsAppWithdrewClosesThePopup() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        StatusBarNotification packet = redPacket(app);
        service.onNotificationPosted(packet);
        HongBaoNotificationActivity shown = Robolectric.buildActivity(HongBaoNotificationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Cancelling the PendingIntent after the popup opened makes a later send fail. The tap
        // must then start nothing, yet still finish the popup.
        packet.getNotification().contentIntent.cancel();

        shown.findViewById(R.id.root_view).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shown.isFinishing());
    }
}
