/*
 * Draws each day cell of a month grid for the calendar library's MonthView. onPreviewHook derives
 * sizes from the cell dimensions. onDrawSelected outlines the chosen cell. onDrawText paints the
 * day number, a scheme badge, lunar or holiday text and a marker dot. All paints are fields shared
 * by every cell, so onDrawText resets their colours on each call before drawing; otherwise one
 * cell's colours would carry into the next. Holiday lists with more than one entry are stacked
 * vertically by setDoubleHoliday.
 */
package com.mm.calendar.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.mm.common.util.DimenUtils;

import java.util.ArrayList;

public class CustomMonthView extends MonthView {

    /**
     * 日历文字画笔
     */
    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    /**
     * 日历事务点画笔
     */
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();

    /**
     * 日历事件标记
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Set to 8dp; it is the horizontal inset of the scheme badge character from the cell's right
     * edge and a term in mSchemeBaseLine.
     */
    private float mCircleRadius;
    private int mPadding;
    /**
     * Three times mPadding, e.g. 18px when 3dp rounds to 6px at density 2.0; it shifts the day
     * number and lunar baselines down.
     */
    private int mPadding3;

    /**
     * 日历事务点绘制半径
     */
    private float mPointRadius;

    /**
     * 日历事件标记文字基线
     */
    private float mSchemeBaseLine;

    /**
     * Half of the smaller cell side rounded down, computed in onPreviewHook.
     */
    private int mRadius;

    private Context context;

