/*
 * Inflates the calendar layout outside any activity, measures it at 1080 px wide with unbounded
 * height, and lays it out. It then checks the week bar's labels and colours. The month view is
 * drawn onto a Canvas subclass that records the strings passed to drawText. Those strings are
 * matched against today's day number and its lunar label from the lunar library.
 */
package com.mm.calendar.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.databinding.CalendarViewBinding;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home month grid: each day shows its number over its lunar day, term or festival; weekends are red in the week bar. */
@RunWith(RobolectricTestRunner.class)
public class CustomMonthViewTest {

    @Test
    public void drawsTodaysMonthWithLunarLabels() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.calendar_view, null);
        CalendarViewBinding binding = CalendarViewBinding.bind(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());

        ViewGroup calendar = binding.calendarView;
        // Child 0 is the week bar and child 1 the month view.
        ViewGroup weekBar = (ViewGroup) calendar.getChildAt(0);
        assertEquals("日", ((TextView) weekBar.getChildAt(0)).getText().toString());
        assertEquals("一", ((TextView) weekBar.getChildAt(1)).getText().toString());
        int red = RuntimeEnvironment.getApplication().getColor(R.color.colorPrimary);
        // Only two columns are checked: the last, at index 6, is in the primary red, and the
        // weekday at index 1 is not.
        assertEquals(red, ((TextView) weekBar.getChildAt(6)).getCurrentTextColor());
        assertTrue(((TextView) weekBar.getChildAt(1)).getCurrentTextColor() != red);

        List<String> texts = new ArrayList<>();
        // Only the String drawText overload is overridden, so text drawn through other overloads
        // is not recorded, and nothing reaches the bitmap.
        Canvas recorder = new Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        calendar.getChildAt(1).draw(recorder);

        java.util.Calendar now = java.util.Calendar.getInstance();
        Solar today = Solar.fromDate(now.getTime());
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar(today.getYear(), today.getMonth(), today.getDay());
        int index = texts.indexOf(String.valueOf(today.getDay()));
        assertTrue(index >= 0);
        assertTrue(texts.contains(day.getLunar()));
        assertTrue(texts.contains("1"));
        // At least 84 strings means two per cell on average across 42 cells, which is six weeks of
        // seven days.
        assertTrue(texts.size() >= 42 * 2);
    }
}
