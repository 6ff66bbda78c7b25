/*
 * Draws a sunrise and sunset panel: a dashed sun arc with a smaller dashed moon arc inside it, a
 * horizon line, a spinning three-blade fan on a pillar, sun and moon icons placed along their arcs
 * by the current time, and rise/set labels below. setData stores the "H:mm" time strings, the
 * xiang text and the wind power. onMeasure sizes the view from the screen width, onSizeChanged
 * builds the arc and fan paths, and onDraw paints everything. onDraw keeps requesting animation
 * frames, which turns the fan and sweeps the icons from the arc start to their current positions.
 * onPause, onResume and setVisible set a flag that stops or restarts drawing.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.util.DensityUtil;

import java.util.Calendar;

/**
 * 日出日落 View
 */

public class AstroView extends View {

    /**
     * fanPath holds one blade, which is drawn three times at 120° steps; fanPillarPath is the
     * triangular pillar below the hub. Both are rebuilt in onSizeChanged.
     */
    private Path fanPath = new Path();
    private Path fanPillarPath = new Path();
    /**
     * Fan angle as a fraction of a full turn, kept in 0..1 and multiplied by 360 when drawing.
     */
    private float curRotate;
    private float windSpeed = 0;

    public AstroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AstroView(Context context) {
        super(context);
        init(context);
    }

