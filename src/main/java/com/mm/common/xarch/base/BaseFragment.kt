/*
 * Runs one-time setup on the fragment's first resume, sends page-visibility tracking events keyed
 * by getPageName, offers a helper that pushes a title bar below the status bar, and lazily creates
 * a CalendarDialog that it dismisses in onDestroy. On the first onResume it calls initData, then
 * onHiddenChanged(false) to send the visible-page event, then onFirstResume. Later show and hide
 * changes arrive through onHiddenChanged directly.
 */
package com.mm.common.xarch.base

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.mm.base.base.BaseApplication
import com.mm.common.util.AppHelper
import com.mm.common.widget.CalendarDialog
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar

abstract class BaseFragment : Fragment(), PageNameProvider {
    /**
     * Cleared only after the three first-resume calls, so later resumes skip all of them.
     */
    private var firstResume = true
    private val disposables = CompositeDisposable()
    private var dialog: CalendarDialog? = null

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            initData()
            // Sends the visible-page tracking event for the first display.
            onHiddenChanged(false)
            onFirstResume()
            firstResume = false
        }
    }

    /**
     * 为 root 布局中 id 为 title_bar 的控件设置 topMargin，用于沉浸式状态栏适配。
     * @param rootView 初始化视图得到的根布局
     */
    fun applyTitleBarMargin(rootView: View) {
        try {
            val res = resources
            val pkg = BaseApplication.getContext().packageName
            @SuppressLint("DiscouragedApi") val id =
                res.getIdentifier("title_bar", "id", pkg)
            // If no view with that id is found, the method returns without changing anything.
            val titleBar = rootView.findViewById<View>(id) ?: return
            val lp = titleBar.layoutParams
            // Only RelativeLayout and LinearLayout params get the status-bar height as their top
            // margin; params of any other type are reassigned unchanged.
            when (lp) {
                is RelativeLayout.LayoutParams -> lp.topMargin = ImmersionBar.getStatusBarHeight(this)
                is LinearLayout.LayoutParams -> lp.topMargin = ImmersionBar.getStatusBarHeight(this)
            }
            titleBar.layoutParams = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, AppHelper.doNothing receives the same keys that trackEvent would get; when
        // visible, trackEvent fires. Page names outside these six send nothing in either case.
        if(hidden){
            when (getPageName()) {
                "weather" -> {
                    AppHelper.doNothing("TQ_MAIN", "天气_主界面")
                }
                "home" -> {
                    AppHelper.doNothing("RL_MAIN", "日历_主界面")
                }
                "yunshi" -> {
                    AppHelper.doNothing("YS_MAIN", "运势_主界面")
                }
                "lunar" -> {
                    AppHelper.doNothing("HL_MAIN", "黄历_主界面")
                }

                "mine" -> {
                    AppHelper.doNothing("ME_MAIN", "我的_主界面")
                }
                "health" -> {
                    AppHelper.doNothing("YY_MAIN", "养生_主界面")
                }
            }

        }else{
            when (getPageName()) {
                "weather" -> {
                    AppHelper.trackEvent("TQ_MAIN", "天气_主界面")
                }
                "home" -> {
                    AppHelper.trackEvent("RL_MAIN", "日历_主界面")
                }
                "yunshi" -> {
                    AppHelper.trackEvent("YS_MAIN", "运势_主界面")
                }
                "lunar" -> {
                    AppHelper.trackEvent("HL_MAIN", "黄历_主界面")
                }

                "mine" -> {
                    AppHelper.trackEvent("ME_MAIN", "我的_主界面")
                }
                "health" -> {
                    AppHelper.trackEvent("YY_MAIN", "养生_主界面")
                }
            }

        }

    }
    protected open fun showCalendarDialog(
        calendar: Calendar?,
        month: Int,
        year: Int,
        timeSelectListener: CalendarDialog.OnTimeSelectListener?
    ) {
        // The dialog is created once per fragment with the first listener passed in; listeners
        // passed in later calls are ignored while it exists.
        if (dialog == null) {
            dialog = CalendarDialog(
                activity as Activity?, timeSelectListener
            )
        }
        // Works as a toggle: a call while the dialog is showing only dismisses it. setDate runs
        // after show.
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        } else {
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
            dialog!!.setDate(calendar, month, year)
        }
    }

    /** Runs once, at the first resume, before onFirstResume: pages load their data here. */
    open fun initData() {}

    /**
     * 首次 onResume 时回调
     */
    protected open fun onFirstResume() {}
}
