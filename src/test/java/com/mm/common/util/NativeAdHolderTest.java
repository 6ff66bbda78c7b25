/*
 * Drives NativeAdHolder under Robolectric. The holder is built over a FrameLayout and an optional
 * placeholder view, and the main looper is idled so the load result is delivered. The test then
 * inspects the container's first child, an ATNativeAdView. One test follows a successful load
 * through to a click on the ad's close control. The other makes loads fail through
 * ATSDK.setLoadsFail and expects a hidden, empty ad view.
 */
package com.mm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.mm.calendar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A native ad slot fills its container when the ad loads, and goes away when the ad is closed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdHolderTest {

    /**
     * The fail flag is set through a static call, so it would outlive the test that set it;
     * resetting it after every test lets later tests load normally.
     */
    @After
    public void loadsSucceedAgain() {
        ATSDK.setLoadsFail(false);
    }

    @Test
    public void fillsItsContainerAndClosesOnRequest() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        View placeholder = new View(app);
        new NativeAdHolder(app, container, placeholder, "YOUR_NATIVE_AD_PLACEMENT_ID", 0);
        // The load result is delivered through the main looper, so the container is only checked
        // after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals("广告", ((TextView) adView.findViewById(R.id.ad_title)).getText().toString());

        // Closing sets both the container and the placeholder to GONE, whereas a successful load
        // left the placeholder visible.
        adView.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void staysEmptyWhenNoAdLoads() {
        ATSDK.setLoadsFail(true);
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        // A null placeholder: the holder must work without one.
        new NativeAdHolder(app, container, null, "YOUR_NATIVE_AD_PLACEMENT_ID", 0);
        shadowOf(Looper.getMainLooper()).idle();

        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        // Even when the load fails, the ad view is still added to the container, but it stays GONE
        // and has no children.
        assertEquals(View.GONE, adView.getVisibility());
        assertTrue(adView.getChildCount() == 0);
    }
}
