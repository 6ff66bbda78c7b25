/*
 * Starts the stub server, signs in a fresh user, earns 3000 coins and posts two withdrawals to
 * /api/bx/sent, then has WithdrawViewModel fetch the record list and waits for its LiveData to
 * fill. The first request asks for 10000 coins and must come back with error 2. Only the second
 * request, for 3000 coins, is expected in the list.
 */
package com.mm.calendar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.mm.calendar.App;
import com.mm.calendar.bean.WdRecordBean;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** The withdrawal records: a withdrawal the server took shows in the user's record list. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawViewModelTest {

    @Test
    public void loadsTheWithdrawalsTheServerKept() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());

        // The nanoTime suffix gives each run a new account, so coins or records that other tests
        // left on the same server never count here.
        String token = TestServer.signIn("wd-" + System.nanoTime());
        TestServer.earn(token, 3000);
        // Asserting error 2 pins that a refused request leaves no record, so the later size of 1
        // counts only the 3000-coin withdrawal.
        assertEquals(2, TestServer.post("/api/bx/sent", Map.of("usertoken", token, "type", "1", "score", "10000", "realname", "张三", "account", "a")).get("error").getAsInt());
        TestServer.post("/api/bx/sent", Map.of("usertoken", token, "type", "1", "score", "3000", "realname", "张三", "account", "a"));

        WithdrawViewModel model = new WithdrawViewModel((Application) RuntimeEnvironment.getApplication());
        model.getRecord(token);
        // getRecord answers asynchronously, and waitFor polls until the LiveData holds a list;
        // reading it earlier would give null.
        TestServer.waitFor(() -> model.getRecordLD().getValue() != null);
        ArrayList<WdRecordBean.DataBean> records = model.getRecordLD().getValue();
        assertNotNull(records);
        assertEquals(1, records.size());
        // The record carries the amount as a string, so 3000 coins are compared against "0.30"
        // with both decimals.
        assertEquals("0.30", records.get(0).getRmb());
        assertEquals("审核中", records.get(0).getStatus_explain());
    }
}
