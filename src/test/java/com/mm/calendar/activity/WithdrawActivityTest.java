/*
 * Puts a local user with 5000 coins into UserUtils, with no server involved. It starts
 * WithdrawActivity through its companion with "10000" and presses next three times with different
 * choices. The initial choice must be refused with the WeChat under-1-yuan dialog, and single20
 * with the insufficient-coins dialog. single10 with type2 must start Withdraw2Activity carrying
 * 3000 coins and the alipay type. A null next-started activity after each refusal proves no form
 * was opened.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mm.calendar.R;
import com.mm.common.bean.WxgetBean;
import com.mm.common.shareutils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing an amount and a type: WeChat under 1 yuan and more than the balance are refused; the rest goes on to the form. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @After
    public void signOut() {
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void refusesWhatTheRulesForbidAndPassesTheRestOn() {
        UserUtils.getInstance().setUser(new Gson().fromJson("{\"token\":\"t1\",\"score\":\"5000\"}", WxgetBean.DataBean.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WithdrawActivity.Companion.start(host, "10000");
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // For the 5000-coin user and the argument 10000, the count reads 0.5.
        assertEquals("0.5", ((TextView) page.findViewById(R.id.count)).getText().toString());

        // The first press, before any amount is picked, hits the WeChat minimum rule. The message
        // text is read from the dialog's own view.
        page.findViewById(R.id.nextBt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("微信提现不能小于1.00元！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());

        // single20 is refused for this balance with the 金币不足 title, while single10 below passes
        // and maps to 3000 coins.
        page.findViewById(R.id.single20).performClick();
        page.findViewById(R.id.nextBt).performClick();
        assertEquals("金币不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_title)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.single10).performClick();
        // type2 selects alipay, as the type extra checked below shows.
        page.findViewById(R.id.type2).performClick();
        page.findViewById(R.id.nextBt).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(Withdraw2Activity.class.getName(), form.getComponent().getClassName());
        assertEquals(3000L, form.getLongExtra("coin", 0));
        assertEquals("alipay", form.getStringExtra("type"));
    }
}
