/*
 * Shows one banner from dto.sub_datas in imageView and sets its click to open that entry's link.
 * It then re-posts itself through the fragment's scheduler with the shared index advanced. Because
 * index is a Ref.IntRef, the position survives between runs and is shared with whoever created the
 * task.
 */
package com.mm.calendar.xarch.news

import android.view.View
import android.widget.ImageView
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.utils.ImageLoader
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.AppHelper
import kotlin.jvm.internal.Ref

class AutoRotatingBannerTask(private val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO, private val index: Ref.IntRef, private val imageView: ImageView, private val fragment: HomeFragment) :
    Runnable {
    override fun run() {
        // With no entries the task returns without re-posting, so the rotation stops.
        if (dto.sub_datas == null || dto.sub_datas!!.isEmpty()) {
            return
        }
        // Wraps an out-of-range index back to the start; for example, with 3 entries an index of 3
        // becomes 0.
        if (index.element > dto.sub_datas!!.size - 1) {
            index.element = 0
        }
        val url = dto.sub_datas!![index.element]!!.url
        val appName = dto.sub_datas!![index.element]!!.appname
        imageView.setOnClickListener { v: View -> openBannerLink(fragment, url, appName, v) }
        ImageLoader.loadImage(fragment.context, dto.sub_datas!![index.element]!!.images, imageView, 0, 0)
        // Rotate to the next item every 5 seconds when there is more than one
        if (dto.sub_datas!!.size > 1) {
            // The index is advanced before re-posting, and pending copies are removed first so
            // that only one run stays queued.
            index.element++
            getScheduler(fragment).removeCallbacks(this)
            getScheduler(fragment).postDelayed(this, 5000)
        }
    }

    private fun openBannerLink(fragment: HomeFragment, url: String, name: String, v: View) {
        BrowserActivity.openUrl(fragment.getHostActivity(), url, name)
        AppHelper.trackEvent("RL_NL_CESUAN", "日历_农历区域_测算")
    }
}