    public void setData(String sunrise, String sunset, String moonrise, String moonset, int windPower, String xiang) {
        try {
            this.sunrise = sunrise;
            this.sunset = sunset;
            this.moonrise = moonrise;
            this.moonset = moonset;
            this.xiang = xiang;
            // Wind power maps linearly to the fan step: power 0 gives 0.85, and power 3 gives 3.4,
            // which onDraw turns into 0.0034 of a turn (about 1.2°) per frame.
            windSpeed = (windPower + 1) * 0.85f;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float density;
    private DashPathEffect dashPathEffect;
    private Bitmap sunIcon;
    private Bitmap moonIcon;
    private Bitmap xiangBmp;
    private Bitmap questionMarkBitmap;

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // Dashes and gaps are each 3 dp long with a 1 px phase; this effect is applied only while
        // the two arcs are stroked.
        dashPathEffect = new DashPathEffect(new float[]{3 * density, 3 * density}, 1);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE); //空心不填充
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(0xff8e96a1);
        textPaint.setTextSize(dp2px(12));


        sunIcon = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.ic_sun);
        moonIcon = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.ic_moon);
        xiangBmp = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.ic_xiang);
        questionMarkBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.ic_wenhao);
        // Leaves room above the arc for half the sun icon plus 4 dp so the icon is not clipped at
        // the top of the arc. It is set here because onMeasure adds it to the height.
        marginTop = sunIcon.getHeight() / 2f + dp2px(4);
    }


    /**
     * 是否可见
     *
     * @return true:当前view可见
     */
    private boolean isVisible() {
        // getLocalVisibleRect fills rect with the visible part in the view's own coordinates; top
        // is 0 only when the view's top edge is not clipped.
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        return rect.top == 0;
    }


    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    private String xiang;

    float sunArcLeft;
    private float sunArcRadius;
    private float moonArcRadius;

    /**
     * The plain fields hold the real elapsed fraction of the rise-to-set interval; the Cur fields
     * hold the animated fraction that climbs toward it in 0.01 steps.
     */
    private float sunPercent;
    private float sunCurPercent;
    private float moonPercent;
    private float moonCurPercent;

    private float sunArcHeight;
    /**
     * Both arcs start 15° above the horizontal on each side, so the sun arc spans 180 − 2·15 =
     * 150°, which is why the sun angle is percent·150 + 15.
     */
    final float offsetDegree = 15f; //角度偏移

    private void drawSunAndMoon(Canvas canvas) {
        paint.getTextSize();
        try {
            paint.setColor(0xFFFBB860);
            String[] sunriseArr = sunrise.split(":");
            // Converts the time to seconds since midnight; "6:30" gives 6·3600 + 30·60 = 23400.
            int sunriseTime = Integer.valueOf(sunriseArr[0]) * 60 * 60 + Integer.valueOf(sunriseArr[1]) * 60 + 0;
            String[] sunsetArr = sunset.split(":");
            int sunsetTime = Integer.valueOf(sunsetArr[0]) * 60 * 60 + Integer.valueOf(sunsetArr[1]) * 60 + 0;
            Calendar calendar = Calendar.getInstance();
            int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            // The sun icon is drawn only between sunrise and sunset, both inclusive.
            if (nowTime >= sunriseTime && nowTime <= sunsetTime) {
                canvas.save();
                // Moves the origin to the arc's center, which is the center of sunRectF.
                canvas.translate(width / 2f, marginTop + sunArcRadius);
                float percent = (float) (nowTime - sunriseTime) / (sunsetTime - sunriseTime);
                sunPercent = percent;
                float degree = 0;

                // While the animated fraction lags the real one, the icon is drawn at the animated
                // position, which advances 0.01 at most once every ANIM_SMOOTH ms; e.g. a real
                // fraction of 0.5 is reached after 50 such steps.
                if (sunCurPercent < percent) {
                    long time = System.currentTimeMillis();
                    degree = sunCurPercent * 150 + offsetDegree;
                    if (time - lastDrawSunTime > ANIM_SMOOTH) {
                        sunCurPercent += 0.01;
                        lastDrawSunTime = time;
                    }
                } else {
                    degree = percent * 150 + offsetDegree;
                }
                // Rotating by degree and then translating left by the radius puts the icon at that
                // angle clockwise from the arc's left horizontal point; 15° is the arc's left end
                // and 90° is its top. The rotation back by -degree keeps the bitmap upright.
                canvas.rotate(degree);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1.333f * density);

                canvas.translate(-sunArcRadius, 0);
                canvas.rotate(-degree);
                canvas.drawBitmap(sunIcon, -(sunIcon.getWidth() / 2f), -(sunIcon.getHeight() / 2f), paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.restore();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            paint.setColor(0xFFFBB860);
            String[] moonriseArr = moonrise.split(":");
            int moonriseTime = Integer.valueOf(moonriseArr[0]) * 60 * 60 + Integer.valueOf(moonriseArr[1]) * 60 + 0;
            // With moonrise 20:00 and moonset 7:30, moonset becomes 31:30, i.e. 113400 s. Only the
            // hours are compared to decide this.
            String[] moonsetArr = moonset.split(":");

            // 月落早于月出时视为次日
            int moonsetTime = (Integer.valueOf(moonsetArr[0]) < Integer.valueOf(moonriseArr[0]) ?
                    Integer.valueOf(moonsetArr[0]) + 24 : Integer.valueOf(moonsetArr[0])) * 60 * 60 + Integer.valueOf(moonsetArr[1]) * 60 + 0;
            Calendar calendar = Calendar.getInstance();
            // Before moonrise, a time is counted on the next day so it compares against a next-day moonset.
            int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            // At 2:00 (7200 s) with moonrise 72000 s, the time becomes 93600 s, and percent =
            // 21600 / 41400 ≈ 0.52.
            if (moonsetTime > 24 * 60 * 60 && nowTime < moonriseTime) {
                nowTime += 24 * 60 * 60;
            }
            if (nowTime >= moonriseTime && nowTime <= moonsetTime) {
                canvas.save();
                canvas.translate(width / 2f, marginTop + sunArcRadius);
                float percent = (float) (nowTime - moonriseTime) / (moonsetTime - moonriseTime);
                moonPercent = percent;
                float degree = 0;
                if (moonCurPercent < percent) {
                    long time = System.currentTimeMillis();
                    // The moon angle runs over 142° starting at 19°, matching the moon arc, which
                    // is cut 4° shorter than the sun arc at each end.
                    degree = moonCurPercent * 142 + offsetDegree + 4;
                    if (time - lastDrawMoonTime > ANIM_SMOOTH) {
                        moonCurPercent += 0.01;
                        lastDrawMoonTime = time;
                    }
                } else {
                    degree = percent * 142 + offsetDegree + 4;
                }
                canvas.rotate(degree);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1.333f * density);
                // moonArcRadius is 30 dp smaller than the sun radius around the same center, so
                // the icon follows the inner arc.
                canvas.translate(-moonArcRadius, 0);
                canvas.rotate(-degree);
                canvas.drawBitmap(moonIcon, -(moonIcon.getWidth() / 2f), -(moonIcon.getHeight() / 2f), paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.restore();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);

        try {
            paint.setStrokeWidth(density);
            paint.setPathEffect(null);
            paint.setColor(Color.parseColor("#8E96A1"));
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.RIGHT);
            float paddingLR = dp2px(14);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Line height from the label font's top to bottom metrics; the moon row sits this
            // height plus 2 dp below the sun row.
            float textHeight = fontMetrics.bottom - fontMetrics.top;

            // Baseline of the sun row: the midpoint between the horizon line and the view bottom,
            // moved up one text height and then down 12 dp.
            float y = (height + sunArcHeight + marginTop) / 2 - textHeight + dp2px(12);
            if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                // textPaint keeps its default left alignment, so the set labels are right-aligned
                // by hand at width − padding − text width.
                float sunset_width = textPaint.measureText("日落 " + sunset);
                textPaint.setColor(0xFFFCBB57);
                String sunRiseValue = "日出 " + sunrise;
                canvas.drawText(sunRiseValue, paddingLR, y, textPaint);
                String sunSetValue = "日落 " + sunset;
                canvas.drawText(sunSetValue, width - paddingLR - sunset_width, y, textPaint);
            }
            if (!TextUtils.isEmpty(moonrise) && !TextUtils.isEmpty(moonset)) {
                float moonset_width = textPaint.measureText("月落 " + moonset);
                textPaint.setColor(0xff999999);
                String moonRiseValue = "月出 " + moonrise;
                canvas.drawText(moonRiseValue, paddingLR, y + textHeight + dp2px(2), textPaint);
                String moonSetValue = "月落 " + moonset;
                canvas.drawText(moonSetValue, width - paddingLR - moonset_width, y + textHeight + dp2px(2), textPaint);
            }
            if (!TextUtils.isEmpty(xiang)) {
                // The icon is centered above the text, the text sits on the moon row's baseline,
                // and a second bitmap follows 2 dp to its right. All of them use whatever colour
                // textPaint received last.
                canvas.drawBitmap(xiangBmp, width / 2f - xiangBmp.getWidth() / 2f, y - textHeight / 2 - dp2px(2), textPaint);
                float xiang_width = textPaint.measureText(xiang);
                canvas.drawText(xiang, width / 2f - xiang_width / 2, y + textHeight + dp2px(2), textPaint);
                canvas.drawBitmap(questionMarkBitmap, width / 2f + xiang_width / 2 + dp2px(2), y + textHeight / 2 + dp2px(2), textPaint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean lastVisiblity;

    /**
     * When the view goes from hidden to visible, both animated fractions are reset to 0, so the
     * icon sweep replays each time the view comes into view.
     */
    public boolean judgeVisible() {
        boolean isVisible = isVisible();
        if (isVisible) {
            if (!lastVisiblity) {
                sunCurPercent = 0;
                moonCurPercent = 0;
            }
            lastVisiblity = true;
        } else {
            lastVisiblity = false;
        }
        return lastVisiblity;
    }

    /**
     * paint draws the lines, arcs, fan and bitmaps, and its style and colour are changed step by
     * step during a frame; textPaint draws only the labels.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);


    private RectF emptyRectF = new RectF();
    private Path sunPath = new Path();
    private Path moonPath = new Path();
    private float fanPillerHeight;
    private RectF sunRectF = new RectF();
    private RectF moonRectF = new RectF();

    /**
     * Returns the amount to add to a vertical center to get a text baseline; e.g. top −20 and
     * bottom 6 give −13 + 20 = 7.
     */
    public static float getTextPaintOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontTotalHeight = metrics.bottom - metrics.top;
        float offsetY = -fontTotalHeight / 2 - metrics.top;
        return offsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While the top edge is clipped, nothing is drawn, but a new frame is still requested, so
        // the view keeps checking until it is fully in place.
        if (!judgeVisible()) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        try {
            // This field is the pause flag and is separate from the isVisible() method. When it is
            // false the method returns without posting another frame, so only onResume restarts
            // the loop.
            if (!isVisible) {
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            float lineOffset = dp2px(12);
            paint.setColor(0x558E96A1);
            // The horizon is drawn at the height of the arc's endpoints, inset 12 dp on each side.
            canvas.drawLine(lineOffset, sunArcHeight + marginTop, width - lineOffset, sunArcHeight + marginTop, paint);
            paint.setColor(0x96FF8D09);
            paint.setPathEffect(dashPathEffect);
            canvas.drawPath(sunPath, paint);
            paint.setColor(0x808E8E8E);
            canvas.drawPath(moonPath, paint);
            paint.setPathEffect(null);

            paint.setColor(0xFF72E095);
            //绘制风扇

            //保存当前坐标系
            int saveCount = canvas.save();
            // The pillar's apex at (0,0) is the fan hub. The translation puts the pillar's base on
            // the horizon and the hub three text sizes left of center.
            canvas.translate(width / 2f - fanPillerHeight * 1.0f, sunArcHeight + marginTop - fanPillerHeight);
            canvas.drawPath(fanPillarPath, paint);
            canvas.rotate(curRotate * 360);
            curRotate += windSpeed * 0.001f;
            // Resetting to 0 after a full turn keeps curRotate in 0..1.
            if (curRotate > 1) {
                curRotate = 0;
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fanPath, paint);
            // The three blades are drawn at 0°, 120° and 240° around the hub.
            canvas.rotate(120);
            canvas.drawPath(fanPath, paint);
            canvas.rotate(120);
            canvas.drawPath(fanPath, paint);
            //恢复坐标系
            canvas.restoreToCount(saveCount);

            drawSunAndMoon(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new frame is requested only while part of the view is on screen, which drives both the
        // fan rotation and the icon sweep.
        getGlobalVisibleRect(visibleRect);
        if (!visibleRect.isEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    private Rect visibleRect = new Rect();
    private int width;
    private int height;
    private float marginTop = 0;
    private long lastDrawSunTime;
    private long lastDrawMoonTime;
    /**
     * Minimum time in ms between two 0.01 steps of the icon sweep.
     */
    private final long ANIM_SMOOTH = 5;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the measure specs: the width is the screen width minus 20 dp, and the
        // height is the arc height plus marginTop plus 48 dp for the labels.
        int width = DensityUtil.getScreenWidth(getContext()) - dp2px(20);
        sunArcLeft = dp2px(15);
        sunArcRadius = width / 2f - sunArcLeft;
        // The vertical drop from the arc's top to its 15° endpoints is r·(1 − sin 15°) ≈ 0.741·r;
        // e.g. a radius of 150 px gives about 111 px.
        sunArcHeight = (float) ((1 - Math.sin(Math.toRadians(offsetDegree))) * (sunArcRadius));
        int height = (int) (sunArcHeight + marginTop + dp2px(48));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        float r = 0.15f;
        float rPercent = 1.6f;
        float burppyH = 1.5f;
        this.height = h;
        // All sizes here scale with the view height; e.g. h = 280 gives 20 px text, a 3 px blade
        // radius and a 60 px pillar.
        float textSize = h / 14f;
        try {
            paint.setTextSize(textSize);
            sunPath.reset();
            sunRectF.left = sunArcLeft;
            sunRectF.top = marginTop;
            sunRectF.right = width - sunArcLeft;
            sunRectF.bottom = marginTop + sunArcRadius * 2;
            // The arc starts at −165°, measured clockwise from 3 o'clock (15° above the left
            // horizontal), and sweeps 150° to the matching right point.
            sunPath.addArc(sunRectF, -(180 - offsetDegree), 180 - offsetDegree - offsetDegree);


            float offset = dp2px(30);
            moonPath.reset();
            moonArcRadius = sunArcRadius - offset;
            moonRectF.left = sunRectF.left + offset;
            moonRectF.top = sunRectF.top + offset;
            moonRectF.right = sunRectF.right - offset;
            moonRectF.bottom = sunRectF.bottom - offset;
            // The moon arc starts at −161° and sweeps 142°, 4° shorter than the sun arc at each
            // end.
            moonPath.addArc(moonRectF, -(180 - offsetDegree - 4), 180 - offsetDegree - offsetDegree - 8);

            float fanR = r * textSize;
            float burppyHeight = textSize * burppyH;
            float shiftY = fanR * rPercent;
            // Each blade is a half circle of radius fanR centered shiftY above the hub, closed by
            // two quadratic curves meeting at a tip burppyHeight above that, so the blade points
            // away from the hub.
            RectF rectF = new RectF(-fanR, -fanR - shiftY, fanR, fanR - shiftY);
            fanPath.reset();
            fanPath.addArc(rectF, 0, 180);
            fanPath.quadTo(-fanR * 1.0f, -burppyHeight * 0.5f - shiftY, 0, -burppyHeight - shiftY);
            fanPath.quadTo(fanR * 1.0f, -burppyHeight * 0.5f - shiftY, fanR, -shiftY);
            fanPath.close();

            fanPillarPath.reset();
            float fanPillarR = 0.187f * textSize;
            // The pillar is a triangle with its apex at the hub and a base 2·fanPillarR wide,
            // fanPillerHeight below the hub.
            fanPillarPath.moveTo(0, 0);
            fanPillerHeight = textSize * 3;
            fanPillarPath.lineTo(fanPillarR, fanPillerHeight);
            fanPillarPath.lineTo(-fanPillarR, fanPillerHeight);
            fanPillarPath.close();

            emptyRectF.set(0, sunArcHeight + marginTop, this.width, this.height - dp2px(4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dp2px(float dp) {
        return DensityUtil.dpToPx(getContext(), dp);
    }

    private boolean isVisible = true;


    /**
     * onDraw stops posting frames while paused, so onResume posts one to restart the loop.
     */
    public void onPause() {
        isVisible = false;
    }

    public void onResume() {
        isVisible = true;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Sets the same flag as onPause and onResume, but posts no frame.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
