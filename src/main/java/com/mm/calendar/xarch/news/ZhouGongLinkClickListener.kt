/*
 * Opens a fixed page under the CDN base URL in BrowserActivity with an empty title and logs an
 * event, throttled per target view by the last accepted click time. target must be a TextView, or
 * the cast throws once a click passes the throttle.
 */
package com.mm.calendar.xarch.news

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.mm.calendar.CalendarUtils
import com.mm.calendar.activity.BrowserActivity
import com.mm.common.util.AppHelper

class ZhouGongLinkClickListener(private val target: View, private val interval: Long, private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (current - CalendarUtils.getLastClickTime(target) > interval || target is Checkable) {
            CalendarUtils.setLastClickTime(target, current)
            val tv = target as TextView
            // The URL is cdnBaseUrl followed directly by the relative path, so cdnBaseUrl needs
            // its trailing slash.
            BrowserActivity.openUrl(
                fragment.getHostActivity(),
                com.mm.common.util.Constants.cdnBaseUrl + "tools/newzhougongjiemeng/index.html",
                ""
            )
            AppHelper.trackEvent("", "日历_周公解梦")
        }
    }
}
