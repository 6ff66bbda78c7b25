/*
 * Runs NewsFragment in a bare host activity against the stub server. The first test loads channel
 * 10098, waits for three rows and taps the first. It expects NewsWebActivity with that row's title
 * and an article URL. The second test stops the server before loading and expects a single retry
 * row. It then restarts the server and taps retry to load real rows.
 */
package com.mm.calendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.news.NewsWebActivity;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news channel lists the server's articles, and a tap opens the article page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void listsTheChannelsArticlesAndOpensOne() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = NewsFragment.Factory.create("10098");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        // loadNews is called directly after commitNow, so the test starts the fetch itself.
        news.loadNews();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // The manual measure and layout create the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.title)).getText().toString();
        assertEquals("喝隔夜茶会致癌吗", title);

        first.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(title, opened.getStringExtra("mTitle"));
        // Only the path and id are checked, so any host or extra query parameters still pass.
        assertEquals(true, opened.getStringExtra("mUrl").contains("/article?id=7"));
    }

    @Test
    public void aFailedLoadShowsTheRetryRowWhichLoadsAgain() throws Exception {
        // Starting and at once stopping leaves no server to answer, so the load fails.
        TestServer.start().stop();
        App.initSdks(App.getInstance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = NewsFragment.Factory.create("10090");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.loadNews();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // View type -1 marks the retry row that stands in for articles after a failure.
        assertEquals(-1, list.getAdapter().getItemViewType(0));

        TestServer.start();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.try_bt).performClick();
        // Row 0 changing type shows the retry reloaded; channel 10090 then yields two rows.
        TestServer.waitFor(() -> list.getAdapter().getItemViewType(0) != -1);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
