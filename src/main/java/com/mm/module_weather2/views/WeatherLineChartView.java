/*
 * Draws a fifteen-column daily forecast strip. Each column stacks a weekday label, date, daytime
 * icon and text, a point on the high and low temperature polylines, night icon and text, wind
 * direction and wind level. setData copies the lists from a Daily result, apply computes the
 * temperature extremes and invalidates, and onDraw walks the columns left to right. Every draw
 * step advances the shared currentAxisY cursor, and the polylines carry the previous column's
 * point in pointFHigh and pointFLow, so call order matters both within a column and across
 * columns.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mm.module_weather2.bean.Weather.Aqi;
import com.mm.module_weather2.bean.Weather.Daily;
import com.mm.module_weather2.bean.Weather.Skycon;
import com.mm.module_weather2.bean.Weather.Skycon_08h_20h;
import com.mm.module_weather2.bean.Weather.Skycon_20h_32h;
import com.mm.module_weather2.bean.Weather.Temperature;
import com.mm.module_weather2.bean.Weather.Wind;
import com.mm.module_weather2.util.DateUtil;
import com.mm.module_weather2.util.DensityUtil;
import com.mm.module_weather2.util.WeatherHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherLineChartView extends View {

    /**
     * 十五天的天气折点图
     */

    private static final int COLOR_WHITE_ALPHA = Color.parseColor("#4dffffff");
    private static final int COLOR_PATH = Color.parseColor("#668E96A1");

    private static final int COLOR_WEEK = Color.parseColor("#282828");
    private static final int COLOR_DAY = Color.parseColor("#FF8E96A1");
    private static final int COLOR_DAY_DEFAULT = Color.parseColor("#FF8E96A1");
    private static final int COLOR_CIRCLE = Color.parseColor("#998E96A1");
    private static final int HIGH_LINE_COLOR = Color.parseColor("#FFFC8521");
    private static final int LOW_LINE_COLOR = Color.parseColor("#FF3CB5FF");

    private int minHeight = dip2px(150);

    private int minWidth = dip2px(150);

    /**
     * Vertical cursor in pixels for the current column. Each draw method adds its own row height
     * before or after drawing, so the call order in onDraw decides the row layout.
     */
    private int currentAxisY;

    // 折线走势图的高度
    private int lineDiagramHeight = dip2px(100);

    // 高温中的最大值
    private int maxDayTemperature;

    // 高温中的最小值
    private int minDayTemperature;

    // 低温中的最大值
    private int maxNightTemperature;

    // 低温中的最小值
    private int minNightTemperature;

    //圆环的宽度
    private int circleStrokeWidth = dip2px(1.5f);
    //圆点的半径
    private float dotRadius = dip2px(2);

    //每天占用的宽度
    private int perWidth;

    private Paint mPaintPath;
    private Paint mPaintVerticalLine;
    private Paint mPaintWeek, mPaintDefault;
    private Paint mPaintAirQuality;
    private Paint mPaintCircle;

    private final List<Temperature> mTemperatures = new ArrayList<>();
    private final List<Skycon> mSkycons = new ArrayList<>();
    private final List<Skycon_08h_20h> mSkyconsDay = new ArrayList<>();
    private final List<Skycon_20h_32h> mSkyconsNight = new ArrayList<>();
    private final List<Wind> mWinds = new ArrayList<>();
    private final List<Aqi> aqis = new ArrayList<>();
    //温度最高 低温位置
    private PointF pointFHigh = new PointF();
    private PointF pointFLow = new PointF();

    public WeatherLineChartView(Context context) {
        this(context, null);
    }

    public WeatherLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Must follow setData, because the extremes are read from mTemperatures. With an empty list it
     * returns without computing ranges or invalidating.
     */
    public void apply() {
        if (mTemperatures.size() == 0)
            return;
        findMaxDayTemperature();
        findMinNightTemperature();
        invalidate();
    }

    /**
     * Replaces all six lists together so that index i refers to the same day in each; it does not
     * redraw, so apply must be called afterwards.
     */
    public void setData(Daily dailyResult) {
        if (dailyResult == null)
            return;
        mTemperatures.clear();
        mSkycons.clear();
        mSkyconsDay.clear();
        mSkyconsNight.clear();
        mWinds.clear();
        aqis.clear();
        mTemperatures.addAll(dailyResult.getTemperature());
        mSkycons.addAll(dailyResult.getSkycon());
        mSkyconsDay.addAll(dailyResult.getSkycon_08h_20h());
        mSkyconsNight.addAll(dailyResult.getSkycon_20h_32h());
        mWinds.addAll(dailyResult.getWind());
        //空气质量
        aqis.addAll(dailyResult.getAir_quality().getAqi());
    }

    //每天低温中的最小值和最大值
    private void findMinNightTemperature() {
        // Both extremes are seeded from the first entry rather than 0, so all-negative lows still
        // give a correct range. Integer.parseInt throws on strings such as "25.5".
        minNightTemperature = Integer.parseInt(mTemperatures.get(0).getMin());
        maxNightTemperature = Integer.parseInt(mTemperatures.get(0).getMin());
        for (int i = 0; i < mTemperatures.size(); i++) {
            int minTemperature = Integer.parseInt(mTemperatures.get(i).getMin());
            if (minTemperature < minNightTemperature)
                minNightTemperature = minTemperature;
            if (minTemperature > maxNightTemperature)
                maxNightTemperature = minTemperature;
        }
    }

    /**
     * Of the two values found here, only maxDayTemperature feeds the drawing. It is the top of the
     * shared temperature scale.
     */
    private void findMaxDayTemperature() {
        maxDayTemperature = Integer.parseInt(mTemperatures.get(0).getMax());
        minDayTemperature = Integer.parseInt(mTemperatures.get(0).getMax());
        for (int i = 0; i < mTemperatures.size(); i++) {
            int temperature = Integer.parseInt(mTemperatures.get(i).getMax());
            if (temperature > maxDayTemperature)
                maxDayTemperature = temperature;
            if (temperature < minDayTemperature)
                minDayTemperature = temperature;
        }
    }

    private void initPaint() {
        mPaintVerticalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintVerticalLine.setStyle(Paint.Style.FILL);
        mPaintVerticalLine.setStrokeWidth(dip2px(0.5f));
        mPaintVerticalLine.setColor(COLOR_WHITE_ALPHA);

        mPaintWeek = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWeek.setTextSize(sp2px(12));
        mPaintWeek.setColor(COLOR_WEEK);

        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircle.setColor(COLOR_CIRCLE);
        mPaintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintCircle.setStrokeWidth(circleStrokeWidth);

        mPaintDefault = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintDefault.setTextSize(sp2px(11));
        mPaintDefault.setColor(COLOR_DAY_DEFAULT);

        mPaintAirQuality = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAirQuality.setStyle(Paint.Style.FILL_AND_STROKE);

        mPaintPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPath.setStrokeWidth(dip2px(2));
        mPaintPath.setStyle(Paint.Style.STROKE);
        mPaintPath.setColor(COLOR_PATH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception, such as an index past the end of a list shorter than fifteen, is caught
        // here and ends drawing at the column where it occurred.
        try {
            currentAxisY = 0;
            // Fixed count of fifteen, matching the width that onMeasure reserves.
            for (int i = 0; i < 15; i++) {
                // Reset per column so that every column's rows start again from the top edge.
                currentAxisY = 0;
                drawWeeks(canvas, i);
                drawDate(canvas, i);
                drawDayIcons(canvas, i);
                drawDayWeather(canvas, i);
                drawLineDiagram(canvas, i);
                drawNightIcons(canvas, i);
                drawNightWeather(canvas, i);
                drawWind(canvas, i);
                drawWindLevel(canvas, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawLineDiagram(Canvas canvas, int i) {
        // mPaintWeek is shared by every draw step, so each step sets its own size and color first;
        // this one uses 16sp for the temperature labels.
        mPaintWeek.setColor(COLOR_WEEK);
        mPaintWeek.setTextSize(sp2px(16));
        //设置Canvas的抗锯齿和位图过滤，使绘制更平滑
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // The span from the highest high to the lowest low, used as the full height of the scale.
        // A span of 0 makes the float division below give Infinity or NaN, which the int cast
        // turns into Integer.MAX_VALUE or 0.
        int totalTemperature = maxDayTemperature - minNightTemperature;
        Paint.FontMetrics fm = mPaintWeek.getFontMetrics();
        currentAxisY += dip2px(10);

        //绘制高温折线
        int temperatureTextX = getXByIndex(i);
        int currentAxisYMax = currentAxisY;
        int maxTemperatureValue = Integer.parseInt(mTemperatures.get(i).getMax());
        String maxTemperature = maxTemperatureValue + "°";
        // Hotter days sit higher. For example, with maxDay 30, minNight 10 and a high of 25, the
        // offset is 5/20 = 0.25 of (lineDiagramHeight minus text height); for 300px and 60px that
        // is 60px below the diagram top.
        int maxY = (int) (currentAxisYMax + Math.abs(maxDayTemperature - maxTemperatureValue) * 1.0f / totalTemperature * (lineDiagramHeight - (fm.bottom - fm.top)));
        float maxTemperatureWidth = mPaintWeek.measureText(maxTemperature);
        // The label's baseline is half a text height below maxY. maxY then moves down a full text
        // height, so the dot sits just under the label.
        float baseline = (fm.bottom - fm.top) / 2 + maxY;
        canvas.drawText(maxTemperature, temperatureTextX - maxTemperatureWidth / 2, baseline, mPaintWeek);
        maxY += fm.bottom - fm.top;
        // The first column only records its point, shifted right by dotRadius. Later columns draw
        // the segment, then the dot at the previous point so that it covers the joint, and the
        // last column also dots its own point.
        if (i == 0) {
            pointFHigh.set(getXByIndex(0) + dotRadius, maxY);
        } else {
            float pointXStart = pointFHigh.x;
            float pointYStart = pointFHigh.y;

            float pointXEnd = getXByIndex(i);
            float pointYEnd = maxY;
            mPaintPath.setColor(HIGH_LINE_COLOR);
            canvas.drawLine(pointXStart, pointYStart, pointXEnd, pointYEnd, mPaintPath);
            drawCircle(canvas, pointFHigh, HIGH_LINE_COLOR);
            pointFHigh.set(pointXEnd, pointYEnd);
            if (i == mTemperatures.size() - 1) {
                drawCircle(canvas, pointFHigh, HIGH_LINE_COLOR);

            }
        }

        //绘制低温折线
        int minTextX = getXByIndex(i);
        int currentAxisMin = currentAxisY;
        int minTemperatureValue = Integer.parseInt(mTemperatures.get(i).getMin());
        String minTemperature = minTemperatureValue + "°";

        // The low line is measured from maxDayTemperature on the same scale as the high line, so
        // both lines share one vertical axis.
        int minY = (int) (currentAxisMin + Math.abs(maxDayTemperature - minTemperatureValue) * 1.0f / totalTemperature * (lineDiagramHeight - (fm.bottom - fm.top)));
        float minTemperatureWidth = mPaintWeek.measureText(minTemperature);
        // The dot sits one text height below minY and the label one more text height below that,
        // so low labels hang under their dots, unlike the high labels above theirs.
        int minBaseline = (int) (minY + (fm.bottom - fm.top));
        canvas.drawText(minTemperature, minTextX - minTemperatureWidth / 2, minBaseline + (fm.bottom - fm.top), mPaintWeek);
        if (i == 0) {
            pointFLow.set(getXByIndex(0) + dotRadius, minBaseline);
        } else {
            mPaintPath.setColor(LOW_LINE_COLOR);
            canvas.drawLine(pointFLow.x, pointFLow.y, minTextX, minBaseline, mPaintPath);
            drawCircle(canvas, pointFLow, LOW_LINE_COLOR);
            pointFLow.set(minTextX, minBaseline);
            if (i == mTemperatures.size() - 1) {
                drawCircle(canvas, pointFLow, LOW_LINE_COLOR);

            }
        }
        // Moves the cursor past the whole diagram plus one text line. This extra line is room for
        // the low labels, which can sit below lineDiagramHeight.
        currentAxisY += lineDiagramHeight + (fm.bottom - fm.top);
    }

    private void drawDate(Canvas canvas, int i) {
        mPaintWeek.setColor(COLOR_DAY);
        mPaintWeek.setTextSize(sp2px(11));
        //-----date-----
        Paint.FontMetricsInt fmDate = mPaintWeek.getFontMetricsInt();
        currentAxisY += fmDate.bottom - fmDate.top;
        String strDate = mTemperatures.get(i).getDate();
        float withDate = mPaintWeek.measureText(strDate);
        canvas.drawText(strDate, getXByIndex(i) - withDate / 2, currentAxisY, mPaintWeek);
    }

    /**
     * 绘制白天图标
     */
    private void drawDayIcons(Canvas canvas, int i) {
        currentAxisY += dip2px(8);
        //-----Icons-----
        Bitmap bitmapIcons = BitmapFactory.decodeResource(getResources(), WeatherHelper.getWeatherIconRes(mSkyconsDay.get(i).getValue()));
        int bitmapIconsWidth = bitmapIcons.getWidth();
        int bitmapIconsHeight = bitmapIcons.getHeight();
        RectF rectF = new RectF(getXByIndex(i) - bitmapIconsWidth / 2.0f, currentAxisY, getXByIndex(i)
                + bitmapIconsWidth / 2.0f, currentAxisY + bitmapIconsHeight);
        canvas.drawBitmap(bitmapIcons, null, rectF, mPaintWeek);
        currentAxisY += bitmapIconsHeight;
    }

    /**
     * Fills a white disc, then strokes a ring in the line color. The style is reset to
     * FILL_AND_STROKE first, because the previous call left the paint in STROKE.
     */
    private void drawCircle(Canvas canvas, PointF pointStart, int colorLine) {
        mPaintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintCircle.setColor(Color.WHITE);
        canvas.drawCircle(pointStart.x, pointStart.y, dotRadius, mPaintCircle);
        mPaintCircle.setColor(colorLine);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(pointStart.x, pointStart.y, dotRadius, mPaintCircle);
    }

    private void drawWind(Canvas canvas, int i) {
        mPaintWeek.setColor(COLOR_DAY);
        mPaintWeek.setTextSize(sp2px(11));
        Paint.FontMetricsInt fmWind = mPaintWeek.getFontMetricsInt();
        currentAxisY += dip2px(10);
        currentAxisY += fmWind.bottom - fmWind.top;
        // Uses the day's average wind direction plus the suffix 风; the text size is 11sp, and
        // drawWindLevel reuses it.
        String strWind = mWinds.get(i).getAvg().getSpeed_direction() + "风";
        float withWind = mPaintWeek.measureText(strWind);
        canvas.drawText(strWind, getXByIndex(i) - withWind / 2, currentAxisY, mPaintWeek);
    }

    /**
     * Sets no size or color of its own and relies on drawWind having just run with 11sp text in
     * COLOR_DAY.
     */
    private void drawWindLevel(Canvas canvas, int i) {
        Paint.FontMetricsInt fmWindLevel = mPaintWeek.getFontMetricsInt();
        currentAxisY += fmWindLevel.bottom - fmWindLevel.top;
        //-----风力等级-----
        String strSpeed = mWinds.get(i).getAvg().getSpeed_level().get(0) + "级";
        float withSpeed = mPaintWeek.measureText(strSpeed);
        canvas.drawText(strSpeed, getXByIndex(i) - withSpeed / 2, currentAxisY, mPaintWeek);
    }

    private void drawNightIcons(Canvas canvas, int i) {
        //-----Icons-----
        currentAxisY += 20;
        Bitmap bitmapIconsN = BitmapFactory.decodeResource(getResources(), WeatherHelper.getWeatherIconRes(mSkyconsNight.get(i).getValue()));
        int bitmapIconsWidthN = bitmapIconsN.getWidth();
        int bitmapIconsHeightN = bitmapIconsN.getHeight();
        RectF rectFN = new RectF(getXByIndex(i) - bitmapIconsWidthN / 2.0f, currentAxisY, getXByIndex(i)
                + bitmapIconsWidthN / 2.0f, currentAxisY + bitmapIconsHeightN);
        canvas.drawBitmap(bitmapIconsN, null, rectFN, mPaintWeek);
        currentAxisY += bitmapIconsHeightN;
    }

    /**
     * Centre of a column. For example, with perWidth 120, index 2 gives 240 + 60 = 300.
     */
    private int getXByIndex(int index) {
        return (int) (perWidth * index + perWidth / 2.0f);
    }

    private void drawDayWeather(Canvas canvas, int i) {
        mPaintWeek.setColor(COLOR_WEEK);
        mPaintWeek.setTextSize(sp2px(15));
        Paint.FontMetricsInt fmWeather = mPaintWeek.getFontMetricsInt();
        currentAxisY += fmWeather.bottom - fmWeather.top;
        // Text for the 08h–20h weather value; drawNightWeather does the same from the 20h–32h
        // list.
        String strWeather = WeatherHelper.getWeatherText(mSkyconsDay.get(i).getValue());
        float withWeather = mPaintWeek.measureText(strWeather);
        canvas.drawText(strWeather, getXByIndex(i) - withWeather / 2, currentAxisY, mPaintWeek);
    }

    private void drawNightWeather(Canvas canvas, int i) {
        mPaintWeek.setColor(COLOR_WEEK);
        mPaintWeek.setTextSize(sp2px(15));
        Paint.FontMetricsInt fmWeatherN = mPaintWeek.getFontMetricsInt();
        currentAxisY += fmWeatherN.bottom - fmWeatherN.top;
        String strWeatherN = WeatherHelper.getWeatherText(mSkyconsNight.get(i).getValue());
        float withWeatherN = mPaintWeek.measureText(strWeatherN);
        canvas.drawText(strWeatherN, getXByIndex(i) - withWeatherN / 2, currentAxisY, mPaintWeek);
    }

    private void drawWeeks(Canvas canvas, int i) {
        mPaintWeek.setColor(COLOR_WEEK);
        mPaintWeek.setTextSize(sp2px(14));
        Paint.FontMetricsInt fmWeek = mPaintWeek.getFontMetricsInt();
        currentAxisY += fmWeek.bottom - fmWeek.top;
        // The weekday label comes from DateUtil applied to the day's full date string.
        String strWeek = DateUtil.getDayLabel(mTemperatures.get(i).getDateYMD());
        float withWeeks = mPaintWeek.measureText(strWeek);
        canvas.drawText(strWeek, getXByIndex(i) - withWeeks / 2, currentAxisY, mPaintWeek);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaintWeek.setTextSize(sp2px(12));
        // A column is the width of "00:00" at 12sp plus 30dp. This also leaves mPaintWeek at 12sp
        // until onDraw changes it.
        perWidth = (int) (mPaintWeek.measureText("00:00") + dip2px(30));
        // Width and height ignore the measure specs: fifteen columns wide and 320dp tall in every
        // case.
        int wMeasure = perWidth * 15;
        int hMeasure = dip2px(320);
        setMeasuredDimension(wMeasure, hMeasure);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int dip2px(float dipValue) {
        return DensityUtil.dpToPx(getContext(), dipValue);
    }

    public int sp2px(float spValue) {
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 11sp at a scale
        // of 2.75 gives 30.25 + 0.5, which truncates to 30.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics()) + 0.5f);
    }
}
