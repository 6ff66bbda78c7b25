/*
 * Exercises AddCityActivity's two ways of choosing a place, and checks each choice by the
 * CitySelectedEvent it posts on the default EventBus. The first path clicks a province row and
 * follows the started Intent into ChooseCityActivity. It picks a city and a district there, then
 * hands that activity's result back under request code 101. The second path types into the search
 * field and clicks the first match. Every list is laid out before rows are read, because view
 * holders exist only after layout.
 */
package com.mm.module_weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.module_weather2.model.CitySelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a city: a district is picked through its province and city, or found by search. */
@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {

    /**
     * Subscriber that records every CitySelectedEvent in arrival order, so the test can count the
     * posts and read each one by index.
     */
    public static class Picked {
        final List<CitySelectedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CitySelectedEvent e) {
            events.add(e);
        }
    }

    /**
     * Measures the list at exactly 1080 wide and at most 4000 tall, then lays it out so holders
     * exist. A position that did not fit would give a null holder, and reading its itemView would
     * throw.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void picksADistrictThroughItsProvinceOrBySearch() {
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        Intent open = new Intent().putExtra("locatedCity", "").putExtra("locatedSteet", "");
        AddCityActivity addCity = Robolectric.buildActivity(AddCityActivity.class, open.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AddCityActivity.class)).setup().get();

        // Position 18 of the province list is expected to be 广东省, as the provinceName extra of the
        // started Intent confirms.
        row(addCity, R.id.cityGroupList, 18).performClick();
        Intent choose = shadowOf(addCity).getNextStartedActivity();
        assertEquals("广东省", choose.getStringExtra("provinceName"));
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        row(cities, R.id.rv_city, 2).performClick();
        row(cities, R.id.rv_street, 1).performClick();
        assertTrue(cities.isFinishing());
        // receiveResult delivers ChooseCityActivity's result Intent to AddCityActivity as under
        // request code 101. Idling then lets the resulting event be posted and delivered.
        shadowOf(addCity).receiveResult(choose, 101, shadowOf(cities).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.events.size());
        assertEquals("广东省", picked.events.get(0).getProvince());
        assertEquals("深圳市", picked.events.get(0).getCity());
        assertEquals("福田区", picked.events.get(0).getStreet());
        assertEquals("440304000000", picked.events.get(0).getCode());

        // A second AddCityActivity reuses the same Intent. The subscriber is still registered, so
        // this choice becomes the second recorded event.
        AddCityActivity search = Robolectric.buildActivity(AddCityActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText("西湖");
        row(search, R.id.selectedCityList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picked.events.size());
        assertEquals("西湖区", picked.events.get(1).getStreet());
        assertEquals("330106000000", picked.events.get(1).getCode());
        // Unregistering keeps events from later tests out of this subscriber's list.
        EventBus.getDefault().unregister(picked);
    }
}
