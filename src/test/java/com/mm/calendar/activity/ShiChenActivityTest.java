/*
 * Builds twelve hour entries for today with the lunar library, launches ShiChenActivity with them,
 * and checks that the row for the current double hour is shown and highlighted. Entry i is
 * computed at hour 2i plus five minutes. Its time range and name come from CalendarHelper's
 * parallel arrays, and the hour stem is prefixed to the name with 时 removed. Idling the main
 * looper after setup lets the list lay out before the row is looked up by position.
 */
package com.mm.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;
import com.mm.calendar.R;
import com.mm.calendar.bean.YellowBean3;
import com.mm.calendar.utils.CalendarHelper;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The double-hour page lists the twelve double-hours of the day and opens at the current one. */
@RunWith(RobolectricTestRunner.class)
public class ShiChenActivityTest {

    @Test
    public void opensAtTheCurrentDoubleHour() {
        com.nlf.calendar.Lunar today = Solar.fromDate(new java.util.Date()).getLunar();
        List<YellowBean3.DataBean.ListBean.HoursBean> hours = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // The five minutes keep each time inside its double hour, for example i=1 gives 02:05.
            Lunar time = Lunar.fromYmdHms(today.getYear(), today.getMonth(), today.getDay(), i * 2, 5, 0);
            YellowBean3.DataBean.ListBean.HoursBean bean = new YellowBean3.DataBean.ListBean.HoursBean();
            bean.setShike(CalendarHelper.shichenTimeRanges[i]);
            bean.setShichen(time.getTimeGan() + CalendarHelper.shichenNames[i].replace("时", ""));
            bean.setJixiong(time.getTimeTianShenLuck());
            bean.setYi(String.join(" ", time.getTimeYi()));
            hours.add(bean);
        }
        YellowBean3.DataBean.ListBean day = new YellowBean3.DataBean.ListBean();
        day.setHours(hours);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ShiChenActivity.Launcher.start(host, day);
        Intent started = shadowOf(host).getNextStartedActivity();
        ShiChenActivity activity = Robolectric.buildActivity(ShiChenActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The index is (hour + 1) / 2, wrapped at 12. So 23:xx gives 24/2 = 12, which wraps to 0,
        // the same as 0:xx. 1:xx gives 1, and 14:xx gives 7.
        int current = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        RecyclerView list = activity.findViewById(R.id.shichen_rv);
        assertEquals(12, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(current);
        // The name text starts with the one-character stem, so its second character is compared
        // with the first character of the shichenNames entry.
        assertEquals(CalendarHelper.shichenNames[current].substring(0, 1),
                ((TextView) row.itemView.findViewById(R.id.name)).getText().toString().substring(1, 2));
        // The current row's background must be exactly the opaque colour 0xFFFFF3E0.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) row.itemView.findViewById(R.id.root).getBackground()).getColor());
    }
}
