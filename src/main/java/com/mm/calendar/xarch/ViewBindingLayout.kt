/*
 * A ConstraintLayout that inflates its generated binding into itself, so its child views are ready
 * as soon as it is constructed.
 */
package com.mm.calendar.xarch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.calendar.databinding.ViewBindingLayoutBinding

class ViewBindingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing true attaches the inflated views as this layout's children.
     */
    val viewBinding: ViewBindingLayoutBinding = ViewBindingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
}
