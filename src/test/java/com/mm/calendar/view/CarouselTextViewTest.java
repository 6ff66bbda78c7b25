/*
 * Builds the view directly with three tips, a 300 ms animation and a 3000 ms still time. It then
 * advances the main looper's clock to step the rotation, tapping the current child between steps.
 * The listener appends each reported index to taps, so the final list shows what every tap
 * reported.
 */
package com.mm.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page's holiday tips rotate through CarouselTextView and report the tapped tip. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTextViewTest {

    @Test
    public void rotatesTipsAndReportsTheShownOne() {
        CarouselTextView view = new CarouselTextView(RuntimeEnvironment.getApplication(), null);
        view.setTextStyle(14, 4, Color.RED);
        view.setAnimTime(300);
        view.setTextStillTime(3000);
        view.setTextList(new ArrayList<>(Arrays.asList("元旦", "春节", "清明")));
        List<Integer> taps = new ArrayList<>();
        view.setOnItemClickListener(taps::add);

        view.start();
        view.getCurrentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("元旦", ((TextView) view.getCurrentView()).getText().toString());

        // After 3000 ms the rotation has moved on to the second tip, so this tap records 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        view.getCurrentView().performClick();
        // Another 6000 ms carries the rotation past the last tip and back to the start, so this
        // tap records 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        view.getCurrentView().performClick();
        // After stop, 9000 ms of clock no longer advances the index, so the last tap repeats 0.
        view.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        view.getCurrentView().performClick();

        // a tap before the first tick is ignored; the index wraps around the list and stops with stop()
        assertEquals(Arrays.asList(1, 0, 0), taps);
    }
}