    public CustomMonthView(Context context) {
        super(context);
        this.context=context;
        //可直接在构造函数中设置画笔各种属性

        /** 日历中的文字画笔*/
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(0xFF54A154);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFFFFFFFF);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xFFEAEAEA);


        // 事件点画笔
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);
        // Pixel values are rounded, e.g. 8dp at density 1.5 gives (int)(12.5) = 12.
        mCircleRadius = dipToPx(getContext(), 8);
        mPadding = dipToPx(getContext(), 3);
        mPadding3 = mPadding * 3;
        mPointRadius = dipToPx(context, 2);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Baseline for the scheme badge text: the circle radius, adjusted by the font metrics of
        // mSchemeBasicPaint at its default text size, plus 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // Only the day-number paints get this typeface; the lunar and solar-term paints keep the
        // default.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/rili_number.otf");
        mCurMonthTextPaint.setTypeface(font);
        mSelectTextPaint.setTypeface(font);
        mCurDayTextPaint.setTypeface(font);
        mSchemeTextPaint.setTypeface(font);
        mOtherMonthTextPaint.setTypeface(font);
    }

    @Override
    protected void onPreviewHook() {
        // Solar-term text uses the same size as the current-month lunar text, so both lines line
        // up in a cell.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer arithmetic: for a 110x96 cell, 96 / 11 = 8, then 8 * 5 = 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // The outline is inset by half a padding horizontally and one and a half paddings
        // vertically inside the cell.
        RectF rect = new RectF((x + 0.5f*mPadding), (y + 1.5f*mPadding), (x+mItemWidth-0.5f*mPadding), (y+mItemHeight-1.5f*mPadding));
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(6);
        // A 6px stroke with 20px corner radii; returning true reports that the selection was
        // drawn.
        canvas.drawRoundRect(rect,20,20, mSelectedPaint);
        return true;
    }

    /**
     * 绘制标记的日期
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Only picks the point colour, white on the selected day and grey otherwise; no drawing
        // happens in this hook.
        if(isSelected(calendar)){
            mPointPaint.setColor(0XFFFFFFFF);
        }else {
            mPointPaint.setColor(0xFF888888);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 绘制日期文本
     *
     * @param canvas    canvas
     * @param calendar  日历calendar
     * @param x         日历Card x起点坐标
     * @param y         日历Card y起点坐标
     * @param hasScheme 是否为标记的日期
     * @param isSelected 选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is drawn a sixth of the cell height above y, pushed back down by
        // mPadding3.
        int top = y - mItemHeight / 6+mPadding3;
        // Baseline for the lunar line, below the day number by 1/20 of the cell height plus 1.6
        // times mPadding3.
        float mTextBaseLine_ = mTextBaseLine+y+mItemHeight / 20.0f+mPadding3*1.6f;

        // Today gets a filled rounded background 3px larger on every side than the selection
        // outline. When selected, it takes the selection colour and its text turns white;
        // otherwise it is light grey with text in the selection colour.
        if(calendar.isCurrentDay()) {
            if(isSelected){
                mCurrentDayPaint.setColor(mSelectedPaint.getColor());
                mCurDayTextPaint.setColor(0xFFFFFFFF);
                mCurDayLunarTextPaint.setColor(0xFFFFFFFF);
            }else {
                mCurrentDayPaint.setColor(0xFFEAEAEA);
                mCurDayTextPaint.setColor(mSelectedPaint.getColor());
                mCurDayLunarTextPaint.setColor(mSelectedPaint.getColor());
            }
            canvas.drawRoundRect(new RectF((x + 0.5f*mPadding)-3, (y + 1.5f*mPadding)-3, (x+mItemWidth-0.5f*mPadding)+3, (y+mItemHeight-1.5f*mPadding)+3),20,20, mCurrentDayPaint);
        }

        // Base colours for this cell: weekends in the current month get red day numbers, other
        // days dark grey. Other-month text uses a low alpha (0x33) so it appears faded.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            mCurMonthTextPaint.setColor(0xFFE04E4B);
            mCurMonthLunarTextPaint.setColor(0xFF333333);
            mSchemeTextPaint.setColor(0xFFE04E4B);
            mSchemeLunarTextPaint.setColor(0xFF333333);
            mOtherMonthTextPaint.setColor(0x33E04E4B);
            mOtherMonthLunarTextPaint.setColor(0x33333333);
        }else {
            mCurMonthTextPaint.setColor(0xFF333333);
            mCurMonthLunarTextPaint.setColor(0xFF333333);
            mSchemeTextPaint.setColor(0xFF333333);
            mSchemeLunarTextPaint.setColor(0xFFCFCFCF);
            mOtherMonthTextPaint.setColor(0x33333333);
            mOtherMonthLunarTextPaint.setColor(0x33333333);
        }

        if(calendar.isWeekend() && !calendar.isCurrentMonth()){
            mOtherMonthTextPaint.setColor(0x33E04E4B);
            mOtherMonthLunarTextPaint.setColor(0x33333333);
        }

        // Solar-term text is green in the current month and light grey outside it.
        if(calendar.isCurrentMonth()){
            mSolarTermTextPaint.setColor(0xFF54A154);
            mSchemeLunarTextPaint.setColor(0xFF333333);
        }else{
            mSolarTermTextPaint.setColor(0xFFCFCFCF);
            mSchemeLunarTextPaint.setColor(0xFFCFCFCF);
        }

        String addScheme=calendar.getScheme();
        // A scheme not starting with "-日程" draws its first character as a small badge at the
        // cell's top-right corner.
        if(hasScheme && !addScheme.startsWith("-日程")){
            mSchemeBasicPaint.setTextSize(mTextPaint.getTextSize());
            // Schemes containing "班" use red, others green. Other-month cells override this with
            // grey, and a selected today overrides both.
            if(addScheme.contains("班")){
                mSchemeBasicPaint.setColor(0XFFE04E4B);
            }else {
                mSchemeBasicPaint.setColor(0XFF54A154);
            }
            if(!calendar.isCurrentMonth()){
                mSchemeBasicPaint.setColor(0xFFCFCFCF);
            }
            if (calendar.isCurrentDay() && isSelected) {
                mSchemeBasicPaint.setColor(0xFFE25754);
            }
            // This 8dp size replaces the size copied two lines above, so the badge always uses 8dp
            // text.
            mSchemeBasicPaint.setTextSize(dipToPx(context, 8));
            canvas.drawText(addScheme.substring(0,1),x+mItemWidth-mPadding-mCircleRadius,y+mPadding+mSchemeBaseLine-5, mSchemeBasicPaint);
        }
        ArrayList<String> holidays = calendar.getDoubleHoliday();
        // Cells with such a scheme draw their day number and lunar text in red, or white when
        // today is selected.
        if (hasScheme && !addScheme.startsWith("-日程")) {
            mSchemeLunarTextPaint.setColor(0XFFE04E4B);
            mSchemeTextPaint.setColor(0XFFE04E4B);
            mOtherMonthTextPaint.setColor(0x33E04E4B);
            mOtherMonthLunarTextPaint.setColor(0x33E04E4B);
            if(calendar.isCurrentDay() && isSelected){
                mSchemeLunarTextPaint.setColor(Color.WHITE);
                mSchemeTextPaint.setColor(0xFFFFFFFF);
                mSolarTermTextPaint.setColor(Color.WHITE);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // More than one holiday name replaces the single lunar line with a stacked list.
            if (holidays != null && holidays.size() > 1) {
                setDoubleHoliday(canvas, y, cx, holidays,
                        calendar.isCurrentMonth() ? (TextUtils.isEmpty(calendar.getSolarTerm()) ? mSchemeLunarTextPaint : mSolarTermTextPaint) :
                                mOtherMonthLunarTextPaint);
            } else {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine_, calendar.isCurrentMonth() ? (TextUtils.isEmpty(calendar.getSolarTerm()) ? mSchemeLunarTextPaint :  mSolarTermTextPaint) :
                        mOtherMonthLunarTextPaint);
            }
        } else {

            // Either a Gregorian or a traditional festival turns the lunar text red.
            if(!(TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionFestival()))){
                mCurMonthLunarTextPaint.setColor(0xFFE04E4B);
                mOtherMonthTextPaint.setColor(0x33E04E4B);
                mOtherMonthLunarTextPaint.setColor(0x33E04E4B);
            }

            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                mOtherMonthLunarTextPaint.setColor(0x3354A154);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // Paint precedence for the lunar line: today first, then current month (solar-term
            // paint if a term exists), then the other-month paint.
            Paint pCur = calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                    calendar.isCurrentMonth() ? (TextUtils.isEmpty(calendar.getSolarTerm()) ? mCurMonthLunarTextPaint : mSolarTermTextPaint)  : mOtherMonthLunarTextPaint;
            if (holidays != null && holidays.size() > 1) {
                setDoubleHoliday(canvas, y, cx, holidays, pCur);
            } else {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine_, pCur);
            }
        }

        // Any scheme containing "日程", including the "-日程" ones skipped above, adds a 4px dot
        // centred horizontally near the top of the cell.
        if(addScheme!= null && addScheme.contains("日程")) {
            mSchemeBasicPaint.setColor(0XFFE04E4B);
            if(calendar.isCurrentDay() && isSelected){
                mSchemeBasicPaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(mItemWidth/2+x, 2*mPadding + y+mPadding/2, 4, mSchemeBasicPaint);
        }
    }

    /**
     * Draws each holiday name on its own line, starting just below the day number. The second
     * entry is drawn at 8dp over a pale yellow rounded badge, in the selection colour. The paint's
     * text size is saved first and put back at the end.
     */
    private void setDoubleHoliday(Canvas canvas, int y, int cx, ArrayList<String> holidays, Paint paint) {
        // mItemHeight / 30 is integer division, e.g. 100 / 30 = 3.
        float f = mTextBaseLine + y + mItemHeight / 30 + mPadding3;
        float size = paint.getTextSize();
        for (int i = 0; i < holidays.size(); i++) {
            if (i == 1) {
                paint.setTextSize(DimenUtils.dpToPx(8.0f));
                String key = holidays.get(i);
                Rect r = new Rect();
                paint.getTextBounds(key, 0, key.length(), r);
                mCurrentDayPaint.setColor(0xFFFFEC8B);
                // The badge is the text bounds widened by mPadding on each side, from one text
                // height above the baseline to half a height below it, minus 2px.
                canvas.drawRoundRect(new RectF((cx - r.width() / 2 - mPadding),
                        f - r.height(),
                        cx + r.width() / 2 + mPadding,
                        f + r.height() / 2 - 2), 6, 6, mCurrentDayPaint);
                paint.setColor(mSelectedPaint.getColor());
            }
            canvas.drawText(holidays.get(i), cx, f, paint);
            // Line spacing always follows mSchemeLunarTextPaint's ascent and descent, whichever
            // paint draws the text.
            f += mSchemeLunarTextPaint.descent() - mSchemeLunarTextPaint.ascent();
        }
        paint.setTextSize(size);
    }

    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
