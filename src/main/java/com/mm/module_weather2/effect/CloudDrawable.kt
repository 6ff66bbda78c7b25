/*
 * Animates clouds drifting left to right across the drawable's bounds. The first bounds change
 * seeds one particle per cloud image at a random position and speed, then starts a coroutine on
 * the main thread that advances every particle every 25 ms and redraws. setVisible stops the loop
 * when hidden and restarts it when shown again, once particles exist. draw places each cloud image
 * from its particle.
 */
package com.mm.module_weather2.effect

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.mm.module_weather2.sun.model.Particle
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudDrawable(val clouds: Array<Drawable>) : EffectDrawable() {
    private var width = 0

    @Volatile
    var isRunning = false
        private set

    /**
     * Main dispatcher, so advanceClouds and draw both touch the particles on the UI thread.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    private var animJob: Job? = null

    val random = Random()
    /**
     * Base pixels per tick; each particle's speed is speed plus up to one extra speed, so between
     * 1 and 2.
     */
    val speed = 1
    private val particles = ArrayList<Particle>()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // Particles are seeded only once; later bounds changes keep the first width.
        if(particles.isNotEmpty()){
            return
        }

        this.width = bounds.right - bounds.left

        // Clouds start within a band 0.7 times the width tall.
        val height: Int = (0.7*width).toInt()

        for( i in 0 .. clouds.size - 1) {
            val offsetX = random.nextInt(width)
            val offsetY = random.nextInt(height)
            val initSpeed = speed + speed * random.nextFloat()
            particles.add(Particle(offsetX, offsetY, initSpeed, i))
        }
        startAnim()
    }

    private fun startAnim() {
        // Guards against a second loop and against starting while hidden.
        if(isRunning || !isVisible) {
            return
        }
        isRunning = true;

        // 每隔25毫秒移动一次云朵
        animJob = scope.launch {
            while (isRunning) {
                // Only the wait runs off the main thread; the particle update afterwards is back
                // on Main.
                withContext(Dispatchers.Default) {
                    delay(25)
                }

                advanceClouds()
            }
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (!visible) {
            isRunning = false
            animJob?.cancel()
            animJob = null
        } else if (particles.isNotEmpty()) {
            startAnim()
        }
        return changed
    }

    private fun advanceClouds() {
        particles.forEach {
            it.offsetX += it.speed
            val width = clouds[it.type].intrinsicWidth
            // A cloud's right edge sits at offsetX, so with width 1000 and a 200 px cloud it
            // resets once offsetX passes 1200, fully off the right edge, and restarts at 0 just
            // left of view.
            if (it.offsetX > (this.width + width)) {
                it.offsetX = 0f
                it.offsetY = random.nextInt((this.width*0.7).toInt()).toFloat()
                val extraSpeed = speed * random.nextFloat()
                it.speed = speed + extraSpeed
            }
        }

        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (!this.enabled) return;

        particles.forEach {
            val cloud = clouds[it.type]
            // The image is drawn ending at offsetX, so offsetX is the cloud's right edge.
            val x = it.offsetX - cloud.intrinsicWidth
            val y = it.offsetY
            cloud.setBounds(x.toInt(), y.toInt(), it.offsetX.toInt(), (y + cloud.intrinsicHeight).toInt())
            cloud.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
