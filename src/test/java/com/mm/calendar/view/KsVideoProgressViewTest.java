package com.mm.calendar.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The video page's ring: each full sweep completes once, and the page's reset starts the next. */
@RunWith(RobolectricTestRunner.class)
public class KsVideoProgressViewTest {

    @Test
    public void aFullSweepCompletesOnceAndTheResetInItsListenerStartsTheNext() throws Exception {
        KsVideoProgressView view = new KsVideoProgressView(RuntimeEnvironment.getApplication(), null);
        AtomicInteger completed = new AtomicInteger();
        // as the video page does: the first completion resets the ring; the second is left alone
        view.setOnProgressCompliteListener(() -> {
            if (completed.incrementAndGet() == 1) view.reset();
        });
        view.setSecond(0.36);
        view.start();
        long end = System.currentTimeMillis() + 5000;
        while (completed.get() < 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(500);
        assertEquals(2, completed.get());

        view.stop();
        // the video's listener may still report a pause or a play after the page is gone
        view.pause();
        view.resume();
    }
}
