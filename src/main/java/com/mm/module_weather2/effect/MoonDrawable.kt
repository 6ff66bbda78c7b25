/*
 * Draws one moon image at a fixed spot scaled to the bounds width. onBoundsChange works out the
 * centre and radius; draw translates the canvas to that centre and draws the image in a square of
 * side two radii around it.
 */
package com.mm.module_weather2.effect

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable

class MoonDrawable(mMoonDrawable: Drawable) : EffectDrawable() {
    private val moon = mMoonDrawable
    private val offset = PointF()
    private var radius = 0

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val width = bounds.right - bounds.left
        // For width 1200 the centre is (1000, 375) and the radius 240.
        offset.set((5 * width).toFloat() / 6F, (5 * width).toFloat() / 16F)
        radius = width / 5
    }

    override fun draw(canvas: Canvas) {
        if (!this.enabled) return
        // Saving and restoring keeps the translation from affecting later drawing on the same
        // canvas.
        val saveCount = canvas.save()
        canvas.translate(this.offset.x, this.offset.y)
        moon.setBounds(-radius, -radius, radius, radius)
        moon.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
