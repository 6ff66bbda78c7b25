package com.mm.calendar.xarch

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TabHost
import android.widget.TabWidget
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The main screen's tab bar. Each tab shows its fragment in a container outside the bar (so the
 * bar can fade on its own): the current one is shown and the others hidden, created on first
 * use. While the home pull-down is open, setCanSwitchTab(false) keeps the user's taps on the bar
 * from switching; the program's own switches still go through.
 */
class FragmentTabHost(context: Context, attrs: AttributeSet?) : TabHost(context, attrs), TabHost.OnTabChangeListener {
    private class TabInfo(val tag: String, val clss: Class<*>, val args: Bundle?)

    private val tabs = ArrayList<TabInfo>()
    private lateinit var activity: FragmentActivity
    private lateinit var manager: FragmentManager
    private var containerId = 0
    private var listener: OnTabChangeListener? = null

    fun setup(activity: FragmentActivity, manager: FragmentManager, containerId: Int) {
        if (findViewById<View>(android.R.id.tabs) == null) {
            val bar = LinearLayout(context)
            bar.orientation = LinearLayout.VERTICAL
            addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val widget = TabWidget(context)
            widget.id = android.R.id.tabs
            widget.orientation = LinearLayout.HORIZONTAL
            bar.addView(widget, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val content = FrameLayout(context)
            content.id = android.R.id.tabcontent
            bar.addView(content, LinearLayout.LayoutParams(0, 0))
        }
        super.setup()
        this.activity = activity
        this.manager = manager
        this.containerId = containerId
        super.setOnTabChangedListener(this)
    }

    fun addTab(spec: TabSpec, clss: Class<*>, args: Bundle?) {
        spec.setContent { View(context) }
        tabs.add(TabInfo(spec.tag, clss, args))
        addTab(spec)
    }

    override fun clearAllTabs() {
        tabs.clear()
        super.clearAllTabs()
    }

    override fun setOnTabChangedListener(l: OnTabChangeListener?) {
        listener = l
    }

    fun setCanSwitchTab(canSwitch: Boolean) {
        tabWidget.isEnabled = canSwitch
    }

    override fun onTabChanged(tabId: String) {
        val info = tabs.firstOrNull { it.tag == tabId } ?: return
        val transaction = manager.beginTransaction()
        for (other in tabs) {
            if (other !== info) manager.findFragmentByTag(other.tag)?.let { transaction.hide(it) }
        }
        val fragment = manager.findFragmentByTag(tabId)
        if (fragment == null) {
            val created = manager.fragmentFactory.instantiate(activity.classLoader, info.clss.name)
            created.arguments = info.args
            transaction.add(containerId, created, tabId)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        listener?.onTabChanged(tabId)
    }
}
