/*
 * Reports the adapter position of the view the PagerSnapHelper snaps to, once scrolling stops, and
 * only when it differs from the last one reported.
 */
package com.mm.calendar.view

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Tells which page a snapping list settled on, once per change. */
class SnapPageChangeListener(
    private val snapHelper: PagerSnapHelper,
    private val onPageChanged: (Int) -> Unit
) : RecyclerView.OnScrollListener() {
    /**
     * This starts at NO_POSITION, so the first settle reports its page.
     */
    private var position = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val current = layoutManager.getPosition(view)
        if (current != position) {
            position = current
            onPageChanged(current)
        }
    }
}
