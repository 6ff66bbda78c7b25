/*
 * Draws the image view's drawable rotated by a given angle about the view's centre and, when
 * enabled, places three kinds of icons at eight slots 45 degrees apart around the rim. setState
 * stores the angle, each kind's slot and a mode, then invalidates so onDraw reads them. Each kind
 * has a normal bitmap and a highlighted one; mode 0, 1 or 2 picks the kind drawn highlighted, and
 * mode -1 hides all icons.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mm.calendar.R;

public class CompassView extends ImageView {
    private Paint paint;
    private float rotationAngle;
    private Bitmap caishen1Bitmap, caishen2Bitmap, fushen1Bitmap, fushen2Bitmap, xishen1Bitmap, xishen2Bitmap;
    private int firstIndex, secondIndex, thirdIndex, mode, highlightIndex, highlightX, highlightY;
    private Drawable drawable;
    private Bitmap highlightBitmap;
    private boolean enabled;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps(context, attrs);
    }

    private void initBitmaps(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Index 0 of this styleable gives the enabled flag, default false; with no attributes
            // it stays false and only the rotated drawable is drawn.
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.I);
            enabled = attr.getBoolean(0, false);
            attr.recycle();
        }
        rotationAngle = 0;
        drawable = null;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        caishen1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.caishen1_small);
        caishen2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.caishen2_small);
        fushen1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fushen1_small);
        fushen2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fushen2_small);
        xishen1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xishen1_small);
        xishen2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xishen2_small);
    }

    /**
     * Clearing the cache makes the next onDraw fetch getDrawable() again, so a newly set image is
     * picked up.
     */
    public void resetDrawable() {
        drawable=null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the image is drawn here itself, sized to a
        // width-by-width square and rotated.
        if(drawable==null) {
            drawable=getDrawable();
        }
        drawable.setBounds(0, 0, getWidth(), getWidth());
        canvas.save();
        canvas.rotate(rotationAngle, getWidth() / 2.0f, getHeight() / 2.0f);
        drawable.draw(canvas);

        if (!enabled) {
            canvas.restore();
            return;
        }

        if(mode != -1) {
            // Cleared on each pass so a highlight from an earlier state is not drawn again.
            highlightBitmap = null;
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int cx = measuredWidth / 2;
            int cy = measuredHeight / 2;
            int r = Math.min(cx, cy);
            int bitmapx = cx - caishen1Bitmap.getWidth() / 2;
            // Icons sit at the top of the largest centred circle, centred by the first bitmap's
            // width; turning the canvas 45 degrees per slot places slot i at i times 45 degrees
            // clockwise from the top.
            int firstY = cy - r;
            int offset = 40;
            for (int i = 0; i < 8; i++) {
                // icons sharing a direction are placed side by side
                int x = bitmapx;
                if (i == firstIndex) {
                    if (mode == 0) {
                        // The highlight is only recorded here, so it can be painted after the
                        // loop, above every other icon.
                        setHighlight(canvas, x, firstY, i, caishen2Bitmap);
                    } else {
                        canvas.drawBitmap(caishen1Bitmap, x, firstY, paint);
                    }
                }

                if (i == secondIndex) {
                    // Kinds sharing a slot move 40 px right each; if all three share it, they sit
                    // at bitmapx, +40 and +80.
                    if (secondIndex == firstIndex) {
                        x += offset;
                    }
                    if (mode == 1) {
                        setHighlight(canvas, x, firstY, i, fushen2Bitmap);
                    } else {
                        canvas.drawBitmap(fushen1Bitmap, x, firstY, paint);
                    }
                }

                if (i == thirdIndex) {
                    if (thirdIndex == secondIndex || thirdIndex==firstIndex) {
                        x += offset;
                    }
                    if (mode == 2) {
                        setHighlight(canvas, x, firstY, i, xishen2Bitmap);
                    } else {
                        canvas.drawBitmap(xishen1Bitmap, x, firstY, paint);
                    }
                }

                canvas.rotate(45, cx, cy);
            }

            // Eight 45-degree turns make 360, so the canvas is back at the base angle; turning by
            // highlightIndex times 45, e.g. 135 for slot 3, returns to its slot.
            if (highlightBitmap != null) {
                canvas.rotate(highlightIndex * 45, cx, cy);
                canvas.drawBitmap(highlightBitmap, highlightX, highlightY, paint);
            }
        }
        canvas.restore();
    }

    private void setHighlight(Canvas canvas, int highlightX, int highlightY, int highlightIndex, Bitmap highlightBitmap) {
        this.highlightIndex = highlightIndex;
        this.highlightBitmap = highlightBitmap;
        this.highlightX = highlightX;
        this.highlightY = highlightY;
    }

    /**
     * An index outside 0 to 7 never matches a slot, so that kind is not drawn.
     */
    public void setState(float rotationAngle,int firstIndex,int secondIndex, int thirdIndex, int mode) {
        this.rotationAngle = rotationAngle;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.thirdIndex=thirdIndex;
        this.mode = mode;
        invalidate();
    }
}
