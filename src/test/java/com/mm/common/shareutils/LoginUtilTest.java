/*
 * Calls LoginUtil.login with 3 as its second argument and waits until UserUtils holds a token. It
 * then posts that token to the stub server's /api/user/wxget and expects error 0 with the nickname
 * 微信用户.
 */
package com.mm.common.shareutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.mm.calendar.App;
import com.mm.calendar.xarch.news.LoginResultListener;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Signing in through WeChat: the platform's user is registered with the server, whose token the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @Test
    public void signInKeepsTheServersToken() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginUtil.login(activity, 3, new LoginResultListener(), "黄历_登陆按钮");
        // Login completes asynchronously, and a non-empty token is the sign that it has finished.
        TestServer.waitFor(() -> !UserUtils.getInstance().getToken().isEmpty());

        String token = UserUtils.getInstance().getToken();
        assertFalse(token.isEmpty());
        // Posting the kept token back to the server proves it is one the server issued for this
        // user.
        JsonObject profile = TestServer.post("/api/user/wxget", Map.of("token", token));
        assertEquals(0, profile.get("error").getAsInt());
        assertEquals("微信用户", profile.getAsJsonObject("data").get("nickname").getAsString());
        // Clears the signed-in user this test created.
        UserUtils.getInstance().removeUser();
    }
}
