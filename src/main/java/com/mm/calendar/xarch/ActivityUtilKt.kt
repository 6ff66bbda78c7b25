/*
 * Kotlin extensions that find the Activity behind a Context by unwrapping ContextWrappers
 * recursively, and map a Boolean to VISIBLE or GONE.
 */
package com.mm.calendar.xarch

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
