/*
 * Kotlin shorthand: 12f.dpToPx() calls DimenUtils.dpToPx.
 */
package com.mm.common.util

fun Float.dpToPx(): Int = DimenUtils.dpToPx(this)
