/*
 * Hosts YunshiFragment and reads the WebView's last loaded URL. With no saved person, the fortune
 * page loads without a name. After YunshiSetActivity saves a name, the same WebView reloads with
 * year, month, name and gender in the query. The fragment stays attached while the settings
 * activity saves, because the reload is read from that WebView.
 */
package com.mm.calendar.xarch.yunshi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.R;
import com.mm.calendar.activity.YunshiSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fortune page opens for the saved person, and reloads for the one saved next. */
@RunWith(RobolectricTestRunner.class)
public class YunshiFragmentTest {

    @Test
    public void loadsThePageForTheSavedPerson() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunshiFragment()).commitNow();
        // Idling the main looper runs the pending load, so the WebView has a URL to read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = host.findViewById(R.id.webView);
        String first = shadowOf(page).getLastLoadedUrl();
        assertTrue(first, first.contains("tools/yunshi/index.html"));
        assertFalse(first.contains("name="));

        YunshiSetActivity set = Robolectric.buildActivity(YunshiSetActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.name_et)).setText("小红");
        // Only the name is typed, so the year 1985 and gender 男 expected in the URL are the values
        // the form already holds.
        set.findViewById(R.id.save_bt).performClick();
        // Idling again lets the fragment's reload run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        String reloaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.contains("tools/yunshi/index.html?year=1985&month="));
        assertTrue(reloaded, reloaded.contains("name=小红&gender=男"));
    }
}
