package com.mm.module_weather2.sun.model

/**
 * One moving cloud of an effect: where its right edge and top are, how many pixels it moves per
 * tick, and which of the effect's drawables it shows.
 */
class Particle(offsetX: Int, offsetY: Int, var speed: Float, val type: Int) {
    var offsetX: Float = offsetX.toFloat()
    var offsetY: Float = offsetY.toFloat()
}
