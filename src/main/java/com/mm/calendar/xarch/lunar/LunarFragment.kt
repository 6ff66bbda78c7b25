/*
 * Shows an almanac page for one date: setDate stores the date and asks LunarViewModel for Lunar
 * data, which showLunar writes into the yi/ji texts, the title lines, the compass panel fields and
 * a twelve-entry hour grid. Layouts are inflated in initData inside a task and are attached only
 * when uiHandler receives message 1001, which also wires click handlers, creates the ad holders
 * and starts observing the view models. A server-provided list of sub types then rebuilds the top
 * panel, toggles the news list and starts the light animation and a rotating banner. A compass
 * dial follows an orientation sensor through state kept in the companion object, so every instance
 * shares it. Lifecycle callbacks register and unregister the listener and flip isPaused to stop
 * the rotation.
 */
package com.mm.calendar.xarch.lunar

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Criteria
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nlf.calendar.Lunar
import com.weak.handler.util.WeakHandler
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarUtil
import com.mm.base.base.BaseApplication
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.activity.CompassActivity
import com.mm.calendar.activity.ShiChenActivity
import com.mm.calendar.activity.ZeJiNewActivity
import com.mm.calendar.adapter.GridAdapter
import com.mm.calendar.adapter.NewsGroupAdapter
import com.mm.calendar.adapter.ShichenAdapter
import com.mm.calendar.bean.YellowBean3
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.databinding.FragmentSecondBinding
import com.mm.calendar.event.DateSelectEvent
import com.mm.calendar.event.ExitEvent
import com.mm.calendar.event.GoldUpdateEvent
import com.mm.calendar.lastClickTime
import com.mm.calendar.news.CalendarDialog
import com.mm.calendar.onSingleClick
import com.mm.calendar.reportOaid
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.utils.ImageLoader
import com.mm.calendar.utils.RewardVideoHelper
import com.mm.calendar.view.CompassView
import com.mm.calendar.view.MyGridView
import com.mm.calendar.xarch.MainViewModel
import com.mm.common.bean.LoginBean2
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.shareutils.LoginUtil
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.login.LoginListener2
import com.mm.common.task.TaskBuilder
import com.mm.common.task.TaskManager
import com.mm.common.task.core.SimpleTask
import com.mm.common.util.AppHelper
import com.mm.common.util.BannerAdController
import com.mm.common.util.CacheUtils
import com.mm.common.util.Constants
import com.mm.common.util.NativeAdHolder
import com.mm.common.util.PrefsHelper
import com.mm.common.util.ToastUtils
import com.mm.common.xarch.base.BaseFragment
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LunarFragment : BaseFragment(), View.OnClickListener {
    override fun getPageName() = "lunar"

    /**
     * Set once in onCreateView and used as the launch context for BrowserActivity, compass, zeji
     * and login calls. While it is null, the first when block in onClick does nothing.
     */
    var attachedActivity: Activity? = null
        private set

    /**
     * Calendar from the last DateSelectEvent. Every event replaces it, even one that carries no
     * calendar.
     */
    private var selectedDate: Calendar? = null
    /**
     * Holds the zejiAd and zeji3Ad entries written by showSubTypes. Each sub-type refresh removes
     * both keys before writing them again.
     */
    var dataCache: CacheUtils? = null
        private set
    /**
     * Copied from the DateSelectEvent itself rather than from its calendar. The fl_current reset
     * and ZeJiNewActivity use these, while year, month and day below track the date currently
     * shown.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    /**
     * Date currently shown, with month 1 to 12. Only setDate changes it; showLunar, the detail
     * URLs, the date picker and the previous/next day buttons read it.
     */
    var year = 0
        private set
    var month = 0
        private set
    var day = 0
        private set

    /**
     * Last non-null Lunar passed to showLunar. openCompass reads its three direction texts and
     * passes nulls if no data has arrived yet.
     */
    var lunarInfo: Lunar? = null

    /**
     * Created inside the task started by message 1001, so it stays null until then. For that
     * reason onResume, onPause and onDestroyView all use safe calls on it.
     */
    var bannerAd: NativeAdHolder? = null
    private var nativeAd: BannerAdController? = null
    /**
     * Created in the second task of message 1001; onUnlockClick does nothing while it is still
     * null.
     */
    private var rewardAd: RewardVideoHelper? = null
    private var unlockDialog: CalendarDialog? = null
    /**
     * Only one carousel runs at a time: showSubTypes removes the old runnable's pending callbacks
     * before posting a new one.
     */
    private var bannerCarousel: BannerCarousel? = null

    private var dateAdapter: NewsGroupAdapter? = null

    /**
     * Inflated only on the first onCreateView of this instance; later calls return the same root.
     */
    private lateinit var viewBinding: FragmentSecondBinding
    /**
     * These three panels are inflated in initData and stay null until that task runs, which is why
     * every lookup on them uses safe calls.
     */
    private var compassLayout: View? = null
    private var subTypeView: View? = null
    private var nativeAdLayout: View? = null

    /**
     * Preference keys for the day of the last yi/ji detail view and for the view count on that
     * day; openYijiDetail uses both.
     */
    private val moreTimeKey = "hl_more_time"
    private val moreCountKey = "hl_more_count"

    /**
     * The first model is scoped to this fragment and supplies Lunar data, fo entries and news. The
     * second comes from the activity, so its almanac and newsList values are shared with the other
     * fragments of that activity.
     */
    private val lunarViewModel by viewModels<LunarViewModel>()
    private val yijiViewModel by activityViewModels<MainViewModel>()

    /**
     * Handles message 1001 from initData. It attaches the compass layout at index 1 and the native
     * ad layout at index 2 of topBg, wires every click handler and then starts two tasks. The same
     * handler also runs the delayed rotateTask and the banner carousel. Returning false leaves the
     * message unconsumed.
     */
    private val uiHandler =
        WeakHandler { msg ->
            if (1001 == msg.what) {
                viewBinding.topBg.addView(compassLayout, 1)
                viewBinding.topBg.addView(nativeAdLayout, 2)
                compassView = compassLayout?.findViewById<CompassView>(R.id.compass_view)
                viewBinding.btLogin2.onSingleClick(this)
                viewBinding.topView.lunar.onSingleClick(this)
                viewBinding.yijiView.yiLayout.onSingleClick(this)
                viewBinding.yijiView.jiLayout.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.context_layout)?.onSingleClick(this)
                compassLayout?.findViewById<View>(R.id.caishen_layout)?.onSingleClick(this)
                compassLayout?.findViewById<View>(R.id.fushen_layout)?.onSingleClick(this)
                compassLayout?.findViewById<View>(R.id.xishen_layout)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.xiandaiwen)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.yellow_bt2)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.yellow_bt5)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.yellow_bt6)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.yellow_bt7)?.onSingleClick(this)
                compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.yellow_bt8)?.onSingleClick(this)
                viewBinding.topView.nextLeft.setOnClickListener(this)
                viewBinding.topView.nextRight.setOnClickListener(this)
                viewBinding.lightFlow.onSingleClick(this)
                viewBinding.topView.zejiBt.onSingleClick(this)
                viewBinding.lightClose.onSingleClick(this)
                // Builds the ad holder, the news list and its adapter, then loads news and calls
                // observeData. observeData must come after the adapter assignment because the news
                // observer writes into dateAdapter.
                TaskBuilder().addTask(object : SimpleTask() {
                    override fun run() {
                        bannerAd = NativeAdHolder(
                            context!!,
                            nativeAdLayout?.findViewById<ViewGroup>(com.mm.calendar.wnl.R.id.ad_container),
                            nativeAdLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.ad_container_scroll_layout),
                            "YOUR_NATIVE_AD_PLACEMENT_ID"
                        )
                        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
                        dateAdapter = NewsGroupAdapter(this@LunarFragment.activity)
                        viewBinding.recyclerView.adapter = dateAdapter
                        lunarViewModel.loadLunarNews()
                        observeData()
                    }
                }).start()
                // Starts the compass, creates the reward video helper and reports the OAID when
                // the app allows it.
                TaskManager.getInstance().submit(object : SimpleTask() {
                    override fun run() {
                        startCompass()
                        rewardAd = RewardVideoHelper(this@LunarFragment.activity, "YOUR_REWARD_AD_PLACEMENT_ID")
                        if (App.canReportOaid()) {
                            reportOaid(App.getContext(), App.getOaid())
                        }
                    }
                })
            }
            false
        }

    // Position in the scroller layout at which operation blocks are inserted
    val insertIndex = 1

    /**
     * Connects every view-model stream to the views. It runs once from the 1001 task and is tied
     * to viewLifecycleOwner, so the observers stop when the view is destroyed.
     */
    private fun observeData() {
        lunarViewModel.yellowData.observe(viewLifecycleOwner) { showLunar(it) }
        lunarViewModel.lunarNewsData.observe(viewLifecycleOwner) { dateAdapter?.setList(it) }
        // Only the first entry of the list is shown, and its id is captured for the click URL. An
        // empty or null list hides both the row and its divider line.
        lunarViewModel.foData.observe(viewLifecycleOwner) { list ->
            val foLayout = viewBinding.yijiView.foLayout
            val foLine = viewBinding.yijiView.foLine
            if (!list.isNullOrEmpty()) {
                viewBinding.yijiView.foName.text = list[0].title
                foLayout.visibility = View.VISIBLE
                foLine.visibility = View.VISIBLE
                val id = list[0].id
                foLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val now = System.currentTimeMillis()
                        // Ignores a tap that comes within 800 ms of the previous one on this view;
                        // Checkable views skip the check.
                        if (now - foLayout.lastClickTime > 800L || foLayout is Checkable) {
                            foLayout.lastClickTime = now
                            BrowserActivity.openUrl(
                                attachedActivity,
                                Constants.cdnBaseUrl + "tools/foli/index.html#/detail?id=" + id.toString(),
                                "佛历"
                            )
                            AppHelper.trackEvent("HL_FL", "黄历_佛历")
                        }
                    }
                })
            } else {
                foLayout.visibility = View.GONE
                foLine.visibility = View.GONE
            }
        }
        // Each almanac value from the shared model becomes the shown date through onDateSelected.
        // Each newsList value reruns the panel rebuild in showSubTypes.
        yijiViewModel.almanac.observe(viewLifecycleOwner) { onDateSelected(it) }
        yijiViewModel.newsList.observe(viewLifecycleOwner) { showSubTypes(it) }
    }

    /**
     * Because of the attachedActivity check, the binding, activity and cache are set only on the
     * first call. Registration is guarded because EventBus throws when the same object registers
     * twice.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (attachedActivity == null) {
            viewBinding = FragmentSecondBinding.inflate(inflater, container, false)
            attachedActivity = activity
            dataCache = CacheUtils.getInstance(BaseApplication.getContext())
        }
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return viewBinding.root
    }

    /**
     * Inflates the three panels with topBg as parent only for layout params (attach false). It
     * then hands over to uiHandler with message 1001, where the panels are added to topBg.
     */
    override fun initData() {
        TaskManager.getInstance().submit(object : SimpleTask() {
            override fun run() {
                val layoutInflater = LayoutInflater.from(context)
                compassLayout = layoutInflater.inflate(
                    R.layout.fragment_second_layout3,
                    viewBinding.topBg,
                    false
                )
                subTypeView = layoutInflater.inflate(R.layout.f2_nativead, viewBinding.topBg, false)
                nativeAdLayout = layoutInflater.inflate(R.layout.f1_ad_layout, viewBinding.topBg, false)
                uiHandler.sendEmptyMessage(1001)
            }
        })
    }

    /**
     * Resets the shared angles, looks up the orientation sensor, registers the listener and
     * schedules one rotateTask run after 50 ms. resetState clears isPaused, which the sensor
     * listener and rotateTask both check before doing anything.
     */
    private fun startCompass() {
        resetState()
        setupSensor()
        sensorManager?.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        uiHandler.postDelayed(rotateTask, 50L)
    }

    /**
     * ExitEvent shows the login button again. GoldUpdateEvent, which LoginCallback posts after a
     * successful login, hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: ExitEvent?) {
        viewBinding.btLogin2.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: GoldUpdateEvent?) {
        viewBinding.btLogin2.visibility = View.GONE
    }

    /**
     * When the event has no calendar, only selectedDate changes (to null) and the shown date stays
     * as it was.
     */
    private fun onDateSelected(event: DateSelectEvent) {
        val calendar = event.calendar
        selectedDate = calendar
        if (calendar != null) {
            setDate(calendar.year, calendar.month, calendar.day)
            selectedYear = event.year
            selectedMonth = event.month
            selectedDay = event.day
        }
    }

    /**
     * Rebuilds the top panel from the entry whose mid is "17". Everything optional is first hidden
     * or removed, then each sub type decides what is shown again. Any exception is caught and
     * printed, which can leave the panel partly built.
     */
    private fun showSubTypes(list: ArrayList<NativeNewsTreeBean.DataDTO>?) {
        if (list != null) {
            try {
                for (dto in list) {
                    if ("17" == dto.mid) {
                        viewBinding.recyclerView.visibility = View.GONE
                        viewBinding.newsTitleLayout.visibility = View.GONE
                        viewBinding.topView.zejiBt.visibility = View.GONE
                        // Removes childCount - 4 views starting at insertIndex, so four views
                        // remain. For example, with 7 children the views at indices 1 to 3 are
                        // removed.
                        viewBinding.topBg.removeViews(insertIndex, viewBinding.topBg.childCount - 4)
                        dataCache?.remove("zejiAd")
                        dataCache?.remove("zeji3Ad")
                        for (subType in dto.sub_types) {
                            // A sub type with disp "1" whose version and channel match is skipped
                            // and adds nothing; for 17009 it also hides the top-right ad slot. All
                            // other sub types fall through to the mid checks below.
                            if ("1" == subType.disp && AppHelper.matchesVersionChannel(subType.vcode, subType.channel)) {
                                if ("17003" == subType.mid) {
                                    continue
                                }
                                if ("17009" == subType.mid) {
                                    compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.top_right_ad_layout)
                                        ?.visibility = View.GONE
                                }
                                continue
                            }
                            if ("17004" == subType.mid) {
                                viewBinding.topView.zejiBt.visibility = View.VISIBLE
                                // Shows the zeji button and caches this sub type under the zejiAd
                                // key.
                                dataCache?.put("zejiAd", subType as Serializable)
                                continue
                            }
                            // Each added view goes in at insertIndex and pushes earlier ones down,
                            // so sub types later in the list end up higher. For example, 17005
                            // followed by 17008 places the native ad layout above the compass
                            // layout.
                            if ("17005" == subType.mid) {
                                viewBinding.topBg.addView(compassLayout, insertIndex)
                                continue
                            }
                            if ("17008" == subType.mid) {
                                viewBinding.topBg.addView(nativeAdLayout, insertIndex)
                                continue
                            }
                            if ("17006" == subType.mid) {
                                subTypeView?.findViewById<TextView>(R.id.layout3_title)?.text = subType.typename
                                // The grid is attached only when there are entries, and tapping an
                                // item opens the entry at that position.
                                if (!subType.sub_datas.isNullOrEmpty()) {
                                    val gridAdapter = GridAdapter(context, subType.sub_datas) { position ->
                                        onGridItemClick(subType, position)
                                    }
                                    subTypeView?.findViewById<MyGridView>(R.id.gridView)?.adapter = gridAdapter
                                    viewBinding.topBg.addView(subTypeView, insertIndex)
                                }
                                continue
                            }
                            if ("17007" == subType.mid) {
                                viewBinding.recyclerView.visibility = View.VISIBLE
                                // Brings back the news list and its title, which were hidden at
                                // the start of this pass.
                                viewBinding.newsTitleLayout.visibility = View.VISIBLE
                                continue
                            }
                            // Only the first entry is used: its images field is loaded as the
                            // animation, and a load failure hides the view again.
                            if ("17010" == subType.mid) {
                                val subDatas = subType.sub_datas
                                if (!subDatas.isNullOrEmpty()) {
                                    viewBinding.lightAnimate.visibility = View.VISIBLE
                                    viewBinding.lightAnimate.setAnimationFromUrl(subDatas[0].images, "light")
                                    viewBinding.lightAnimate.setFailureListener {
                                        viewBinding.lightAnimate.visibility = View.GONE
                                    }
                                    viewBinding.lightAnimate.playAnimation()
                                    viewBinding.lightAnimate.setOnClickListener(
                                        LightClickListener(viewBinding.lightAnimate, 800L, this, subDatas)
                                    )
                                }
                                continue
                            }
                            // Caches the sub type, shows the top-right slot and restarts the
                            // carousel with a fresh index of 0. If the top_right_ad view is
                            // missing, the carousel runs but shows nothing.
                            if ("17009" == subType.mid) {
                                try {
                                    dataCache?.put("zeji3Ad", subType as Serializable)
                                    val topRightAd =
                                        compassLayout?.findViewById<ImageView>(com.mm.calendar.wnl.R.id.top_right_ad)
                                    compassLayout?.findViewById<View>(com.mm.calendar.wnl.R.id.top_right_ad_layout)
                                        ?.visibility = View.VISIBLE
                                    bannerCarousel?.let { uiHandler.removeCallbacks(it) }
                                    val carousel = BannerCarousel(topRightAd, subType, IntRef(), this)
                                    bannerCarousel = carousel
                                    uiHandler.post(carousel)
                                } catch (e: Exception) {
                                    e.printStackTrace()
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

    /**
     * position is zero-based and indexes sub_datas directly, while the logged number is one-based,
     * so position 0 is tracked as HL_BOX_1.
     */
    private fun onGridItemClick(subType: NativeNewsTreeBean.DataDTO.SubTypesDTO, position: Int) {
        BrowserActivity.openUrl(
            context,
            subType.sub_datas[position].url,
            subType.sub_datas[position].appname
        )
        val index = position + 1
        AppHelper.trackEvent("HL_BOX_" + index, "黄历_趋吉避凶_" + index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(str: String) {
        Constants.eventName == str
    }

    /**
     * Only stores the date and starts the load. The views are updated later, when the yellowData
     * observer calls showLunar.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        lunarViewModel.loadYellowList(year, month, day)
    }

    /**
     * Fills the yi/ji texts, the title lines, the compass panel fields and the hour grid from one
     * Lunar. The fo data is requested for year, month and day even when lunar is null, with both
     * numbers zero-padded: month 3 and day 7 give "03" and "07". An exception is printed and stops
     * the update at the failing step.
     */
    private fun showLunar(lunar: Lunar?) {
        try {
            if (lunar != null) {
                lunarInfo = lunar
                // A list text such as "[a, b]" becomes "a  b": the brackets are dropped and the
                // comma turns into a space next to the existing one.
                viewBinding.yijiView.yi.text = lunar.getDayYi().toString()
                    .replace("[", "").replace("]", "").replace(",", " ")
                viewBinding.yijiView.ji.text = lunar.getDayJi().toString()
                    .replace("[", "").replace("]", "").replace(",", " ")
                viewBinding.topView.lunar.text =
                    lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()
                val lunarText = viewBinding.topView.lunar
                // Loads the font from assets on every call.
                lunarText.typeface = Typeface.createFromAsset(context?.assets, "songti.otf")
                viewBinding.topView.lunarYear.text =
                    lunar.getYearInGanZhi() + lunar.getYearShengXiao() + "年 " + lunar.getMonthInGanZhi() + "月 " +
                            lunar.getDayInGanZhi() + "日\u3000星期" + lunar.getWeekInChinese()
                val eightChar = lunar.getEightChar()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.xingxiu)?.text =
                    lunar.getXiu() + lunar.getZheng() + lunar.getAnimal()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.jianchu)?.text =
                    lunar.getZhiXing() + "日"
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.chongsha)?.text =
                    "冲" + lunar.getDayChongDesc() + "煞" + lunar.getDaySha()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.wuxing)?.text =
                    eightChar.getDayWuXing()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.hdjr)?.text =
                    lunar.getDayTianShen() + lunar.getDayTianShenType()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.baiji)?.text =
                    lunar.getPengZuGan() + "  " + lunar.getPengZuZhi()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.caishen)?.text =
                    lunar.getDayPositionCaiDesc()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.fushen)?.text =
                    lunar.getDayPositionFuDesc()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.xishen)?.text =
                    lunar.getDayPositionXiDesc()
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.taishen)?.text =
                    lunar.getDayPositionTai()

                // Two names per line: a space after even entries, a line break after odd ones
                val jiShenList = lunar.getDayJiShen().toString()
                    .replace("[", "").replace("]", "").split(",")
                val jiShenBuilder = StringBuilder()
                // Items after the first keep the leading space left by split. For "[a, b, c]" the
                // pieces are "a ", " b" plus a line break, and " c ", and the whole text is then
                // prefixed with one more space.
                for (i in 0..jiShenList.size - 1) {
                    if (i % 2 != 0) {
                        jiShenBuilder.append(jiShenList[i] + "\n")
                    } else {
                        jiShenBuilder.append(jiShenList[i] + " ")
                    }
                }
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.jishen)?.text =
                    " " + jiShenBuilder

                val xiongShenList = lunar.getDayXiongSha().toString()
                    .replace("[", "").replace("]", "").split(",")
                val xiongShenBuilder = StringBuilder()
                for (i in 0..xiongShenList.size - 1) {
                    if (i % 2 != 0) {
                        xiongShenBuilder.append(xiongShenList[i] + "\n")
                    } else {
                        xiongShenBuilder.append(xiongShenList[i] + " ")
                    }
                }
                compassLayout?.findViewById<TextView>(com.mm.calendar.wnl.R.id.xiongshen)?.text =
                    " " + xiongShenBuilder

                // The grid has 12 spans, so the 12 hour entries fill one row when each takes one
                // span. Tapping any entry opens ShiChenActivity with the whole day's list.
                val newBean = buildHours(lunar)
                val shichenAdapter = ShichenAdapter(context, newBean.hours) { }
                shichenAdapter.addChildClickViewIds(R.id.root)
                shichenAdapter.setOnItemChildClickListener { _, _, _ ->
                    ShiChenActivity.start(requireActivity(), newBean)
                    AppHelper.trackEvent("HL_SHICHEN_AREA", "黄历_时辰宜忌区域")
                }
                val layoutManager = GridLayoutManager(BaseApplication.getContext(), 12)
                viewBinding.yijiView.layout2RecyclerView.layoutManager = layoutManager
                viewBinding.yijiView.layout2RecyclerView.adapter = shichenAdapter
            }
            val monthText = CalendarHelper.formatTwoDigits(month)
            val dayText = CalendarHelper.formatTwoDigits(day)
            val date = year.toString() + "-" + monthText + "-" + dayText
            lunarViewModel.loadFoData(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // One entry for each of the twelve two-hour periods of the day
    private fun buildHours(lunar: Lunar): YellowBean3.DataBean.ListBean {
        val hours: MutableList<YellowBean3.DataBean.ListBean.HoursBean> = ArrayList()
        for (i in 0..11) {
            // Hour i*2 at minute 5 picks a moment inside each period: i = 0 gives 00:05 and i = 11
            // gives 22:05. shichenTimeRanges and shichenNames must each hold at least twelve
            // entries.
            val timeLunar = Lunar.fromYmdHms(lunar.getYear(), lunar.getMonth(), lunar.getDay(), i * 2, 5, 0)
            val bean = YellowBean3.DataBean.ListBean.HoursBean()
            bean.setShike(CalendarHelper.shichenTimeRanges[i])
            bean.setJixiong(timeLunar.getTimeTianShenLuck())
            // Joins the hour's stem with the period name after 时 is removed from it.
            bean.setShichen(timeLunar.getTimeGan() + CalendarHelper.shichenNames[i].replace("时", ""))
            bean.setShengxiao(timeLunar.getTimeChongShengXiao())
            bean.setShafang(timeLunar.getTimeSha())
            bean.setCaixi(" 财神-" + timeLunar.getTimePositionCaiDesc() + " 福神-" + timeLunar.getTimePositionFuDesc())
            bean.setYi(
                timeLunar.getTimeYi().toString().replace("[", "").replace("]", "").replace(",", " ")
            )
            bean.setJi(
                timeLunar.getTimeJi().toString().replace("[", "").replace("]", "").replace(",", " ")
            )
            hours.add(bean)
        }
        val listBean = YellowBean3.DataBean.ListBean()
        listBean.setHours(hours)
        return listBean
    }

    /**
     * Uses two separate when blocks. The first handles the compass, yi/ji, zeji and yellow buttons
     * and runs only with an attached activity; the second handles the rest. Any exception from a
     * handler is caught and printed.
     */
    override fun onClick(v: View) {
        try {
            if (attachedActivity != null) {
                when (v.id) {
                    // The four panel areas all open the compass and differ only in the tracked
                    // event.
                    R.id.caishen_layout, com.mm.calendar.wnl.R.id.context_layout, R.id.fushen_layout, R.id.xishen_layout -> {
                        openCompass()
                        when (v.id) {
                            R.id.caishen_layout ->
                                AppHelper.trackEvent("HL_LUOPANAREA_CAISHEN", "黄历_罗盘区域_财神")
                            com.mm.calendar.wnl.R.id.context_layout ->
                                AppHelper.trackEvent("HL_LUOPANAREA_LUOPANENTER", "黄历_罗盘区域_罗盘入口")
                            R.id.fushen_layout ->
                                AppHelper.trackEvent("HL_LUOPANAREA_FUSHEN", "黄历_罗盘区域_福神")
                            R.id.xishen_layout ->
                                AppHelper.trackEvent("HL_LUOPANAREA_XISHEN", "黄历_罗盘区域_喜神")
                        }
                    }

                    // The yi, ji and modern-text buttons all open the detail page with category 0,
                    // subject to the daily limit in openYijiDetail.
                    com.mm.calendar.wnl.R.id.ji_layout, com.mm.calendar.wnl.R.id.xiandaiwen, com.mm.calendar.wnl.R.id.yi_layout -> {
                        if (v.id == com.mm.calendar.wnl.R.id.xiandaiwen) {
                            AppHelper.trackEvent("HL_LUOPANAREA_XDMORE", "黄历_罗盘区域_查看现代文")
                        } else {
                            AppHelper.trackEvent("HL_YIJI_AREA", "黄历_宜忌信息区域")
                        }
                        openYijiDetail(0)
                    }

                    com.mm.calendar.wnl.R.id.zeji_bt -> {
                        ZeJiNewActivity.start(
                            attachedActivity,
                            selectedYear, selectedMonth, selectedDay
                        )
                        AppHelper.trackEvent("HL_YIJI_ZEJI", "黄历_宜忌信息区域_择吉日")
                    }

                    com.mm.calendar.wnl.R.id.yellow_bt2 -> {
                        openCompass()
                        AppHelper.trackEvent("HL_LUOPANAREA_HDJR", "黄历_罗盘区域_黄道吉日")
                    }

                    com.mm.calendar.wnl.R.id.yellow_bt5 -> {
                        openCompass()
                        AppHelper.trackEvent("HL_LUOPANAREA_JRTS", "黄历_罗盘区域_今日胎神")
                    }

                    com.mm.calendar.wnl.R.id.yellow_bt6 -> {
                        openCompass()
                        AppHelper.trackEvent("HL_LUOPANAREA_PZBJ", "黄历_罗盘区域_彭祖百忌")
                    }

                    com.mm.calendar.wnl.R.id.yellow_bt7 -> {
                        openCompass()
                        AppHelper.trackEvent("HL_LUOPANAREA_JSJQ", "黄历_罗盘区域_吉神宜趋")
                    }

                    com.mm.calendar.wnl.R.id.yellow_bt8 -> {
                        openCompass()
                        AppHelper.trackEvent("HL_LUOPANAREA_XSYJ", "黄历_罗盘区域_凶神宜忌")
                    }

                    else -> {
                    }
                }
            }
            when (v.id) {
                R.id.bt_login2 -> {
                    if (attachedActivity != null) {
                        // Login starts only when no user is stored, but the event is tracked in
                        // both cases.
                        if (UserUtils.getInstance().user == null) {
                            LoginUtil.login(
                                attachedActivity as Activity,
                                3,
                                LoginCallback(),
                                "黄历_登陆按钮"
                            )
                        }
                        AppHelper.trackEvent("HL_LOGIN", "黄历_登录入口")
                    }
                }

                R.id.fl_current -> {
                    // Returns to the date from the last DateSelectEvent and scrolls the top panel
                    // back to its start.
                    setDate(selectedYear, selectedMonth, selectedDay)
                    viewBinding.topBg.scrollTo(0, 0)
                }

                R.id.go_toutiao -> {
                    EventBus.getDefault().post("SwitchToCalendar")
                    AppHelper.trackEvent("HL_TOP_LEFT", "黄历_顶部左上角")
                }

                R.id.light_close -> viewBinding.lightAnimate.visibility = View.GONE

                com.mm.calendar.wnl.R.id.lunar -> {
                    // Starts from the current time and overwrites the date fields. Months are
                    // zero-based in java.util.Calendar, so shown month 3 becomes 2, and the
                    // callback adds 1 back.
                    val cale = java.util.Calendar.getInstance()
                    cale.set(java.util.Calendar.DAY_OF_MONTH, day)
                    cale.set(java.util.Calendar.MONTH, month - 1)
                    cale.set(java.util.Calendar.YEAR, year)
                    showCalendarDialog(cale, -1, -1) { _, calendar, _, _ ->
                        setDate(
                            calendar.get(java.util.Calendar.YEAR),
                            calendar.get(java.util.Calendar.MONTH) + 1,
                            calendar.get(java.util.Calendar.DAY_OF_MONTH)
                        )
                    }
                }

                com.mm.calendar.wnl.R.id.next_left -> {
                    // Moves one day back or forward from the shown date with the calendar library,
                    // which handles month and year boundaries; setDate then reloads the data.
                    val preCalendar = CalendarUtil.getPreCalendar(Calendar(year, month, day))
                    setDate(preCalendar.year, preCalendar.month, preCalendar.day)
                    AppHelper.trackEvent("HL_NL_AREA", "黄历_农历区域")
                }

                com.mm.calendar.wnl.R.id.next_right -> {
                    val nextCalendar = CalendarUtil.getNextCalendar(Calendar(year, month, day))
                    setDate(nextCalendar.year, nextCalendar.month, nextCalendar.day)
                    AppHelper.trackEvent("HL_NL_AREA", "黄历_农历区域")
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // After the free views of the day are used up, further views need a rewarded video
    private fun openYijiDetail(categoryId: Int) {
        // Trace for one day: the first call stores today with count 0 and opens the page. The
        // second call finds 0, stores 1 and opens. The third finds 1 and shows the unlock dialog
        // instead. After a rewarded video the count is -1000, so about a thousand more views open
        // that day. A new day resets the count to 0.
        val currentString = DateUtil.formatNow("yyyy-MM-dd")
        if (currentString == PrefsHelper.getString(moreTimeKey)) {
            var cacheTime =
                PrefsHelper.getInt(moreCountKey, 0)
            if (cacheTime > 0) {
                unlockDialog = CalendarDialog(
                    activity, "解锁查看次数",
                    "免费次数已用完，观看视频可<strong><myfont color='#E04E4B' size='62px'>无限次</myfont></strong>查看",
                    "看视频解锁"
                ) { view -> onUnlockClick(view) }
                unlockDialog?.show()
                return
            }
            cacheTime++
            PrefsHelper.putInt(moreCountKey, cacheTime)
        } else {
            PrefsHelper.putString(moreTimeKey, currentString)
            PrefsHelper.putInt(moreCountKey, 0)
        }

        BrowserActivity.openUrl(
            attachedActivity,
            Constants.cdnBaseUrl + "tools/yijixiangqing/index.html?year=" + year + "&" +
                    "month=" + month + "&day=" + day + "&id=" + categoryId, ""
        )
    }

    /**
     * Dismisses the dialog first. After the reward callback, the count is set to -1000 and the
     * detail page opens without the id parameter. Nothing happens while rewardAd has not been
     * created.
     */
    private fun onUnlockClick(view: View?) {
        unlockDialog?.dismiss()
        rewardAd?.showRewardVideo(object : RewardVideoHelper.RewardListener {
            override fun onRewardedVideoAd(isMust: Boolean) {
                PrefsHelper.putInt(moreCountKey, -1000)
                BrowserActivity.openUrl(
                    attachedActivity,
                    Constants.cdnBaseUrl + "tools/yijixiangqing/index.html?year=" + year + "&" +
                            "month=" + month + "&day=" + day, ""
                )
            }
        })
    }

    /**
     * Passes the three direction texts in a fixed order; each is null until showLunar has received
     * data.
     */
    private fun openCompass() {
        CompassActivity.start(
            attachedActivity,
            arrayOf<String?>(
                lunarInfo?.getDayPositionCaiDesc(),
                lunarInfo?.getDayPositionFuDesc(),
                lunarInfo?.getDayPositionXiDesc()
            )
        )
    }

    /**
     * Stops everything that outlives the view: EventBus delivery, both ad holders, the carousel
     * callbacks and the sensor. Clearing the shared compassView and setting isPaused make any
     * queued rotateTask return without drawing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        bannerAd?.destroy()
        nativeAd?.destroy()
        bannerCarousel?.let { uiHandler.removeCallbacks(it) }
        isPaused = true
        sensorManager?.unregisterListener(sensorListener)
        compassView = null
    }

    /**
     * Registers the sensor only when the fragment is visible. onHiddenChanged covers the other
     * order by registering when the fragment is shown again while resumed.
     */
    override fun onResume() {
        super.onResume()
        bannerAd?.resume()
        bannerAd?.loadAd()
        isPaused = false
        if (!isHidden) sensorManager?.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isPaused = hidden
        if (hidden) {
            sensorManager?.unregisterListener(sensorListener)
        } else if (isResumed) {
            sensorManager?.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /**
     * Setting the shared flag stops sensor events from posting rotateTask, and any run already
     * queued draws nothing.
     */
    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
        isPaused = true
        sensorManager?.unregisterListener(sensorListener)
    }

    /**
     * Compass state kept here is shared by every instance of the fragment. The sensor listener
     * writes targetAzimuth, and rotateTask moves currentAzimuth towards it.
     */
    companion object {
        val UNIT_SCALE = 1.0f //每次旋转转动，度数
        var sensorManager: SensorManager? = null
        var sensor: Sensor? = null
        var currentAzimuth = 0f
        var targetAzimuth = 0f //一个角度值
        var interpolator: AccelerateInterpolator? = null
        /**
         * A Handler created without arguments binds to the looper of the thread that first
         * initialises this companion object.
         */
        val mainHandler = Handler()
        var isPaused = true
        var compassView: CompassView? = null

        private val sensorListener: SensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // values[0] is negated and then mapped into 0 to 360; for example, a reading of 90
                // gives -90 and then 270.
                val azimuth = event.values[0] * -1.0f
                targetAzimuth = normalizeAzimuth(azimuth)
                // Each sensor event posts one rotateTask run, so the dial takes one small step per
                // event.
                if (!isPaused) {
                    mainHandler.post(rotateTask)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            }
        }

        private var rotateTask: Runnable = Runnable {
            // Example: current 10, target 350. The gap of 340 is over 180, so the target becomes
            // -10 and the gap -20. diff is clamped to -1, so the 0.3 input is used;
            // AccelerateInterpolator squares it to 0.09, and current becomes 10 - 20 × 0.09 = 8.2.
            if (compassView != null && !isPaused && currentAzimuth != targetAzimuth) {
                var target = targetAzimuth
                // Take the shorter way round when the gap exceeds 180 degrees.
                if (target - currentAzimuth > 180.0f) {
                    target -= 360.0f
                } else if (target - currentAzimuth < -180.0f) {
                    target += 360.0f
                }
                var diff = target - currentAzimuth
                if (Math.abs(diff) > UNIT_SCALE) {
                    diff = if (diff > 0.0f) UNIT_SCALE else UNIT_SCALE * -1.0f
                }
                // interpolator is set only by resetState, so rotateTask has to run after
                // startCompass.
                currentAzimuth = normalizeAzimuth(
                    currentAzimuth + (target - currentAzimuth) * interpolator!!.getInterpolation(
                        if (Math.abs(diff) > UNIT_SCALE) 0.4f else 0.3f
                    )
                )
                compassView?.setState(currentAzimuth, 0, 0, 0, -1)
            }
        }

        /**
         * Called from startCompass. Clearing isPaused here lets the first posted rotateTask and
         * the sensor events go ahead.
         */
        private fun resetState() {
            currentAzimuth = 0f
            targetAzimuth = 0f
            interpolator = AccelerateInterpolator()
            isPaused = false
        }

        private fun setupSensor() {
            // Stores the system SensorManager and the default orientation sensor in the shared
            // fields that every register and unregister call uses.
            sensorManager = App.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_FINE
            criteria.isAltitudeRequired = false
            criteria.isBearingRequired = false
            criteria.isCostAllowed = true
            criteria.powerRequirement = Criteria.POWER_LOW
        }

        /**
         * Adds 720 before taking the remainder, so inputs from -720 upwards land in 0 to 360: -90
         * gives 270 and 370 gives 10.
         */
        private fun normalizeAzimuth(angle: Float): Float {
            return (angle + 720) % 360
        }
    }

    /**
     * Stores the returned token, sets the scoreIsChange flag and posts GoldUpdateEvent, which
     * hides the login button in every registered LunarFragment. dataBean must be non-null on
     * success.
     */
    class LoginCallback : LoginListener2 {
        override fun loginSuccess(dataBean: LoginBean2.DataBean?) {
            ToastUtils.showShort("登录成功")
            val user = UserUtils.getInstance()
            user.setToken(dataBean!!.token)
            PrefsHelper.putBoolean("scoreIsChange", true)
            EventBus.getDefault().post(GoldUpdateEvent())
        }

        override fun loginFailure(e: Exception?) {
            ToastUtils.showShort(e?.message)
        }
    }

    class LightClickListener(
        val view: View,
        val time: Long,
        val fragment: LunarFragment,
        val list: List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO>
    ) : View.OnClickListener {
        /**
         * Uses the same 800 ms guard as the fo row, and always opens the first entry of the list
         * it was built with.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = now
                BrowserActivity.openUrl(
                    fragment.context,
                    list[0].url, list[0].appname
                )
                AppHelper.trackEvent("HL_QIFU_LIGHT", "黄历_祈福灯")
            }
        }
    }

    // Shows the entries one after another in the top right ad slot, every five seconds
    class BannerCarousel(
        val view: ImageView?,
        val dto: NativeNewsTreeBean.DataDTO.SubTypesDTO,
        val index: IntRef,
        val fragment: LunarFragment
    ) : Runnable {
        /**
         * Example with three entries: runs show indices 0, 1 and 2, and the next run finds 3 past
         * the end and restarts at 0. With one entry it is shown once and never rescheduled.
         * Calling removeCallbacks before postDelayed keeps at most one pending run of this
         * carousel.
         */
        override fun run() {
            if (view != null) {
                if (!dto.sub_datas.isNullOrEmpty()) {
                    if (index.value > dto.sub_datas.size - 1) {
                        index.value = 0
                    }
                    val url = dto.sub_datas[index.value].url
                    val appname = dto.sub_datas[index.value].appname
                    // url and appname are read before the index moves on, so a tap opens the entry
                    // currently shown.
                    view.setOnClickListener { v ->
                        openBanner(fragment, url, appname, v)
                    }
                    ImageLoader.loadImage(fragment.context, dto.sub_datas[index.value].images, view, 0, 0)
                    if (dto.sub_datas.size > 1) {
                        index.value += 1
                        fragment.uiHandler.removeCallbacks(this)
                        fragment.uiHandler.postDelayed(this, 5000L)
                    }
                }
            }
        }

        private fun openBanner(host: LunarFragment, url: String?, appname: String?, v: View?) {
            BrowserActivity.openUrl(
                host.attachedActivity,
                url, appname
            )
            AppHelper.trackEvent("HL_CESUAN_BANNER", "黄历_测算")
        }
    }

    /**
     * Mutable holder that lets the carousel index persist from one run to the next.
     */
    class IntRef(var value: Int = 0)
}
