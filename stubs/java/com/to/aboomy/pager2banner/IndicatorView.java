// Stand-in for pager2banner (com.github.zguop:pager2banner), which no registry here serves: the dots under a Banner, one per page, the current one in the selected colour.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class IndicatorView extends android.view.View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private float radius = 3;
    private float selectedRadius = 3;
    private float spacing = 6;
    private int count;
    private int current;
    private RelativeLayout.LayoutParams params;

    public IndicatorView(Context context) {
        super(context);
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public IndicatorView setIndicatorRadius(float dp) {
        this.radius = dp;
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float dp) {
        this.selectedRadius = dp;
        return this;
    }

    public IndicatorView setIndicatorSpacing(float dp) {
        this.spacing = dp;
        return this;
    }

    /** Only round dots are drawn here. */
    public IndicatorView setIndicatorStyle(int style) {
        return this;
    }

    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    RelativeLayout.LayoutParams getParams() {
        return params;
    }

    /**
     * The dots change here only when a page is selected. The library's indicator also takes the
     * scroll offset, so its dots move while a page is being dragged.
     */
    void update(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = 2 * px(Math.max(radius, selectedRadius));
        setMeasuredDimension((int) (count * diameter + Math.max(0, count - 1) * px(spacing) + 1), (int) diameter + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = px(Math.max(radius, selectedRadius));
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : color);
            canvas.drawCircle(max + i * (2 * max + px(spacing)), max, px(i == current ? selectedRadius : radius), paint);
        }
    }
}
