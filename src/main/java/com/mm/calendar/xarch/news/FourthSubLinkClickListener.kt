/*
 * Opens sub_datas entry 3 in BrowserActivity and logs an event; the access throws unless sub_datas
 * holds at least four entries.
 */
package com.mm.calendar.xarch.news

import android.view.View
import android.widget.Checkable
import com.mm.calendar.CalendarUtils
import com.mm.calendar.activity.BrowserActivity
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.AppHelper

class FourthSubLinkClickListener(private val target: View, private val interval: Long, private val fragment: HomeFragment, private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // Throttles clicks per target view: with an interval of 500, a last click at 1000 and now
        // at 1500, 500 is not over 500, so the click is dropped. Checkable targets always pass.
        if (current - CalendarUtils.getLastClickTime(target) > interval || target is Checkable) {
            CalendarUtils.setLastClickTime(target, current)
            BrowserActivity.openUrl(
                fragment.getHostActivity(),
                dto.sub_datas!![3]!!.url,
                dto.sub_datas!![3]!!.appname
            )
            AppHelper.trackEvent("", "日历_周公解梦")
        }
    }
}
