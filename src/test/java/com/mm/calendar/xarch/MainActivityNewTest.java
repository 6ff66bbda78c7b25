/*
 * Drives MainActivityNew through EventBus string commands, back presses, clicks and a launch
 * intent, and reads the current tab tag from the TabHost. Most tests start it through
 * TestServer.startMainScreen. Sign-in happens on the mine tab; the shared user in UserUtils then
 * holds the token used to read coin scores from the stub server. Each test that signs in ends
 * signed out, by removeUser or by the logout, so the next test starts fresh. withText and
 * tapAndFollow walk the view tree to find server-configured entries and return the intent they
 * start.
 */
package com.mm.calendar.xarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.activity.SettingActivity;
import com.mm.common.shareutils.UserUtils;
import com.mm.stubserver.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen: the mine tab's sign-in, and the commands, back presses and intents that switch tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    /** Opens the mine tab and signs in there, as a user taps it. */
    private static void signInOnTheMineTab(MainActivityNew main) {
        // The login button exists only once the mine tab's fragment is built, hence the wait
        // before clicking.
        EventBus.getDefault().post("SwitchToMine");
        TestServer.waitFor(() -> main.findViewById(R.id.login_bt) != null);
        main.findViewById(R.id.login_bt).performClick();
        // Sign-in finishes asynchronously against the stub server, so the test waits until a user
        // is stored.
        TestServer.waitFor(() -> UserUtils.getInstance().getUser() != null);
    }

    private static String tab(MainActivityNew main) {
        // The tests compare tab tags such as home, weather, lunar and mine, not tab indexes.
        return ((TabHost) main.findViewById(R.id.fragment_tab_host)).getCurrentTabTag();
    }

    @Test
    public void signingInOnTheMineTabShowsTheUser() {
        MainActivityNew main = TestServer.startMainScreen();
        signInOnTheMineTab(main);
        TextView name = main.findViewById(R.id.nick_name);
        TestServer.waitFor(() -> name.getText().toString().startsWith("微信用户"));

        assertTrue(name.getText().toString().startsWith("微信用户"));
        assertEquals("微信用户", UserUtils.getInstance().getUser().getNickname());
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void commandsAndBackSwitchTabsAndBackOnHomeOffersTheCheckIn() {
        MainActivityNew main = TestServer.startMainScreen();
        // Each assertion follows its post without waiting, so these commands are expected to
        // switch tabs synchronously.
        EventBus.getDefault().post("SwitchToWeather");
        assertEquals("weather", tab(main));
        EventBus.getDefault().post("SwitchToH5Yunshi");
        assertEquals("lunar", tab(main));

        // From a tab other than home, back returns to home instead of leaving.
        main.onBackPressed();
        assertEquals("home", tab(main));
        // On home, back shows a dialog, and its ok button switches to the mine tab.
        main.onBackPressed();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        signIn.findViewById(R.id.ok).performClick();
        assertEquals("mine", tab(main));
    }

    @Test
    public void aWidgetOrPushAskingForTheWeatherOpensItsTab() {
        TestServer.start();
        App.initSdks(App.getInstance());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class).putExtra("direct", "weather");
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
        // The direct extra names the tab to open; one second of clock lets work delayed after
        // start run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("weather", tab(main));
    }

    @Test
    public void checkingInCreditsTheDayOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION"); // no location question
        MainActivityNew main = TestServer.startMainScreen();
        signInOnTheMineTab(main);
        String token = UserUtils.getInstance().getUser().getToken();
        int before = TestServer.score(token);

        // The first check-in tap is expected to credit 100 coins and show the success dialog.
        main.findViewById(R.id.qiandao_no).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("今日签到成功+100金币", ((TextView) first.findViewById(R.id.title1)).getText().toString());
        assertEquals(before + 100, TestServer.score(token));
        first.dismiss();

        // After two seconds of clock the other button becomes visible. Tapping it must only show
        // the already-checked-in message and leave the score at before + 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.waitFor(() -> main.findViewById(R.id.qiandao_ok).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.qiandao_ok).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("今日你已经签到过了哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title1)).getText().toString());
        assertEquals(before + 100, TestServer.score(token));
        UserUtils.getInstance().removeUser();
    }

    private static ActivityController<SettingActivity> signedInSettings() {
        MainActivityNew main = TestServer.startMainScreen();
        signInOnTheMineTab(main);
        // bt4 on the mine tab starts SettingActivity, and the started intent is replayed so the
        // settings screen is built exactly as the app asked for.
        main.findViewById(R.id.bt4).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void notificationsBlockedOutsideTheAppShowTheSwitchesOffAndKeepTheChoice() {
        ActivityController<SettingActivity> settings = signedInSettings();
        CheckBox push = settings.get().findViewById(R.id.checkbox);
        CheckBox notify = settings.get().findViewById(R.id.checkbox2);
        NotificationManager notifications = (NotificationManager) settings.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications blocked in the system, a pause and resume makes the screen read the
        // setting again, so both switches show off.
        shadowOf(notifications).setNotificationsEnabled(false);
        settings.pause().resume();
        assertFalse(push.isChecked());
        assertFalse(notify.isChecked());

        // Enabling notifications again and cycling once more must turn both switches back on.
        shadowOf(notifications).setNotificationsEnabled(true);
        settings.pause().resume();
        assertTrue(push.isChecked());
        assertTrue(notify.isChecked());
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void sharingFromTheSettingsCreditsOnceADay() {
        SettingActivity settings = signedInSettings().get();
        String token = UserUtils.getInstance().getUser().getToken();
        int before = TestServer.score(token);
        for (int time = 0; time < 2; time++) {
            settings.findViewById(R.id.bt6).performClick();
            settings.getSupportFragmentManager().executePendingTransactions();
            // The share sheet is taken to be the last fragment added to the settings' fragment
            // manager.
            DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().getFragments().get(settings.getSupportFragmentManager().getFragments().size() - 1);
            sheet.requireView().findViewById(R.id.bt1).performClick();
            // A condition that never holds lets waitFor run until it gives up, which gives the
            // credit request time to finish before the next round.
            TestServer.waitFor(() -> false);
        }
        // Two shares credit 100 in total, so the second share on the same day earns nothing.
        assertEquals(before + 100, TestServer.score(token));
        UserUtils.getInstance().removeUser();
    }

    @Test
    public void loggingOutInTheSettingsSignsOut() {
        SettingActivity settings = signedInSettings().get();

        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_loginout).getVisibility());
        settings.findViewById(R.id.set_loginout).performClick();
        // Confirming the logout dialog must clear the shared user, so no removeUser call is needed
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(null, UserUtils.getInstance().getUser());
    }

    @Test
    public void theServersConfigBuildsTheAlmanacHealthAndMineBlocksAndTheLamp() {
        MainActivityNew main = TestServer.startMainScreen();
        TabHost tabs = main.findViewById(R.id.fragment_tab_host);
        View screen = main.getWindow().getDecorView();

        tabs.setCurrentTab(1); // the almanac tab's tools grid (17006)
        // The grid is built from server config after the tab opens, so the test waits until an
        // entry with this text is shown.
        TestServer.waitFor(() -> withText(screen, "测字") != null);
        // tapAndFollow returns the started intent, and its mUrl extra carries the page address
        // that is checked.
        assertTrue(tapAndFollow(main, withText(screen, "测字")).getStringExtra("mUrl").contains("/tools/cezi/index.html"));
        // its lamp (17010) plays the configured animation and opens the lamp page
        com.airbnb.lottie.LottieAnimationView lamp = main.findViewById(R.id.light_animate);
        // The lamp's animation loads asynchronously; a non-null composition means it has been set
        // on the view.
        TestServer.waitFor(() -> lamp.getComposition() != null);
        assertTrue(lamp.isShown());
        assertTrue(tapAndFollow(main, lamp).getStringExtra("mUrl").contains("/tools/light/index.html"));

        tabs.setCurrentTab(3); // the health tab's food wiki (18003)
        TestServer.waitFor(() -> withText(screen, "水果百科") != null);
        assertTrue(tapAndFollow(main, main.findViewById(R.id.btn_wiki_1)).getStringExtra("mUrl").contains("/tools/shiwubaike/index.html?channelid=1"));

        tabs.setCurrentTab(4); // the mine tab's tools (20004) name the content-video page
        TestServer.waitFor(() -> withText(screen, "看视频赚金币") != null);
        // This entry opens an activity rather than a web page, so the test compares the component
        // class.
        assertEquals(com.mm.calendar.activity.SubAdSimpleActivity.class.getName(), tapAndFollow(main, withText(screen, "看视频赚金币")).getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView with exactly this text; returns the first match in child
     * order, or null.
     */
    private static View withText(View view, String text) {
        // isShown skips views on hidden tabs or under invisible parents, so a matching label on
        // another tab is not picked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view (or the nearest parent that takes taps) and returns the screen it opened. */
    private static Intent tapAndFollow(MainActivityNew main, View view) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The earlier loop emptied the queue of started activities, so the intent returned is the
        // one this click started, or null if it started nothing.
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
