/*
 * Covers LockScreenService's resident notification, id 10999, and the lock page. One test starts
 * the service with a NotificationWeatherBean. It inflates the notification's RemoteViews and
 * compares the texts with today's lunar data and the given weather. Another unchecks the settings
 * switch and runs the service command that this triggers, expecting no notification and a
 * self-stop. The last starts the service with weather, sends a screen-off broadcast, and expects
 * the lock activity to show that weather.
 */
package com.mm.calendar.lockscreen;

import static com.mm.stubserver.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.activity.SettingActivity;
import com.mm.calendar.bean.NotificationWeatherBean;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The resident notification: today's almanac and the weather handed on; the settings switch takes it away; the lock page. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    @Test
    public void showsTodayAndTheWeatherItIsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, LockScreenService.class)
                .putExtra("mData", new NotificationWeatherBean("杭州", "晴", "CLEAR_DAY", "良", "12", "6", "15"));
        // startCommand runs onStartCommand with flags 0 and start id 1, and the notification is
        // expected right after it.
        Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10999);
        // RemoteViews hold no views. apply inflates them against a throwaway parent so their
        // TextViews can be read.
        View shown = notification.contentView.apply(context, new FrameLayout(context));
        Calendar now = Calendar.getInstance();
        Solar today = Solar.fromYmd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        assertTrue(text(shown, R.id.date).endsWith(today.getLunar().getMonthInChinese() + "月" + today.getLunar().getDayInChinese()));
        // The 宜 items are expected to be joined by two spaces.
        assertEquals(String.join("  ", today.getLunar().getDayYi()), text(shown, R.id.yi));
        // The city keeps a trailing space, and the bean's fifth argument, 12, becomes 12°.
        assertEquals("杭州 ", text(shown, R.id.city));
        assertEquals("12°", text(shown, R.id.current_temp));
        assertEquals("良", text(shown, R.id.air));
    }

    @Test
    public void turningTheSwitchOffRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox box = settings.findViewById(R.id.checkbox2);
        // The switch starts checked, so one click turns it off.
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("开启后实时查看农历、宜忌等消息，建议开启", ((TextView) settings.findViewById(R.id.notify_tip)).getText().toString());

        Intent started = shadowOf(settings).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Running the started service intent is what removes the notification; the service then
        // stops itself.
        LockScreenService service = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1).get();
        assertNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10999));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(box.isChecked());
    }

    @Test
    public void theScreenGoingOffShowsTheLockPageWithTheKeptWeather() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, LockScreenService.class)
                .putExtra("mData", new NotificationWeatherBean("杭州", "晴", "CLEAR_DAY", "良", "12", "6", "15"));
        Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1);

        // The receiver is called directly with a screen-off intent and starts the lock page from
        // the application context.
        new LockScreenReceived().onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        LockScreenActivity page = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        // 6 and 15, the bean's sixth and seventh arguments, appear as the range after the city and
        // two spaces. The weather therefore outlives the service intent that carried it.
        assertEquals("杭州  6~15°C", text(page.getWindow().getDecorView(), R.id.lock_weather));
    }
}
