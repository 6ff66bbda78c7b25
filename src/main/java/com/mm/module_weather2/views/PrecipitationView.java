/*
 * Draws a two-hour precipitation chart: a Bézier curve of the sampled amounts over a dashed grid,
 * with time labels below and 小/中/大 level labels on the left. setData copies the string values into
 * mPrecips, hides the view when no value is above zero, and invalidates. onDraw then recomputes
 * the layout from the current width and height and draws the labels, the grid and the curve, in
 * that order. getValueY maps a level from 0 to MAX_Value onto a y coordinate using chartTopY and
 * chartBottomY, so onDraw must set those before any call to it. calculateControlPoint fills the
 * shared mControlPointList, which getCurvePath then reads in pairs to build the curve.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.Weather.Minutely;
import com.mm.module_weather2.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PrecipitationView extends View {

    private Context mContext;
    /**
     * Number of samples drawChartLine reads from mPrecips, matching the two-hour span labelled
     * under the chart; it reads up to index 119, so a shorter list makes get throw, and onDraw's
     * catch skips the curve.
     */
    private static final int DAYS = 20 * 6;
    private int mWidth, mHeight;
    private float titleRectFHeight, selectedRectFHeight, lengthToTop;
    private Paint linePaint, tempLinePaint, tempTextPaint, selectedRectFPaint
            , circlePaint, selectedTextPaint;
    private TextPaint titleTextPaint;
    private int chartTopY, chartBottomY, chartWidth, chartHeight, titleTextHeight, bottomTextHeight, leftTextWidth;
    //垂直方向的取值范围：0到MAX_Value
    private final int MAX_Value = 100;
    private int chartEnd;

    private int marginEnd;
    private Bitmap mRainBitmap, mSnowBitmap;
    private String mTitle;
    /**
     * Touch origin used by handlerTouch: the width of "雨雪" in the 12sp label paint plus 8dp; it
     * differs from leftTextWidth (34dp), which places the chart's left edge when drawing.
     */
    private int mLeftTextWidth;

    public PrecipitationView(Context context) {
        this(context, null);
    }

    public PrecipitationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int mBottomTextHeigh;
    private int chartLineColor = Color.parseColor("#FF3898FF");
    //平滑系数,控制贝塞尔点距离
    private float SMOOTHNESS = 0.38f;
    private List<PointF> mControlPointList = new ArrayList<>();   //贝塞尔控制点集

    /**
     * Set by handlerTouch and reset to 0 by setData; -1 marks a touch beyond the last sample.
     */
    private int mTouchIndex = 0;

    //点圆半径
    private int rainRadius = dp2px(2);

    private final List<String> mPrecips = new ArrayList<>();
    private float partWidthValue;

    public PrecipitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mRainBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.rainIcon);
        mSnowBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.snowIcon);
        mBottomTextHeigh = dp2px(20);

        linePaint = new Paint();
        linePaint.setStrokeWidth(dp2px(1));
        linePaint.setColor(Color.parseColor("#F2F6F9"));
        linePaint.setAntiAlias(true);
        // Dash pattern of 5px on and 5px off, starting 2px into the pattern, used for the grid
        // lines drawn by drawHorizontalDash.
        DashPathEffect pe = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
        linePaint.setPathEffect(pe);

        tempLinePaint = new Paint();
        tempLinePaint.setStrokeWidth(dp2px(2));
        tempLinePaint.setStyle(Paint.Style.FILL);
        tempLinePaint.setColor(chartLineColor);
        tempLinePaint.setAntiAlias(true);

        bottomLinePaint = new Paint();
        bottomLinePaint.setStrokeWidth(dp2px(1));
        bottomLinePaint.setStyle(Paint.Style.STROKE);
        bottomLinePaint.setColor(Color.parseColor("#F2F6F9"));
        bottomLinePaint.setAntiAlias(true);

        tempTextPaint = new Paint();
        tempTextPaint.setStrokeWidth(1);
        tempTextPaint.setAntiAlias(true);
        tempTextPaint.setColor(Color.parseColor("#FF999999"));
        tempTextPaint.setTextSize(sp2px(12));

        mLeftTextWidth = (int) tempTextPaint.measureText("雨雪") + dp2px(8);
        titleTextPaint = new TextPaint();
        titleTextPaint.setStrokeWidth(1);
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(Color.parseColor("#282828"));
        titleTextPaint.setTextSize(sp2px(12));

        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(Color.WHITE);
        selectedTextPaint.setTextSize(sp2px(12));

        selectedRectFPaint = new Paint();
        selectedRectFPaint.setStrokeWidth(dp2px(1.5f));
        selectedRectFPaint.setAntiAlias(true);
        selectedRectFPaint.setColor(chartLineColor);
        titleRectFHeight = dp2px(40);
        selectedRectFHeight = dp2px(30);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(dp2px(1.5f));

        lengthToTop = selectedRectFHeight + dp2px(4) + titleRectFHeight;

        // Fixed layout metrics in px: bottomTextHeight reserves the strip under the chart for the
        // time labels, and leftTextWidth is the chart's left edge.
        titleTextHeight = DensityUtil.dpToPx(getContext(), 10);
        bottomTextHeight = DensityUtil.dpToPx(getContext(), 40);
        leftTextWidth = DensityUtil.dpToPx(getContext(), 34);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Layout is recomputed from getWidth() on every draw, so a resize needs no extra
            // handling; chartWidth spans from leftTextWidth to chartEnd.
            marginEnd = DensityUtil.dpToPx(getContext(), 21);
            //图表结束的位置
            chartEnd =getWidth() - marginEnd;
            //图表的宽度
            chartWidth = getWidth() - marginEnd - (leftTextWidth);
            //底部时间绘制

            drawBottomText(canvas, "现在", 0, Gravity.END);
            // Labels sit at quarters 0, 2 and 4 of chartWidth, that is the left edge, the middle
            // and chartEnd; START makes 2小时 end exactly at chartEnd.
            drawBottomText(canvas, "1小时", 2, Gravity.CENTER);
            drawBottomText(canvas, "2小时", 4, Gravity.START);

            //顶部和底部的位置
            chartTopY = 0;
            // Must be set before the first getValueY call below; with a 300px height and a 120px
            // label strip, chartBottomY is 180.
            chartBottomY = getHeight() - bottomTextHeight;
            // Level 0 maps to chartBottomY, so the axis line sits 1dp below the lowest point the
            // curve reaches for non-negative values.
            int zeroDegreesYPosition = getValueY(0) + dp2px(1);
            bottomLinePaint.setColor(Color.parseColor("#FF188FFF"));
            canvas.drawLine(leftTextWidth, zeroDegreesYPosition, chartEnd, zeroDegreesYPosition, bottomLinePaint);
            //左侧降水等级
            drawLeftText(canvas);
            // Drawn last so the curve paints over the grid lines.
            drawChartLine(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres mTitle horizontally with its baseline 32dp from the top, then restores the label
     * paint to 12sp grey so later label drawing is unaffected.
     */
    private void drawTitle(Canvas canvas) {
        tempTextPaint.setTextSize(sp2px(13));
        tempTextPaint.setColor(Color.parseColor("#FF282828"));

        canvas.drawText(mTitle, (float) (getWidth() / 2.0 - tempTextPaint.measureText(mTitle) / 2.0), dp2px(16) * 2
                , tempTextPaint);
        tempTextPaint.setTextSize(sp2px(12));
        tempTextPaint.setColor(Color.parseColor("#FF999999"));

    }

    /**
     * The baseline lands 16dp below the top of the label strip (6dp plus 10dp). END leaves the
     * text starting at the tick, CENTER centres it on the tick and START makes it end there. The
     * paint is left at 14sp dark grey, and drawLeftText, which runs next, inherits that size.
     */
    private void drawBottomText(Canvas canvas, String text, int index, int gravity) {
        int yPosition = getHeight() - bottomTextHeight + DensityUtil.dpToPx(getContext(), 6);
        //图表宽度和左边的坐标确定x轴的坐标
        float xPosition = leftTextWidth + index * chartWidth / 4.0f;

        if (gravity == Gravity.CENTER) {
            xPosition = xPosition - tempTextPaint.measureText(text) / 2;
        } else if (gravity == Gravity.START) {
            xPosition = xPosition - tempTextPaint.measureText(text);
        }
        tempTextPaint.setTextSize(sp2px(14));
        tempTextPaint.setColor(Color.parseColor("#FF555555"));

        canvas.drawText(text, xPosition, yPosition + DensityUtil.dpToPx(getContext(), 10), tempTextPaint);
    }

    /**
     * Level labels sit at 0, 20 and 40 on the 0 to 100 scale, and dashed lines at 20, 40, 60 and
     * 80; with a 180px chart, level 20 maps to y 144.
     */
    private void drawLeftText(Canvas canvas) {
        drawLeftText(canvas, 0, "小");
        drawLeftText(canvas, 20, "中");
        drawLeftText(canvas, 40, "大");
        drawHorizontalDash(canvas, 20);
        drawHorizontalDash(canvas, 40);
        drawHorizontalDash(canvas, 60);
        drawHorizontalDash(canvas, 80);
    }

    /**
     * The level's y is used as the text baseline, so each label sits just above its line,
     * right-aligned 10dp left of leftTextWidth.
     */
    private void drawLeftText(Canvas canvas, int index, String text) {
        float textWidth = tempTextPaint.measureText(text);
        int yPosition = getValueY(index);
        //文字右端距图表左边界留出间距
        float xPosition = leftTextWidth - textWidth - DensityUtil.dpToPx(getContext(), 10);
        tempTextPaint.setColor(Color.parseColor("#FF999999"));
        canvas.drawText(text, xPosition, yPosition, tempTextPaint);
    }

    /**
     * 水平方向画虚线
     */
    private void drawHorizontalDash(Canvas canvas, int index) {
        int yPosition = getValueY(index);
        canvas.drawLine(leftTextWidth, yPosition, chartEnd, yPosition, linePaint);
    }

    /**
     * 将数值(0到MAX_Value)换算为Y坐标，ValueY从上到下增大
     *
     * @param values 数值
     * @return ValueY
     */
    private int getValueY(int values) {
        // Integer math multiplies before dividing: a chartHeight of 180 and values 20 give
        // 180*80/100 = 144. Values above MAX_Value give a y above chartTopY.
        chartHeight = chartBottomY - chartTopY;
        return chartTopY + chartHeight * (MAX_Value - values) / (MAX_Value);
    }

    /**
     * Keeps only the text before the first dot and parses it, truncating toward zero: "12.7" gives
     * 12 and "-3.2" gives -3; a string starting with a dot throws NumberFormatException.
     */
    private int tempStrToInt(String temp) {
        String[] temps = temp.split("\\.");
        return Integer.parseInt(temps[0]);
    }

    /**
     * sp转px
     */
    private float sp2px(float spValues) {

        return DensityUtil.sp2px(getContext(), spValues);
    }

    /**
     * 获取Baseline
     *
     * @param centerPoint 中心点坐标
     * @return Baseline
     */
    private float getBaseLine(float centerPoint, Paint paint) {
        //获取字体的上下边界值
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Adding half the font's total height minus its descent moves the baseline so the glyph
        // box is vertically centred on centerPoint.
        return centerPoint + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
    }

    private void drawChartLine(Canvas canvas) {
        List<Point> mPoints = new ArrayList<>();
        // Only every fifth sample plus the last one becomes a point: i = 0, 5, ..., 115 and 119,
        // 25 points in all.
        for (int i = 0; i < DAYS; i++) {
            int xPosition;
            if (i % 5 == 0 || i == DAYS - 1) {
                if (i == DAYS - 1) {
                    // The last point is pinned to chartEnd, the x that index DAYS would get, which
                    // keeps the 5-sample spacing right up to the right edge.
                    xPosition = this.getWidth() - marginEnd;
                } else {
                    xPosition = leftTextWidth + i * (chartWidth) / (DAYS);
                }

                // A value of 1.0 maps to the top of the chart: "0.35" becomes level 35, drawn 65%
                // of the way down from chartTopY.
                int yPosition = getValueY((int) (Double.parseDouble(mPrecips.get(i)) * 100));

                Point point = new Point(xPosition, yPosition);
                mPoints.add(point);
            }
        }

        drawCurve(canvas, mPoints);
    }

    private Paint bottomLinePaint;

    /**
     * Expects mControlPointList to hold the 2(n-1) points that calculateControlPoint made for this
     * same list.
     */
    private Path getCurvePath(List<Point> pointList) {

        Point startp;    //起点和终点
        Point endp;
        Path path = new Path();
        startp = pointList.get(0);
        path.moveTo(startp.x, startp.y);
        path.lineTo(startp.x, startp.y);
        // The segment from point k to point k+1 uses control point 2k, leaving k, and 2k+1,
        // entering k+1. With 25 points the loop uses even j up to 46 and ends at point 24; odd j
        // and j past the list are skipped.
        for (int j = 0; j < pointList.size() * 2; j++) {
            if (j % 2 == 0 && j < mControlPointList.size() - 1) {
                PointF p1 = mControlPointList.get(j);    //控制点
                PointF p2 = mControlPointList.get(j + 1);
                endp = pointList.get(j / 2 + 1);
                path.cubicTo(p1.x, p1.y, p2.x, p2.y, endp.x, endp.y);
            }
        }
        return path;
    }


    /**
     * Control points must be recomputed before the path is built, because getCurvePath reads them
     * from the shared list.
     */
    private void drawCurve(Canvas canvas, List<Point> points) {
        calculateControlPoint(points);
        Path tempPath = getCurvePath(points);
        // STROKE draws the path as a line; a fill style would fill the area the curve encloses.
        tempLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(tempPath, tempLinePaint);
    }

    /**
     * 计算控制点坐标
     *
     * @param points 坐标列表
     */
    private void calculateControlPoint(List<Point> points) {
        // Cleared first so points from a previous draw are never paired with this list; with fewer
        // than two points it stays empty and the path holds only the start point.
        mControlPointList.clear();
        //添加控制点
        if (points.size() <= 1) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // Each end point gets one control point at its own y, giving the curve a flat tangent
            // there, placed SMOOTHNESS of the gap toward the neighbour: points at x 100 and 150
            // put it at x 119.
            if (i == 0) {
                Point nextPoint = points.get(i + 1);
                //x0,y0为起始点坐标
                //x1,y1为控制点坐标
                float x1 = point.x + (nextPoint.x - point.x) * SMOOTHNESS;
                float y1 = point.y;
                mControlPointList.add(new PointF(x1, y1));
            } else if (i == points.size() - 1) {
                Point prePoint = points.get(i - 1);
                //x0,y0为起始点坐标
                //x1,y1为控制点坐标
                float x1 = point.x - (point.x - prePoint.x) * SMOOTHNESS;
                float y1 = point.y;
                mControlPointList.add(new PointF(x1, y1));
            } else {
                Point prePoint = points.get(i - 1);
                Point nextPoint = points.get(i + 1);
                //控制点位于过当前点、斜率等于前后两点连线斜率的直线上
                float k0 = (float) (nextPoint.y - prePoint.y) / (nextPoint.x - prePoint.x);
                float b0 = point.y - k0 * point.x;

                //x0,y0为前1/2处控制点坐标，x1,y1为后1/2处控制点坐标
                float x0 = point.x - (point.x - prePoint.x) * SMOOTHNESS;
                float y0 = k0 * x0 + b0;
                mControlPointList.add(new PointF(x0, y0));

                float x1 = point.x + (nextPoint.x - point.x) * SMOOTHNESS;
                float y1 = k0 * x1 + b0;
                mControlPointList.add(new PointF(x1, y1));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    public int dp2px(float dpValues) {
        return DensityUtil.dpToPx(getContext(), dpValues);
    }

    /**
     * Null hides the view. Otherwise the view shows only when some value parses above zero, so an
     * all-zero list hides it, and the title and touch index are reset and the values copied before
     * the redraw. A value that does not parse stops the method there and leaves the previous data
     * in place.
     */
    public void setData(Minutely minutely) {
        if (minutely == null) {
            setVisibility(GONE);
            return;
        }
        try {
            List<String> precipitation_2h = minutely.getPrecipitation_2h();
            boolean isRain = false;
            for (String s : precipitation_2h) {
                if (Double.parseDouble(s) > 0) {
                    isRain = true;
                    break;
                }
            }

            setVisibility(isRain ? VISIBLE : GONE);
            mTitle = minutely.getDescription();
            mTouchIndex = 0;
            mPrecips.clear();
            mPrecips.addAll(precipitation_2h);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture on DOWN so the parent cannot intercept later moves, and releases it
        // on UP or CANCEL; returning true for every action keeps MOVE events coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                handlerTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                handlerTouch(event.getX());
                break;
        }
        return true;
    }

    private void handlerTouch(float x) {
        // Converts the x offset from mLeftTextWidth into a sample index by dividing by
        // partWidthValue; positions left of that origin give 0 or a negative index, and indices
        // past DAYS - 1 become -1.
        int index = (int) ((x - mLeftTextWidth) / partWidthValue);
        mTouchIndex = index;
        if (mTouchIndex > DAYS - 1) {
            mTouchIndex = -1;
        }
        invalidate();
    }

}
