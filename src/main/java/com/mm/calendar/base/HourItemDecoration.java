/*
 * Draws a one-pixel line under each list item. getItemOffsets reserves one pixel below every
 * child, and onDraw paints a light grey strip in that gap, from each visible child's left edge to
 * its right edge.
 */
package com.mm.calendar.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A thin grey line under every item of a list. */
public class HourItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public HourItemDecoration() {
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The one-pixel bottom offset makes room for the line, so it lies between items instead of
        // over the next one.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children on screen are drawn on, which covers every visible line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
