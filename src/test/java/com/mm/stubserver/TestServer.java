package com.mm.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.mm.calendar.App;
import com.mm.calendar.xarch.MainActivityNew;
import com.mm.module_weather2.bean.CityWeather;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server for the tests and talks to it as a second client would. */
public class TestServer {

    public static StubServer start() {
        try {
            return StubServer.start(StubServer.DEFAULT_PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server and the consent-gated set-up, then opens the main screen. */
    public static MainActivityNew startMainScreen() {
        start();
        App.initSdks(App.getInstance());
        return Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    /** The text of the TextView id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity host, int id) {
        return text(host.getWindow().getDecorView(), id);
    }

    public static JsonObject post(String path, Map<String, String> params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the device an id, as a real one has (Robolectric's has none; the statistics read it). */
    public static void giveTheDeviceAnId() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "0123456789abcdef");
    }

    /** Runs the main looper until done holds (answers arrive on it) or five seconds pass. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Gives the app a new default EventBus. The bus is static and activities the tests build are
     * never destroyed, so without this a test's events also reach screens of earlier tests (and
     * their sticky events reach its own).
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves a city to the app's city list, as the city picker does, and returns it. */
    public static CityWeather saveCity(String province, String city, String code) {
        CityWeather row = new CityWeather();
        row.setProvince(province);
        row.setCity(city);
        row.setStreet("");
        row.setCode(code);
        row.save();
        return row;
    }

    /** The coins the server holds for the user of token. */
    public static int score(String token) {
        return post("/api/user/wxget", Map.of("token", token)).getAsJsonObject("data").get("score").getAsInt();
    }

    /** Credits coins to the user of token, 100 at a time, as watched rewarded videos do. */
    public static void earn(String token, int coins) {
        for (int i = 0; i < coins / 100; i++) {
            String id = "t" + System.nanoTime();
            post("/api/wx/jili2", Map.of("trans_id", id, "sign", StubServer.md5(id + "#$@" + new java.text.SimpleDateFormat("yyyy-MMdd").format(new java.util.Date())), "extra", token));
        }
    }

    /** Signs in a new user through the server and returns its token. */
    public static String signIn(String openid) {
        return post("/api/user/wxreg", Map.of("openid", openid, "nickname", "测试", "headimgurl", "", "sex", "1"))
                .getAsJsonObject("data").get("token").getAsString();
    }
}
