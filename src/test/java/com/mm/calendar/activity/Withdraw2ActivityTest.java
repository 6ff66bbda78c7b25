/*
 * Signs in a new user on the test server, credits 3000 coins, and stores the server's profile as
 * the current user in UserUtils. It then submits the withdraw form twice, each time on a page
 * built by open. The 10000-coin attempt exceeds the balance and must produce the failure toast.
 * The 3000-coin attempt equals the balance; it must show the dialog, leave one record on the
 * server and bring the score to 0. signOut clears the user after the test.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.common.bean.WxgetBean;
import com.mm.common.shareutils.UserUtils;
import com.mm.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Withdrawing coins: the server takes them when the balance holds them, and refuses more than it. */
@RunWith(RobolectricTestRunner.class)
public class Withdraw2ActivityTest {

    @After
    public void signOut() {
        UserUtils.getInstance().removeUser();
    }


    /**
     * Every page gets the same weixin type, tag, account and name, so the two submits differ only
     * in the coin extra.
     */
    private static Withdraw2Activity open(long coin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Withdraw2Activity.class)
                .putExtra("coin", coin).putExtra("type", "weixin").putExtra("tag", "0.3元");
        Withdraw2Activity activity = Robolectric.buildActivity(Withdraw2Activity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.accountNumber)).setText("wx_zhang");
        ((EditText) activity.findViewById(R.id.name_et)).setText("张三");
        return activity;
    }

    @Test
    public void takesCoinsTheBalanceHoldsAndRefusesMore() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        String token = TestServer.signIn("wd2-" + System.nanoTime());
        TestServer.earn(token, 3000);
        JsonObject profile = TestServer.post("/api/user/wxget", Map.of("token", token)).getAsJsonObject("data");
        // The server's own profile JSON becomes the signed-in user, so the token and score match
        // what the server holds.
        UserUtils.getInstance().setUser(new Gson().fromJson(profile, WxgetBean.DataBean.class));

        Withdraw2Activity tooMuch = open(10000);
        tooMuch.findViewById(R.id.okBt).performClick();
        // Polls until any toast exists, then requires the insufficient-coins failure text.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提现失败：金币不足", ShadowToast.getTextOfLatestToast());
        tooMuch.onBackPressed(); // through ActivityStack
        assertTrue(tooMuch.isFinishing());

        Withdraw2Activity activity = open(3000);
        activity.findViewById(R.id.okBt).performClick();
        // The dialog marks success. Exactly one record from /api/bx/get and a score of 0 show that
        // all 3000 of the 3000 coins were taken.
        TestServer.waitFor(() -> activity.getDialog().isShowing());
        assertTrue(activity.getDialog().isShowing());
        JsonObject records = TestServer.post("/api/bx/get", Map.of("usertoken", token));
        assertEquals(1, records.getAsJsonArray("data").size());
        assertEquals(0, TestServer.score(token));
    }
}
