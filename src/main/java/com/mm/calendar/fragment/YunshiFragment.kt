/*
 * Hosts a two-page pager for the almanac and fortune screens, with a tab strip above it. It reacts
 * to server-sent news config by hiding or swapping header entries and by dropping the fortune tab.
 * The pages, adapter and tab strip are built in onFirstResume, not when the view is created, and
 * the same step starts the observers and the banner load. The adapter and the tab strip both read
 * the shared titles and fragments fields, so a change to one must be matched in the other before
 * either is refreshed. State comes from the activity-scoped MainViewModel, whose counter picks the
 * visible page.
 */
package com.mm.calendar.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.adapter.FragmentArrayPagerAdapter
import com.mm.calendar.databinding.FragmentLunarYunshiBinding
import com.mm.calendar.utils.ImageLoader
import com.mm.calendar.view.MagicTabTextView
import com.mm.calendar.xarch.MainViewModel
import com.mm.calendar.xarch.lunar.LunarFragment
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.task.TaskBuilder
import com.mm.common.task.TaskManager
import com.mm.common.task.core.SimpleTask
import com.mm.common.util.AdHelper
import com.mm.common.util.AppHelper
import com.mm.common.util.Logger
import com.mm.common.xarch.base.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus

class YunshiFragment : BaseFragment() {
    private lateinit var yunshiFragment: com.mm.calendar.xarch.yunshi.YunshiFragment
    private lateinit var calendarFragment: LunarFragment

    private lateinit var binding: FragmentLunarYunshiBinding
    /**
     * Tab labels in page order. renderNews may shrink this to one entry, and the tab strip reads
     * it again on every refresh.
     */
    private var titles: Array<String> = arrayOf("黄历", "运势")
    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * Scoped to the activity, so other screens that write counter or newsList reach this fragment
     * too.
     */
    private val viewModel: MainViewModel by activityViewModels()
    lateinit var pagerAdapter: FragmentArrayPagerAdapter



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLunarYunshiBinding.inflate(inflater, container, false)
        applyTitleBarMargin(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event is a bare string, so whatever subscribes on EventBus must match this exact
        // text.
        binding.goToutiao.setOnClickListener { EventBus.getDefault().post("SwitchToCalendar") }
    }

    override fun onFirstResume() {
        Logger.logInfo("yunshiFragment--->lazyInit")
        yunshiFragment = com.mm.calendar.xarch.yunshi.YunshiFragment()
        calendarFragment = LunarFragment()
        binding.flCurrentIcon.setOnClickListener(calendarFragment)
        fragments.add(calendarFragment)
        fragments.add(yunshiFragment)
        // The adapter is built on the activity's fragment manager, not this fragment's child
        // manager.
        pagerAdapter = FragmentArrayPagerAdapter(requireActivity().supportFragmentManager)
        binding.vpContent.setAdapter(pagerAdapter)
        // A limit equal to the page count, 2 here, keeps every page alive off screen, so switching
        // tabs does not rebuild them.
        binding.vpContent.setOffscreenPageLimit(titles.size)
        // The data is set after the adapter is attached. setupMagicIndicator then reads titles for
        // the tab count.
        pagerAdapter.setData(fragments, titles)
        setupMagicIndicator()

        TaskBuilder().setTask(object : SimpleTask() {
            override fun run() {
                observeViewModel()
            }
        }).start()

        TaskManager.getInstance().submit(object : SimpleTask() {
            override fun run() {
                // The trailing lambda reports the HL_TOP_RIGHT tracking event; AdHelper decides
                // when it runs.
                AdHelper.loadBanner(activity, binding.titleAdLayout, "802010001004"){
                    AppHelper.trackEvent("HL_TOP_RIGHT","黄历_顶部右上角")
                }
            }
        })
    }

    private fun observeViewModel() {
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and never
        // touch a stale binding.
        viewModel.newsList.observe(viewLifecycleOwner, {
            renderNews(it)
        })
        viewModel.counter.observe(viewLifecycleOwner, {
            Logger.logInfo("lunarYunshiStateLD------>$it")
            // Jumps straight to the page index given by counter, 0 for the calendar page and 1 for
            // the fortune page, without scroll animation.
            binding.vpContent.setCurrentItem(it, false)
        })
    }

