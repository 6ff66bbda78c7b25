/*
 * Covers three parts of the in-app browser: the static openUrl router, the JavaScript bridge
 * registered on the WebView as "jsBridge", and the progress bar's fade. The router test uses a
 * bare FragmentActivity as host and reads the intents or EventBus posts it produces. The bridge
 * test needs the test server and SDK init so that a sign-in token appears. The fade test calls the
 * WebChromeClient's onProgressChanged directly and steps the main looper by hand. signOut runs
 * after each test to clear the user the bridge test leaves signed in.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.bean.UserYunshiBean;
import com.mm.calendar.utils.MyInJavaScript;
import com.mm.common.shareutils.UserUtils;
import com.mm.common.util.CacheUtils;
import com.mm.stubserver.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The link router sends each kind of link where it belongs, and the page's bridge reaches the app's state. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Records every String posted on the default EventBus while registered, in arrival order, so
     * the test can compare the exact sequence of commands.
     */
    public static class Heard {
        public final List<String> commands = new ArrayList<>();

        @Subscribe
        public void on(String command) {
            commands.add(command);
        }
    }

    @After
    public void signOut() {
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void openUrlSendsEachKindOfLinkWhereItBelongs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A web URL opens BrowserActivity with mUrl equal to the given URL followed by "&", so
        // extra query parameters are appended after the ones already present.
        BrowserActivity.openUrl(host, "http://127.0.0.1:8765/article?id=7", "文章");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("mUrl").startsWith("http://127.0.0.1:8765/article?id=7&"));

        // With an empty URL, these two titles post a command instead of starting a page.
        // Registration brackets exactly the two calls, so only their posts are recorded.
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        BrowserActivity.openUrl(host, "", "今日运程");
        BrowserActivity.openUrl(host, "", "天气预报");
        EventBus.getDefault().unregister(heard);
        assertEquals(List.of("SwitchToH5Yunshi", "SwitchToWeather"), heard.commands);

        // A class name passed as the URL starts that activity directly.
        BrowserActivity.openUrl(host, WidgetHelpActivity.class.getName(), "");
        assertEquals(WidgetHelpActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePagesBridgeSignsInAndKeepsTheProfileAndTheLot() {
        TestServer.start();
        App.initSdks(App.getInstance());
        Intent open = new Intent(App.getInstance(), BrowserActivity.class).putExtra("mUrl", "http://127.0.0.1:8765/article?id=7").putExtra("mTitle", "文章");
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        MyInJavaScript bridge = (MyInJavaScript) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsBridge");

        // The bridge returns null before any sign-in. waitFor then polls until UserUtils holds a
        // non-empty token, and the bridge must report that same token.
        assertNull(bridge.getUserToken());
        TestServer.waitFor(() -> !UserUtils.getInstance().getToken().isEmpty());
        assertEquals(UserUtils.getInstance().getToken(), bridge.getUserToken());

        // The argument is name, gender code and birth date separated by semicolons. Code 1 is
        // stored as 男, and the year 1990 is taken from the date.
        bridge.yunshiSet("张三;1;1990-05-06");
        UserYunshiBean person = LitePal.findAll(UserYunshiBean.class).get(0);
        assertEquals("张三", person.getName());
        assertEquals("男", person.getGender());
        assertEquals(1990, person.getYear());

        // The JSON text is cached unchanged under the key qianData.
        bridge.qianData("{\"qian\":\"上上签\"}");
        assertEquals("{\"qian\":\"上上签\"}", CacheUtils.getInstance(App.getInstance()).get("qianData"));
    }

    @Test
    public void aPageLoadedWhileTheLastOnesBarFadesShowsTheBarWhole() {
        Intent open = new Intent(App.getInstance(), BrowserActivity.class).putExtra("mUrl", "http://127.0.0.1:8765/article?id=7").putExtra("mTitle", "文章");
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View bar = page.findViewById(R.id.progressBar);
        // Reporting 100% starts the fade. runOneTask advances the main looper one task at a time,
        // at most 100 times, until alpha drops below 0.9, so the next step happens mid-fade rather
        // than after it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        for (int frame = 0; frame < 100 && bar.getAlpha() >= 0.9f; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(bar.getAlpha() < 0.9f);

        // a link in the page starts the next load before the fade is over
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        // A new load at 10% must cancel the fade: the bar is visible and its alpha is back to
        // exactly 1.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
    }
}
