// Stand-in for the month-calendar library com.haibin:calendarview (the app's fork), which no registry here serves: one month as a 6 by 7 grid, each cell drawn through the subclass's hooks; a tap on a day of
// the month selects it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MonthView extends View {

    /**
     * These colours and text sizes are fixed here; the library sets these paints from the
     * CalendarView's style attributes.
     */
    protected Paint mCurMonthTextPaint = paint(0xFF111111, 16);
    protected Paint mOtherMonthTextPaint = paint(0xFFE1E1E1, 16);
    protected Paint mCurMonthLunarTextPaint = paint(0xFFCFCFCF, 10);
    protected Paint mOtherMonthLunarTextPaint = paint(0xFFE1E1E1, 10);
    protected Paint mSelectTextPaint = paint(0xFFFFFFFF, 16);
    protected Paint mSelectedLunarTextPaint = paint(0xFFFFFFFF, 10);
    protected Paint mCurDayTextPaint = paint(0xFFD9403A, 16);
    protected Paint mCurDayLunarTextPaint = paint(0xFFD9403A, 10);
    protected Paint mSchemeTextPaint = paint(0xFF111111, 16);
    protected Paint mSchemeLunarTextPaint = paint(0xFFCFCFCF, 10);
    protected Paint mSchemePaint = paint(0xFFD9403A, 10);
    protected Paint mSelectedPaint = paint(0xFFD9403A, 10);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    final List<Calendar> items = new ArrayList<>();
    Calendar selected;
    int weekStart = 1;
    Map<String, Calendar> schemes;
    OnDaySelected onDaySelected;

    interface OnDaySelected {
        void onSelected(Calendar calendar);
    }

    public MonthView(Context context) {
        super(context);
    }

    private Paint paint(int color, int sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp * getResourcesDensity());
        return p;
    }

    private float getResourcesDensity() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /** Shows the month year-month (1 to 12), its six weeks starting on weekStart (1 Sunday, 2 Monday). */
    void setup(int year, int month) {
        items.clear();
        int first = (CalendarUtil.getWeekFormCalendar(new Calendar(year, month, 1)) - (weekStart - 1) + 7) % 7;
        Calendar start = CalendarUtil.getNextCountDay(year, month, 1, -first);
        for (int i = 0; i < 42; i++) {
            Calendar c = CalendarUtil.getNextCountDay(start.getYear(), start.getMonth(), start.getDay(), i);
            c.setCurrentMonth(c.getMonth() == month);
            Calendar scheme = schemes == null ? null : schemes.get(c.toString());
            if (scheme != null) c.setScheme(scheme.getScheme());
            items.add(c);
        }
        invalidate();
    }

    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(selected);
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are a fixed 56 dp here; the library takes their height from the calendar_height
        // attribute.
        int rowHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, rowHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar c = items.get(i);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean hasScheme = c.hasScheme();
            boolean isSelected = isSelected(c);
            // The value onDrawSelected returns is ignored here, so a selected day's scheme is
            // still drawn; the library draws it only when that call returns true.
            if (isSelected) onDrawSelected(canvas, c, x, y, hasScheme);
            if (hasScheme) onDrawScheme(canvas, c, x, y);
            onDrawText(canvas, c, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int i = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            // Here a tap on a day of the neighbouring months does nothing; the library moves to
            // that month and selects the tapped day.
            if (i >= 0 && i < items.size() && items.get(i).isCurrentMonth()) {
                selected = items.get(i);
                invalidate();
                if (onDaySelected != null) onDaySelected.onSelected(selected);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
