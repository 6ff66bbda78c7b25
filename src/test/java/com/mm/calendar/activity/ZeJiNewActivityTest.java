/*
 * Drives the 择吉 page end to end against the stub server. A host activity launches the page with a
 * date, and that launch intent is replayed into a real ZeJiNewActivity. The test then waits for
 * the server data to fill the list and taps the first word cell three times. It expects the first
 * two taps to open ZeJiNew2Activity directly and the third to show a dialog. Finally it polls
 * until closing that dialog leads to the same page.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.utils.AppInitializer;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

/** 择吉 categories come from the server; two words a day open free, the third after the video. */
@RunWith(RobolectricTestRunner.class)
public class ZeJiNewActivityTest {

    /**
     * Returns the first cell of the word grid. Robolectric does no layout by itself, so the list
     * and then the grid are measured at 1080 px wide and laid out by hand. Without this, no view
     * holder or grid child would exist and the lookups would return null.
     */
    private static View firstWord(ZeJiNewActivity page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // Adapter position 1, not 0, holds the grid of words.
        GridView words = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridView);
        words.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        words.layout(0, 0, 1080, 2000);
        return words.getChildAt(0);
    }

    @Test
    public void thirdWordOfTheDayOpensAfterTheVideo() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZeJiNewActivity.start(host, 2024, 2, 1);
        // start only records an intent on the host; building the activity from that intent passes
        // the year, month and day through as a real launch would.
        ZeJiNewActivity page = Robolectric.buildActivity(ZeJiNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Blocks until the server reply has filled the adapter, so the count check that follows
        // sees loaded data.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        View word = firstWord(page);
        assertEquals("嫁娶", ((TextView) word.findViewById(R.id.tv_item)).getText().toString());
        // The latch opens once AppInitializer reports ready, so the third tap finds the ad setup
        // finished instead of racing it.
        CountDownLatch adMade = new CountDownLatch(1);
        AppInitializer.getInstance(page).runWhenReady(adMade::countDown);
        adMade.await();

        // Each free tap must start ZeJiNew2Activity at once, with the word as the type extra.
        // getNextStartedActivity also consumes the intent, so each check starts clean.
        for (int tap = 0; tap < 2; tap++) {
            word.performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(ZeJiNew2Activity.class.getName(), opened.getComponent().getClassName());
            assertEquals("嫁娶", opened.getStringExtra("type"));
        }
        // The third tap of the day starts nothing and shows a dialog instead.
        word.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        unlock.findViewById(R.id.close).performClick();
        Intent afterVideo = null;
        // Closing the dialog leads on asynchronously, so the main looper is drained every 20 ms
        // for up to 5 seconds until an activity start shows up.
        long end = System.currentTimeMillis() + 5000;
        while (afterVideo == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            afterVideo = shadowOf(page).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("嫁娶", afterVideo.getStringExtra("type"));
    }
}
