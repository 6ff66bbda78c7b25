/*
 * Hosts HealthFragment in a bare FragmentActivity against the stub server. Its texts are checked
 * against values computed here from the clock: the date, the current and next double-hour index,
 * and the tip and recipe chosen by day of year. A second test, run without the server, walks the
 * four wiki cards in order. For each card it checks the title, then confirms that the activity
 * started by a click carries an mUrl extra containing that card's marker.
 */
package com.mm.calendar.xarch.health;

import static com.mm.stubserver.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The health tab shows today's date, the current and next double-hours, the day's tip and recipes from the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {


    @Test
    public void showsTheDayTheDoubleHoursTheTipAndTheRecipes() throws Exception {
        TestServer.start();
        App.initSdks(App.getInstance());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Maps the 24-hour clock to twelve two-hour periods, the first starting at 23:00. Hour 23
        // gives 24/2%12=0, hour 0 gives 0, hours 1 and 2 give 1, and hour 12 gives 6.
        int now = (hour + 1) / 2 % 12;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthFragment()).commitNow();
        // All four fields fill asynchronously, so the test waits for all of them together to avoid
        // asserting on a half-loaded screen.
        TestServer.waitFor(() -> text(host, R.id.tv_tip).length() > 0 && text(host, R.id.shiChen).length() > 0 && text(host, R.id.next_shiChen).length() > 0 && text(host, R.id.food_title).length() > 0);

        // Locale.US keeps the digits ASCII, and the pattern zero-pads, so month 3 day 9 appears as
        // 03月09日.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(new Date()), text(host, R.id.solar_date));
        assertEquals(CalendarHelper.shichenNames[now], text(host, R.id.shiChen));
        // The next period wraps around: index 11 is followed by index 0.
        assertEquals(CalendarHelper.shichenNames[(now + 1) % 12], text(host, R.id.next_shiChen));
        String[] tips = {"早睡早起，少食辛辣，多饮温水。", "饭后百步走，活到九十九。", "冬吃萝卜夏吃姜，不用医生开药方。"};
        // Tips cycle in threes by day of year: day 100 gives 100%3=1, which is the second tip.
        assertEquals(tips[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 3], text(host, R.id.tv_tip));
        String[] recipes = {"山药排骨汤", "银耳莲子羹", "红枣小米粥", "清炒西兰花"};
        // Recipes cycle in fours the same way: day 100 gives 100%4=0, which is the first recipe.
        assertEquals(recipes[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 4], text(host, R.id.food_title));
        // Only the ending is checked, because the text before it is not computed in this test.
        assertTrue(text(host, R.id.health_hour_desc).endsWith("经当令"));
    }

    @Test
    public void eachFoodWikiCardOpensItsOwnPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthFragment()).commitNow();
        int[] cards = {R.id.btn_wiki_1, R.id.btn_wiki_2, R.id.btn_wiki_3, R.id.btn_wiki_4};
        int[] titles = {R.id.wiki_fruit_title, R.id.wiki_therapy_title, R.id.wiki_rank_title, R.id.wiki_cookbook_title};
        // Each row pairs a card's title with a fragment of the URL it must open, in the same order
        // as cards and titles.
        String[][] expected = {{"营养效果", "channelid=2"}, {"营养排行", "#/rank"}, {"养生食谱", "yangshengshipu"}, {"食物百科", "channelid=1"}};
        for (int i = 0; i < 4; i++) {
            android.view.View card = host.findViewById(cards[i]);
            assertEquals(expected[i][0], ((android.widget.TextView) card.findViewById(titles[i])).getText().toString());
            card.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own card's launch.
            assertTrue(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("mUrl").contains(expected[i][1]));
        }
    }
}
