/*
 * Binds three SelectorMoney options to one SelectorGroup under two names, money and rrule. It then
 * drives them by a direct setSelected and by clicks. The state listener appends name:value for
 * each selection, so the final string gives the order of the reported choices. option() builds
 * each view from an empty attribute set and sets its value.
 */
package com.mm.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The amount and repeat choices: one option of a group is chosen at a time, and its value is reported. */
@RunWith(RobolectricTestRunner.class)
public class SelectorMoneyTest {

    private SelectorMoney option(String tag) {
        SelectorMoney s = new SelectorMoney(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        s.setValue(tag);
        return s;
    }

    @Test
    public void keepsOneChoicePerGroup() {
        SelectorGroup group = new SelectorGroup();
        group.setMode(1);
        List<String> picked = new ArrayList<>();
        group.setStateListener((name, value, was) -> picked.add(name + ":" + value));
        SelectorMoney ten = option("10"), twenty = option("20"), daily = option("每天");
        ten.bind("money", group);
        twenty.bind("money", group);
        daily.bind("rrule", group);

        // Selecting ten through the group reports money:10 just as a click would, and that is the
        // first entry expected.
        group.setSelected(true, ten);
        daily.performClick();
        // Clicking twenty clears ten because both share the name money, while daily under rrule
        // stays selected.
        twenty.performClick();

        assertFalse(ten.isSelectorSelected());
        assertTrue(twenty.isSelectorSelected());
        assertTrue(daily.isSelectorSelected());
        // A cleared option hides its isSelect mark as INVISIBLE, so the mark keeps its layout
        // space.
        assertEquals(View.INVISIBLE, ten.findViewById(com.mm.calendar.R.id.isSelect).getVisibility());
        assertEquals("[money:10, rrule:每天, money:20]", picked.toString());
    }
}
