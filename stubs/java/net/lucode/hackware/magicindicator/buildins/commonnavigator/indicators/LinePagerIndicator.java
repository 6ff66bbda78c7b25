// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), which no registry here serves: a rounded line under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float xOffset;
    private float yOffset;
    private float roundRadius;
    private int position;
    private int count;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** 0 matches the line to the tab's width; 1 keeps xOffset clear on each side. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(int position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) return;
        float w = getWidth() / (float) count;
        // Mode 0 ignores xOffset here, but the library's match-edge mode insets the line by it as
        // well.
        float inset = mode == 1 ? xOffset : 0;
        float bottom = getHeight() - yOffset / 2;
        // The line is always 6 px tall and raised by yOffset/2; the library uses its line height
        // and the full yOffset.
        canvas.drawRoundRect(new RectF(position * w + inset, bottom - 6, (position + 1) * w - inset, bottom), roundRadius, roundRadius, paint);
    }
}
