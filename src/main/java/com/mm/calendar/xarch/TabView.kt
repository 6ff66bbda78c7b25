package com.mm.calendar.xarch

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.mm.calendar.R

/** One tab of the main tab bar: its icon, which MainActivityNew swaps on selection. */
class TabView(context: Context) : FrameLayout(context) {
    init {
        addView(ImageView(context).apply { id = R.id.tab_title },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
