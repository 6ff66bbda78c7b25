/*
 * Follows a tapped push from the receiver through the splash to the main screen. The receiver must
 * start SplashAdShowActivity, and two seconds of looper time let the splash move on to
 * MainActivityNew. On creation, the main screen must start BrowserActivity for the go_url in the
 * push extras. Finally, the stub server must have recorded an ad statistic containing show.
 */
package com.mm.calendar.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mm.calendar.App;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.xarch.MainActivityNew;
import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.common.util.PrefsHelper;
import com.mm.stubserver.StubServer;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.NotificationMessage;

/** A tapped push goes through the splash (whose ad is reported) to the main screen, which opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void aTappedPushOpensThePageItNames() {
        StubServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.giveTheDeviceAnId();
        // The privacy flag and a storage-permission time of now are written before the SDKs start.
        PrefsHelper.putBoolean("PrivacyAgreement", true);
        PrefsHelper.putLong("storage_permission_time", System.currentTimeMillis());
        App.initSdks(App.getInstance()); // as App.onCreate does for a user who agreed before
        NotificationMessage message = new NotificationMessage();
        message.msgId = "7";
        message.notificationTitle = "节气提醒";
        message.notificationContent = "今日冬至";
        // go_url points at the stub server's article, so the page opened later can be matched by
        // prefix.
        message.notificationExtras = "{\"go_url\":\"http://127.0.0.1:8765/article?id=3\"}";

        new PushMessageReceiver().onNotifyMessageOpened(app, message);
        Intent toSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class, toSplash).setup().get();
        // idleFor advances the looper clock by two seconds, running any delayed splash work that
        // falls due within them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), toMain.getComponent().getClassName());
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, toMain).setup().get();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The trailing & requires the main screen to append query parameters to the given URL.
        assertTrue(page.getStringExtra("mUrl").startsWith("http://127.0.0.1:8765/article?id=3&"));
        // The ad report arrives asynchronously, so the test polls the server's /ad record.
        TestServer.waitFor(() -> !server.statistics("/ad").isEmpty());
        assertTrue(server.statistics("/ad").get(0).contains("show"));
    }
}
