/*
 * Draws a background bitmap at (0,0) and a plane bitmap over it at (planeX, planeY), both at their
 * decoded pixel size without scaling. The position fields are public and read only in onDraw, so a
 * new position appears only on the next redraw after invalidate().
 */
package com.mm.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mm.calendar.R;

public class PlaneView extends View {

    public Bitmap backgroundBitmap;
    public Bitmap planeBitmap;
    public float planeX;
    public float planeY;

    public PlaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //背景图片
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.planeview_bg);
        //飞机图片
        planeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.planeview_red);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景图片，起始坐标为(0,0)
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // planeX and planeY give the plane bitmap's top-left corner in view pixels.
        canvas.drawBitmap(planeBitmap, planeX, planeY, null);
    }

}
