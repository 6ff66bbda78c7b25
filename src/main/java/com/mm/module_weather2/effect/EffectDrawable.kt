/*
 * Drawable base that adds a read-only enabled flag checked by draw.
 */
package com.mm.module_weather2.effect

import android.graphics.drawable.Drawable

abstract class EffectDrawable : Drawable() {
    var enabled = true
        private set
}
