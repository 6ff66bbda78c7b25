/*
 * Signs in a new user on the test server, credits two activity rewards, then opens the coin record
 * for that token and checks its rows. The nanoTime suffix gives each run its own user, so credits
 * from other runs do not mix in. The wait polls until the adapter holds at least two items. An
 * explicit measure and layout then creates the child views that getChildAt reads.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The coin record lists what the server credited the user, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyCoinRecordActivityTest {

    @Test
    public void listsTheCoinsTheServerCredited() throws Exception {
        TestServer.start();
        String token = TestServer.signIn("coins-" + System.nanoTime());
        // typeid 19 is credited before typeid 3. Because the list shows the newest first, the 分享
        // row (+100) comes from 3 and the 签到 row from 19.
        TestServer.post("/api/wx/wxactivityjoin", Map.of("usertoken", token, "typeid", "19"));
        TestServer.post("/api/wx/wxactivityjoin", Map.of("usertoken", token, "typeid", "3"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCoinRecordActivity.class).putExtra("token", token);
        MyCoinRecordActivity activity = Robolectric.buildActivity(MyCoinRecordActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Without measure and layout the RecyclerView has no child rows. A 1080 by 2000 frame
        // leaves room for both.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("分享", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("+100", ((TextView) list.getChildAt(0).findViewById(R.id.count)).getText().toString());
        assertEquals("签到", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("金币记录", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
