/*
 * Draws a centred row of page-indicator dots for a ViewPager. The selected page's slot is filled
 * with one colour and every other slot with another, and the first slot can be replaced by a
 * location icon. attachToViewpager must run first: it registers this view as a page listener and
 * stores the page count, and onDraw draws nothing until a pager is set. After that, onPageSelected
 * moves the highlight. updateCount must be called whenever the adapter's page count changes,
 * because nothing else rereads it. Colours and radius come from XML attributes read once in the
 * constructor.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.adapter.CityPagerAdapter;
import com.mm.module_weather2.util.DensityUtil;
import com.mm.module_weather2.xarch.WeatherFragment2;

public class BezierBannerDot extends View implements ViewPager.OnPageChangeListener {
    /**
     * When true, onDraw checks whether page 0 of the adapter is a located city and, if so, draws
     * the location bitmap in slot 0 instead of a dot.
     */
    private boolean mNeedLocationIconAtFirst = false;

    public boolean isNeedLocationIconAtFirst() {
        return mNeedLocationIconAtFirst;
    }

    public void setNeedLocationIconAtFirst(boolean mNeedLocationIconAtFirst) {
        this.mNeedLocationIconAtFirst = mNeedLocationIconAtFirst;
    }

    public BezierBannerDot(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Attributes are read before the paints are built because initPaint copies the two colour
        // fields into the paints; in the other order both paints would get colour 0.
        initattrs(attributeSet);
        initPaint();
    }

    public BezierBannerDot(Context context) {
        this(context, null);
    }

    public BezierBannerDot(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initPaint() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(mSelectedColor);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);

        mCirclePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint2.setColor(mUnSelectedColor);
        mCirclePaint2.setStyle(Paint.Style.FILL);
        mCirclePaint2.setAntiAlias(true);
        mCirclePaint2.setDither(true);

        mLocatedIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN with white paints every opaque pixel of a drawn bitmap white, so both location
        // icons appear white whatever their own colours are.
        mLocatedIconPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
    }

    private void initattrs(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, AppResources.Styleable.bezierBannerDot);
        mSelectedColor = typedArray.getColor(AppResources.Styleable.bezierBannerDotSelectedColor, Color.WHITE);
        mUnSelectedColor = typedArray.getColor(AppResources.Styleable.bezierBannerDotUnselectedColor, 0xffaaaaaa);
        // The fallback is the field's initial 30 pixels, already set here because field
        // initialisers run after super() and before the rest of the constructor body.
        mRadius = typedArray.getDimension(AppResources.Styleable.bezierBannerDotRadius, mRadius);
        typedArray.recycle();
    }

    private float mRadius = 30;

    /**
     * Half the gap between dots: each slot is 2 * (radius + this margin) wide.
     */
    private float mDotMargin = DensityUtil.dpToPx(getContext(), 2);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (hMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // Under AT_MOST the height is capped at three radii plus vertical padding, e.g. a
                // 30px radius with 8px padding top and bottom gives at most 106px; the width
                // always takes the spec's size.
                hSize = Math.min(hSize, (int) (mRadius * 3 + getPaddingTop() + getPaddingBottom()));
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), hSize);
    }

    private Paint mCirclePaint, mLocatedIconPaint;
    private Paint mCirclePaint2;
    private int mSelectedColor, mUnSelectedColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page gets no indicator; with zero pages the loop below simply draws nothing.
        if (mViewPager==null||count==1){
            return;
        }
        boolean isFirstPageLocation = false;
        if (isNeedLocationIconAtFirst()) {
            // The casts assume a CityPagerAdapter whose page 0 is a WeatherFragment2.WeatherView;
            // any other adapter or page type throws here.
            CityPagerAdapter adapter = (CityPagerAdapter) mViewPager.getAdapter();
            if (adapter != null) {
                if (adapter.getCount() > 0) {
                    WeatherFragment2.WeatherView pageView = (WeatherFragment2.WeatherView) adapter.getPageView(0);
                    if (pageView.cityCode.endsWith("located")) {
                        isFirstPageLocation = true;
                    }
                }
            }
        }

        canvas.save();
        // After translating by the left and top padding, the coordinates below are relative to the
        // content area.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < count; i++) {
            float v = getCenterPointAt(i);
            if (isFirstPageLocation && i == 0) {
                Bitmap locatedBitmap = getLocatedBitmap(i == mSelectedIndex);
                canvas.drawBitmap(locatedBitmap,
                        v - locatedBitmap.getWidth() / 2.0f,
                        (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f - locatedBitmap.getHeight() / 2.0f,
                        mLocatedIconPaint);
            } else {
                // Dots are vertically centred in the padded content height, and the selected index
                // picks the selected-colour paint.
                canvas.drawCircle(v,
                        (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f,
                        mRadius,
                        i == mSelectedIndex ? mCirclePaint : mCirclePaint2);
            }
        }
        canvas.restore();

    }

    private Bitmap selectedBm, unselectedBm;

    /**
     * 获取当前定位图标
     */
    private Bitmap getLocatedBitmap(boolean isSelected) {
        // Each state's bitmap is decoded once and cached, and is decoded again only if it has been
        // recycled.
        if (isSelected) {
            if (selectedBm == null || selectedBm.isRecycled()) {
                selectedBm = BitmapFactory.decodeResource(getContext().getResources(), AppResources.Drawable2.locatedSelected);
            }
            return selectedBm;
        } else {
            if (unselectedBm == null || unselectedBm.isRecycled()) {
                unselectedBm = BitmapFactory.decodeResource(getContext().getResources(), AppResources.Drawable2.locatedUnselected);
            }
            return unselectedBm;
        }
    }

    /**
     * The total row width v1 is count slots of 2 * (radius + margin), centred in the content
     * width, and each centre sits half a slot into its slot.
     */
    private float getCenterPointAt(int index) {
        // For example, count 3, radius 10, margin 2 and content width 200 give v1 = 72, so the
        // centres are 76, 100 and 124, symmetric about the middle at 100.
        float v1 = count * mRadius * 2 + mDotMargin * count * 2;
        float v = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - v1 / 2
                + mRadius + index * mRadius * 2
                + index * mDotMargin * 2
                + mDotMargin;
        return v;
    }

    private ViewPager mViewPager;
    private int count;

    public void attachToViewpager(ViewPager viewpager) {
        try {
            mViewPager = viewpager;
            mViewPager.addOnPageChangeListener(this);
            // If the pager or its adapter is null, the exception is printed and swallowed; a
            // listener already added stays registered and count keeps its old value.
            count = mViewPager.getAdapter().getCount();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Intermediate scroll offsets are ignored, so the highlight jumps when a page is selected
     * instead of sliding.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    private int mSelectedIndex = 0;

    @Override
    public void onPageSelected(int arg0) {
        // The index is stored as given; if it is at or past count, no slot is highlighted.
        mSelectedIndex = arg0;
        invalidate();
    }

    public void updateCount() {
        try {
            // Call this after pages are added or removed; before attachToViewpager the null pager
            // throws, and the failure is only printed.
            count = mViewPager.getAdapter().getCount();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
