/*
 * A title bar view that inflates its own layout and attaches it to itself. Pressing its back
 * button finishes the hosting Activity. A Builder's Parameter sets whether the back button and the
 * title are shown, and sets the title text.
 */
package com.mm.calendar.xarch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.calendar.databinding.NavigationBinding

class NavigationView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener {

    data class Parameter(val showBack: Boolean, val showTitle: Boolean, val title: String)

    class Builder {
        private var showBack = false
        private var showTitle = false
        private var title: String = ""

        fun build(): Parameter {
            return Parameter(showBack, showTitle, title)
        }
    }

    private var binding: NavigationBinding

    init {
        binding = NavigationBinding.inflate(LayoutInflater.from(context), this, true)
        binding.backButton.setOnClickListener(this)
    }

    // Finishes the Activity found by walking the context's wrapper chain. Does nothing if no
    // Activity is found.
    override fun onClick(v: View?) {
        when(v?.id) {
            binding.backButton.id -> {
                context.getActivity()?.finish()
            }
        }
    }

    // Hidden items become GONE rather than INVISIBLE, so they take no space in the bar.
    fun setParameter(builder: Builder) {
        builder.build().apply {
            binding.backButton.visibility = showBack.toVisibility()
            binding.titleView.visibility = showTitle.toVisibility()
            binding.titleView.text = title
        }
    }

}
