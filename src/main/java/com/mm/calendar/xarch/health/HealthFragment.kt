package com.mm.calendar.xarch.health

import android.os.Handler
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.mm.calendar.CalendarUtils
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.utils.ImageLoader
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.AppHelper
import kotlin.jvm.internal.Ref

class HealthFragment : Fragment() {

    /**
     * This instance is scoped to this fragment and is separate from the activity-scoped one below,
     * so state is not shared between them.
     */
    private val viewModel: HealthViewModel by viewModels()
    /**
     * Shared with the host activity and its other fragments that request the same type.
     */
    private val activityViewModel: HealthViewModel by activityViewModels()

    // 轮播显示图片
    class BannerRotator(
        private val imageView: ImageView?,
        private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO,
        private val index: Ref.IntRef,
        private val healthFragment: HealthFragment,
        private val handlerRef: Ref.ObjectRef<Handler>
    ) : Runnable {
        override fun run() {
            // With no view or an empty list it returns before posting again, so rotation stops
            // until the runnable is posted anew.
            if (imageView == null || subType.sub_datas.isNullOrEmpty()) {
                return
            }
            
            // 确保索引在有效范围内
            if (index.element > subType.sub_datas.size - 1) {
                // The index is shared through an IntRef, so it may have advanced past the end, or
                // the list may have shrunk. Wrapping to 0 keeps the next lookup in range.
                index.element = 0
            }
            
            // 获取当前索引对应的URL和appname
            val url = subType.sub_datas[index.element].url
            val appname = subType.sub_datas[index.element].appname
            
            // 为ImageView设置点击事件
            imageView.setOnClickListener {
                BrowserActivity.openUrl(healthFragment.context, url, appname)
                AppHelper.trackEvent("YY_CESUAN", "养生_测算")
            }
            
            ImageLoader.loadImage(
                healthFragment.context,
                subType.sub_datas[index.element].images,
                imageView, 0, 0
            )
            
            // 设置下一次轮播
            if (subType.sub_datas.size > 1) {
                index.element++
                handlerRef.element!!.removeCallbacks(this)
                // Removing first keeps at most one pending copy of this runnable, so repeated
                // run() calls never speed up rotation. The handler must already be set whenever
                // there are two or more items, or the !! throws. Example: with 3 items the index
                // goes 0, 1, 2, then reaches 3 and is reset to 0 on the next run.
                handlerRef.element!!.postDelayed(this, 5000) // 每5秒切换一张图片
            }
        }
    }

    // 点击事件类
    class BannerClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment, private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // The throttle is keyed on the constructor view, not on v. Example: with interval 500
            // and a last click at 1000 ms, a click at 1400 is ignored and one at 1600 is handled.
            // A Checkable view always passes.
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                // The view must be an ImageView, or the cast throws before the link opens.
                val imageView = view as ImageView
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, subType.sub_datas[0].url, subType.sub_datas[0].appname)
                AppHelper.trackEvent("YY_PIC", "养生_横幅图")
            }
        }
    }
    
    // 食物百科第一项点击事件类
    class FeaturedClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment, private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                // The view must be a FrameLayout, or the cast throws before the link opens.
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, subType.sub_datas[0].url, subType.sub_datas[0].appname)
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }
    
    // 食物百科第二项点击事件类
    class SecondFeaturedClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment, private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, subType.sub_datas[1].url, subType.sub_datas[1].appname)
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }
    
    // 食物百科第三项点击事件类
    class ThirdFeaturedClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment, private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, subType.sub_datas[2].url, subType.sub_datas[2].appname)
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }
    
    // 食物百科第四项点击事件类
    class FourthFeaturedClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment, private val subType: NativeNewsTreeBean.DataDTO.SubTypesDTO) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, subType.sub_datas[3].url, subType.sub_datas[3].appname)
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }

    // 食谱点击事件类
    class RecipeClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, com.mm.common.util.Constants.cdnBaseUrl + "tools/yangshengshipu/index.html#/", "养生食谱")
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }

    // 营养排行点击事件类
    class NutritionRankingClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=1", "营养排行")
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }
    
    // 食疗功效点击事件类
    class NutritionEfficacyClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=2", "食疗功效")
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }

    // 果蔬百科点击事件类
    class FruitBaikeClick(private val view: View, private val interval: Long, private val healthFragment: HealthFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - CalendarUtils.getLastClickTime(view) > interval || view is Checkable) {
                CalendarUtils.setLastClickTime(view, currentTime)
                val frameLayout = view as FrameLayout
                // 使用BrowserActivity打开链接
                BrowserActivity.openUrl(healthFragment.context, com.mm.common.util.Constants.cdnBaseUrl + "tools/shiwubaike/index.html#/?channelid=0&sidebarid=12", "当季果蔬")
                AppHelper.trackEvent("YY_SWBK", "养生_食物百科")
            }
        }
    }
}
