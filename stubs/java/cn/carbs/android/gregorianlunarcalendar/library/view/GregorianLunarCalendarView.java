// Stand-in for cn.carbs.android:GregorianLunarCalendar (the app's fork, with hour and minute wheels),
// which no registry here serves: year, month and day wheels in solar or lunar terms (lunar dates
// from cn.6tail lunar), plus hour and minute wheels when init is given a time.
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.List;

public class GregorianLunarCalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private Calendar date = Calendar.getInstance();
    private boolean gregorian = true;
    private boolean filling;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = picker();
        monthPicker = picker();
        dayPicker = picker();
        hourPicker = picker();
        minutePicker = picker();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        init(Calendar.getInstance(), -1, -1);
    }

    private NumberPicker picker() {
        NumberPicker p = new NumberPicker(getContext());
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        p.setOnValueChangedListener((picker, oldVal, newVal) -> onPicked());
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Shows the date in solar terms; hour and minute wheels show when both are 0 or more. */
    public void init(Calendar calendar, int hour, int minute) {
        date = (Calendar) calendar.clone();
        boolean time = hour >= 0 && minute >= 0;
        hourPicker.setVisibility(time ? VISIBLE : GONE);
        minutePicker.setVisibility(time ? VISIBLE : GONE);
        if (time) {
            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        }
        toGregorianMode();
    }

    public void toGregorianMode() {
        gregorian = true;
        fill();
    }

    public void toLunarMode() {
        gregorian = false;
        fill();
    }

    public CalendarData getCalendarData() {
        return new CalendarData(gregorian, (Calendar) date.clone(),
                hourPicker.getVisibility() == VISIBLE ? hourPicker.getValue() : -1,
                minutePicker.getVisibility() == VISIBLE ? minutePicker.getValue() : -1);
    }

    private static void set(NumberPicker p, int min, int max, String[] names, int value) {
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDisplayedValues(names);
        p.setValue(Math.max(min, Math.min(max, value)));
    }

    private void fill() {
        filling = true;
        int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH) + 1, d = date.get(Calendar.DAY_OF_MONTH);
        if (gregorian) {
            set(yearPicker, MIN_YEAR, MAX_YEAR, null, y);
            set(monthPicker, 1, 12, null, m);
            set(dayPicker, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), null, d);
        } else {
            Lunar lunar = Solar.fromYmd(y, m, d).getLunar();
            set(yearPicker, MIN_YEAR, MAX_YEAR, null, lunar.getYear());
            List<LunarMonth> months = LunarYear.fromYear(lunar.getYear()).getMonthsInYear();
            String[] monthNames = new String[months.size()];
            int index = 0;
            for (int i = 0; i < months.size(); i++) {
                LunarMonth month = months.get(i);
                monthNames[i] = Lunar.fromYmd(lunar.getYear(), month.getMonth(), 1).getMonthInChinese() + "月";
                if (month.getMonth() == lunar.getMonth()) index = i;
            }
            set(monthPicker, 0, months.size() - 1, monthNames, index);
            int dayCount = months.get(index).getDayCount();
            String[] dayNames = new String[dayCount];
            for (int i = 0; i < dayCount; i++) {
                dayNames[i] = Lunar.fromYmd(lunar.getYear(), lunar.getMonth(), i + 1).getDayInChinese();
            }
            set(dayPicker, 1, dayCount, dayNames, lunar.getDay());
        }
        filling = false;
    }

    private void onPicked() {
        if (filling) return;
        int y = yearPicker.getValue();
        if (gregorian) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, monthPicker.getValue() - 1, 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            date = c;
        } else {
            List<LunarMonth> months = LunarYear.fromYear(y).getMonthsInYear();
            LunarMonth month = months.get(Math.min(monthPicker.getValue(), months.size() - 1));
            Solar solar = Lunar.fromYmd(y, month.getMonth(), Math.min(dayPicker.getValue(), month.getDayCount())).getSolar();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
            date = c;
        }
        fill();
    }

    /** What the wheels show: the solar date, whether it was picked in solar terms, and the time. */
    public static class CalendarData {
        public final boolean isGregorian;
        private final Calendar calendar;
        private final int hour;
        private final int minute;

        CalendarData(boolean isGregorian, Calendar calendar, int hour, int minute) {
            this.isGregorian = isGregorian;
            this.calendar = calendar;
            this.hour = hour;
            this.minute = minute;
        }

        public Calendar getCalendar() {
            return calendar;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }
}
