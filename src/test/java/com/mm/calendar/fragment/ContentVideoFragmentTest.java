/*
 * Signs a fresh user into the stub server and starts SubAdSimpleActivity. It then waits for the
 * server's score for that token to change and expects exactly 200 more. The nanoTime suffix makes
 * each run's user name new.
 */
package com.mm.calendar.fragment;

import static org.junit.Assert.assertEquals;


import com.mm.calendar.App;
import com.mm.calendar.activity.SubAdSimpleActivity;
import com.mm.common.shareutils.UserUtils;
import com.mm.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The content-video page credits the signed-in user's coins when a video starts playing. */
@RunWith(RobolectricTestRunner.class)
public class ContentVideoFragmentTest {

    /**
     * Removing the user after each test keeps the token from leaking into later tests in the same
     * process.
     */
    @After
    public void signOut() {
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void aPlayedVideoCreditsTheSignedInUser() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        new com.mm.common.init.KsAdInit(App.getInstance()).init();
        String token = TestServer.signIn("video-" + System.nanoTime());
        UserUtils.getInstance().setToken(token);
        int before = TestServer.score(token);

        Robolectric.buildActivity(SubAdSimpleActivity.class).setup();
        TestServer.waitFor(() -> TestServer.score(token) != before);
        assertEquals(before + 200, TestServer.score(token));
    }
}
