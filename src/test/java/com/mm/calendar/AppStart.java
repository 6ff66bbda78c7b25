package com.mm.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.calendar.xarch.MainActivityNew;
import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app from its launcher activity with the stand-in server,
 * agrees to the privacy terms and allows storage and location as a first-time user would, and visits each tab
 * of the main screen, printing what it shows and saving a picture to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The native graphics fill their JNI class table on first use; when that first use was on
        // a background image-decoding thread, the JVM sometimes aborted ("Class not found:
        // java/nio/FloatBuffer"). Filling it here, on this thread, first keeps that from happening.
        File empty = File.createTempFile("empty", ".png");
        try (java.io.FileInputStream in = new java.io.FileInputStream(empty)) {
            android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        TestServer.start();
        TestServer.giveTheDeviceAnId();
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy agreement", privacy.getWindow().getDecorView(), privacy.getWindow().getDecorView(), "privacy");
        privacy.findViewById(R.id.confirm_bt).performClick();
        shadowOf(splash.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // the home tab explains why it asks for the location; the user allows it
        Dialog location = ShadowDialog.getLatestDialog();
        show("location permission", location.getWindow().getDecorView(), location.getWindow().getDecorView(), "location");
        shadowOf(splash.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        location.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the main screen locates after 3 s
        String[] tabs = {"home", "lunar", "weather", "health", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            ((android.widget.TabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTab(i);
            TestServer.waitFor(() -> false);
            show("tab " + tabs[i], main.findViewById(R.id.fragment_container), main.getWindow().getDecorView(), tabs[i]);
        }
    }

    private static void show(String name, View shown, View root, String file) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(shown, texts);
        System.out.println("== " + name + ":" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
