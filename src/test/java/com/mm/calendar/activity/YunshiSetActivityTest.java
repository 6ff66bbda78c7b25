/*
 * Saves the personal info page twice. Without a name, nothing is stored. With only a name typed,
 * the page stores one UserYunshiBean whose year, gender, zodiac and sign all come from the page's
 * initial values. Idling the main looper after the second click lets any posted save step finish
 * before LitePal is queried.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.mm.calendar.R;
import com.mm.calendar.bean.UserYunshiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The personal info page stores the one birth profile that the fortune pages read. */
@RunWith(RobolectricTestRunner.class)
public class YunshiSetActivityTest {

    @Test
    public void savesNameBirthDateZodiacAndSign() {
        YunshiSetActivity activity = Robolectric.buildActivity(YunshiSetActivity.class).setup().get();
        // The first click, with an empty name, must store no row.
        activity.findViewById(R.id.save_bt).performClick();
        assertEquals(0, LitePal.findAll(UserYunshiBean.class).size());

        ((EditText) activity.findViewById(R.id.name_et)).setText("小明");
        activity.findViewById(R.id.save_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<UserYunshiBean> saved = LitePal.findAll(UserYunshiBean.class);
        // Exactly one row is expected, so the save must not add a second profile.
        assertEquals(1, saved.size());
        assertEquals("小明", saved.get(0).getName());
        assertEquals(1985, saved.get(0).getYear());
        assertEquals("男", saved.get(0).getGender());
        // Zodiac and sign are never typed here, so these values follow from the page's default
        // birth date.
        assertEquals("牛", saved.get(0).getSx());
        assertEquals("双子座", saved.get(0).getXz());
    }
}