    private fun renderNews(it: ArrayList<NativeNewsTreeBean.DataDTO>?) {
        it?.let {
            // Any exception stops the remaining entries, but views already changed in this pass
            // keep their new state.
            try {
                it.forEach {
                    // Only entries whose mid is "17" are considered. Each of their sub types is
                    // judged on its own, so several can take effect in one pass.
                    if ("17" == it.mid) {
                        it.sub_types.forEach {
                            // A sub type marked disp "1" whose version and channel match this
                            // build hides an entry. Any other sub type may instead supply an image
                            // replacement.
                            if ("1" == it.disp && AppHelper.matchesVersionChannel(
                                    it.vcode,
                                    it.channel
                                )
                            ) {
                                if ("17001" == it.mid) {
                                    binding.goToutiao.visibility = View.GONE
                                } else if ("17002" == it.mid) {
                                    binding.rightLayout.visibility = View.GONE
                                } else if ("17003" == it.mid) {
                                    //去掉运势的tabview
                                    fragments.remove(yunshiFragment)
                                    // The fragment list is shortened before the adapter is told,
                                    // and titles is replaced before the navigator refreshes,
                                    // because both read these fields when refreshed. For example,
                                    // titles becomes one label, getCount returns 1, and the
                                    // indicator takes its single-tab colour. A second matching
                                    // entry finds nothing to remove and leaves one tab.
                                    pagerAdapter.notifyDataSetChanged()
                                    titles = arrayOf("黄历")
                                    binding.magicIndicator.getNavigator().notifyDataSetChanged()
                                }
                            } else {
                                if ("17001" == it.mid) {
                                    val subDatas = it.sub_datas
                                    // Only the first sub data item is used, and only when it
                                    // carries a non-empty image; otherwise the text entry stays as
                                    // it is.
                                    if (null != subDatas && subDatas.isNotEmpty()) {
                                        val cover: String? = subDatas[0].images
                                        if (cover != null && cover.isNotEmpty()) {
                                            binding.goToutiao.visibility = View.GONE
                                            binding.goToutiaoIcon.visibility = View.VISIBLE
                                            ImageLoader.loadImage(
                                                context,
                                                cover,
                                                binding.goToutiaoIcon, 0, 0
                                            )
                                            binding.goToutiaoIcon.setOnClickListener {
                                                // The click reads the subDatas captured in this
                                                // pass, so it opens that first item's url under its
                                                // app name.
                                                BrowserActivity.openUrl(context, subDatas[0].url, subDatas[0].appname)
                                            }
                                        }
                                    }
                                } else if ("17002" == it.mid) {
                                    //右上角广告位
                                    val subDatas = it.sub_datas
                                    if (null != subDatas && subDatas.isNotEmpty()) {
                                        val cover: String? = subDatas[0].images
                                        if (cover != null && cover.isNotEmpty()) {
                                            // This is the same swap for the top-right slot: the
                                            // layout is hidden and the icon is shown with the
                                            // first item's cover.
                                            binding.rightLayout.visibility = View.GONE
                                            binding.rightAdIcon.visibility = View.VISIBLE
                                            ImageLoader.loadImage(
                                                context, cover, binding.rightAdIcon, 0, 0
                                            )
                                            binding.rightAdIcon.setOnClickListener {
                                                BrowserActivity.openUrl(context, subDatas[0].url, subDatas[0].appname)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getPageName() = "lunar_yunshi"

    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(requireActivity())
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val titleView = MagicTabTextView(context)
                titleView.setText(titles[i])
                titleView.setNormalSize(16)
                titleView.setSelectedSize(17)
                titleView.setNormalColor(Color.parseColor("#CCFFFFFF"))
                titleView.setSelectedColor(Color.parseColor("#FFFFFF"))
                // Tapping a tab moves the pager with animation, while ViewPagerHelper.bind below
                // keeps the strip following swipes.
                titleView.setOnClickListener { binding.vpContent.setCurrentItem(i) }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(1)
                indicator.setXOffset(14f)
                indicator.setYOffset(22f)
                indicator.setRoundRadius(10f)
                indicator.setColors(Color.parseColor("#ffffff"))
                // With only the calendar tab left, the indicator is recoloured from white to red.
                if (titles.size == 1) {
                    indicator.setColors(Color.parseColor("#E04E4B"))
                }
                return indicator
            }
        }
        binding.magicIndicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(binding.magicIndicator, binding.vpContent)
    }


}
