package com.mm.calendar

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.mm.common.util.AppHelper

/** The time of a view's last accepted click, kept on the view. */
var View.lastClickTime: Long
    get() = getTag(R.id.last_click_time) as? Long ?: 0L
    set(value) = setTag(R.id.last_click_time, value)

/** Like setOnClickListener, but a second click within 800 ms is dropped (Checkable views pass). */
fun View.onSingleClick(listener: View.OnClickListener) = CalendarUtils.setOnSingleClickListener(this, listener)

/** Reports the device's OAID with the statistics events. */
fun reportOaid(context: Context, oaid: String) = AppHelper.trackEvent("OAID", oaid)

object CalendarUtils {

    @JvmStatic
    fun getLastClickTime(view: View): Long = view.lastClickTime

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        view.lastClickTime = time
    }

    @JvmStatic
    fun setOnSingleClickListener(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = now
                listener.onClick(it)
            }
        }
    }
}
