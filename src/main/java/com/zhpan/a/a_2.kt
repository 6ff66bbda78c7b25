/*
 * A custom indicator view that keeps one a_7 object built from mIndicatorOptions. It forwards
 * layout, measure, draw and option updates to that object, each after the base view's own
 * handling. Calling a() replaces a_7 with a new one built from the current options before the base
 * code runs.
 */
package com.zhpan.a

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.zhpan.a.b.e

/** View for indicator  */
class a_2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : com.zhpan.a.a.a_2(context, attrs, defStyleAttr) {
    /** Class responsible for drawing the indicator.  */
    private var a_7: e? = e(mIndicatorOptions)
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        a_7?.a(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measurement comes entirely from a_7: the first value becomes the measured width and the
        // second the measured height, replacing what super.onMeasure set.
        val measuredDimension = a_7!!.a(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredDimension.a(), measuredDimension.b())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        a_7?.a(canvas)
    }

    override fun setIndicatorOptions(options: com.zhpan.a.c.a_2) {
        super.setIndicatorOptions(options)
        a_7?.a(options)
    }

    /** Recreates the drawer from the current options, then runs the base implementation.  */
    override fun a() {
        a_7 = e(mIndicatorOptions)
        super.a()
    }
}
