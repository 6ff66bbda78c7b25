package com.mm.calendar.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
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


/** Reading an article fills the ring while the signed-in reader scrolls, and the server credits the read. */
@RunWith(RobolectricTestRunner.class)
public class NewsWebActivityTest {

    @After
    public void signOut() {
        UserUtils.getInstance().removeUser();
    }

    /** Signs in a new reader through the server as the app's user and returns its token. */
    private static String signInAReader() {
        TestServer.start();
        App.initSdks(App.getInstance());
        String token = TestServer.signIn("reader-" + System.nanoTime());
        UserUtils.getInstance().setUser(new Gson().fromJson("{\"token\":\"" + token + "\"}", WxgetBean.DataBean.class));
        return token;
    }

    /** Opens article id in the article page as the news list does, with the ring's timing extras. */
    private static NewsWebActivity openArticle(int id, Bundle timing) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsWebActivity.start(host, "http://127.0.0.1:8765/article?id=" + id, true);
        Intent opened = shadowOf(host).getNextStartedActivity().putExtras(timing);
        return Robolectric.buildActivity(NewsWebActivity.class, opened).setup().get();
    }

    @Test
    public void aFilledRingCreditsTheRead() throws Exception {
        String token = signInAReader();
        int before = TestServer.score(token);
        Bundle timing = new Bundle();
        timing.putInt("KEY_COMPLETETIME", 1);
        NewsWebActivity page = openArticle(7, timing);
        MyWebView web = page.findViewById(R.id.webview);
        web.scrollTo(0, 300);
        TestServer.waitFor(() -> {
            // the full ring asks for the credit 50 ms later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return TestServer.score(token) != before;
        });
        assertFalse(page.canShowPause);
        assertEquals(before + 50, TestServer.score(token));
    }

    @Test
    public void aReaderWhoPausesAndScrollsAgainFillsTheRing() throws Exception {
        String token = signInAReader();
        int before = TestServer.score(token);
        Bundle timing = new Bundle();
        timing.putInt("KEY_COMPLETETIME", 1);
        timing.putDouble("KEY_PAUSETIME", 0.1);
        NewsWebActivity page = openArticle(8, timing);
        // no scroll: the ring pauses after 0.1 s and stays short of full
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(before, TestServer.score(token));

        // the reader scrolls on
        MyWebView web = page.findViewById(R.id.webview);
        TestServer.waitFor(() -> {
            web.scrollTo(0, web.getScrollY() + 10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return TestServer.score(token) != before;
        });
        assertEquals(before + 50, TestServer.score(token));
    }
}
