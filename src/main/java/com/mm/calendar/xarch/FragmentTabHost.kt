package com.mm.calendar.xarch

import android.content.Context
import android.util.AttributeSet

/** The tab bar of the main screen; while the home pull-down is open it keeps the current tab. */
class FragmentTabHost(context: Context, attrs: AttributeSet?) :
    androidx.fragment.app.FragmentTabHost(context, attrs) {
    private var canSwitchTab = true

    fun setCanSwitchTab(canSwitch: Boolean) {
        canSwitchTab = canSwitch
    }

    override fun setCurrentTab(index: Int) {
        if (canSwitchTab) super.setCurrentTab(index)
    }
}
