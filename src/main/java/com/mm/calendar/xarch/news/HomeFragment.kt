/*
 * HomeFragment builds its views in onCreateView and wires them in onViewCreated; initData starts
 * the loads, and their results reach the screen through HomeViewModel's live data. Every calendar
 * selection goes through select. It reloads the month only when the year or month changes, and it
 * hands the day to the shared MainViewModel. Day details are computed on a single background
 * thread and posted back through the main-thread handler. The top-level getScheduler and
 * getViewBinding expose that handler and the binding to those tasks. binding is nulled in
 * onDestroyView, so a result that arrives later must check it for null before touching views.
 */
package com.mm.calendar.xarch.news

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.mm.calendar.utils.PermissionDialogs
import com.mm.common.util.PrefsHelper
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.model.WeatherInfo
import com.mm.module_weather2.util.WeatherHelper
import com.nlf.calendar.Solar
import com.permissionx.guolindev.PermissionX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.databinding.FragmentHomeBinding
import com.mm.calendar.event.DateSelectEvent
import com.mm.calendar.pullmenu.SwipeOpenLayout
import com.mm.calendar.xarch.MainViewModel
import com.mm.common.shareutils.LoginUtil
import com.mm.common.shareutils.UserUtils
import com.mm.common.xarch.base.BaseFragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/**
 * The calendar tab: the month calendar with the server's rest and work days, the picked day's almanac (LunarDetailTask) and the coming
 * holidays, under the pull-down that opens the main screen's day card. Tapping yi/ji shows the
 * picked day on the almanac tab; tapping the month title picks another date to move to, and the
 * back-to-today icon returns. It hands the server's config tree to the other tabs, shows the
 * located weather, the day's 数九 or 伏, and the news tabs under the calendar, and asks for location.
 */
class HomeFragment : BaseFragment() {
    /**
     * Other code reads this only through getViewBinding. It is null between onDestroyView and the
     * next onCreateView.
     */
    internal var binding: FragmentHomeBinding? = null
        private set
    lateinit var swipeLayout: SwipeOpenLayout
    /**
     * onDestroyView drops every pending post here, so none of them runs after the views are
     * released.
     */
    internal val scheduler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs the day tasks one at a time, in the order of selection. It is shut down
     * in onDestroy, not with the view.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val viewModel: HomeViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * This is the last day passed to select. It stays null until the calendar reports its first
     * selection, and until then the yi/ji tap posts only the switch and the month-title tap does
     * nothing.
     */
    private var selected: Calendar? = null

    override fun getPageName(): String = "home"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeBinding.inflate(inflater, container, false)
        this.binding = binding
        swipeLayout = binding.rootLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.yijiView.yiJiLayout.setOnClickListener {
            selected?.let { mainViewModel.almanac.value = DateSelectEvent(it) }
            EventBus.getDefault().post("SwitchToFragment2")
        }
        binding.btLogin.visibility = if (UserUtils.getInstance().user == null) View.VISIBLE else View.GONE
        binding.btLogin.setOnClickListener { LoginUtil.login(activity, 3, LoginResultListener(), "日历_首页登录") }
        viewModel.holidayData.observe(viewLifecycleOwner) { list ->
            val next = list.firstOrNull() ?: return@observe
            binding.yijiView.holidayName.text = next.sub?.firstOrNull()?.festivals ?: ""
            binding.yijiView.holidayTime.text = next.solarday
            binding.yijiView.holidayWeek.text = next.week_str
            // A count of 0 reads as 今天; any other count is shown with 天, e.g. 5 gives "5天".
            binding.yijiView.holidayCount.text = if (next.days == 0) "今天" else "${next.days}天"
        }
        binding.titleBar.monthDayText.setOnClickListener {
            val shown = selected ?: return@setOnClickListener
            val date = java.util.Calendar.getInstance()
            // The calendar view's months run 1 to 12, while java.util.Calendar's run 0 to 11.
            // Hence the -1 here and the +1 when scrolling to the picked date.
            date.set(shown.year, shown.month - 1, shown.day)
            showCalendarDialog(date, -1, -1) { _, picked, _, _ ->
                binding.calendarLayout.calendarView.scrollToCalendar(
                    picked.get(java.util.Calendar.YEAR), picked.get(java.util.Calendar.MONTH) + 1, picked.get(java.util.Calendar.DAY_OF_MONTH))
            }
        }
        viewModel.monthData.observe(viewLifecycleOwner) { month ->
            val marks = HashMap<String, Calendar>()
            // Days with status 0 get no mark. Status 2 is marked 班, and any other non-zero status
            // is marked 休. Each mark is keyed by the day's toString.
            month.list?.filter { it.holiday_status != 0 }?.forEach {
                val day = Calendar(it.gregorian_year, it.gregorian_month, it.gregorian_day)
                day.scheme = if (it.holiday_status == 2) "班" else "休"
                marks[day.toString()] = day
            }
            binding.calendarLayout.calendarView.setSchemeDate(marks)
        }
        viewModel.treeAdData.observe(viewLifecycleOwner) { mainViewModel.newsList.value = it }
        binding.titleBar.currentImage.setOnClickListener { binding.calendarLayout.calendarView.scrollToCurrent() }
        // The news fragment is added only on first creation. After a restore, the child fragment
        // manager brings back the one it had.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(binding.newsContainer.id, NewsTabFragment()).commit()
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding.calendarLayout.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {}

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) = select(calendar)
        })
    }

    override fun initData() {
        // Holidays are counted from today's date, not from the selected day.
        viewModel.loadDayHoliday(DateUtil.formatNow("yyyy-MM-dd"))
        viewModel.loadTreeAd()
        // This call passes null and only shows whatever located weather is already stored. Later
        // updates arrive as WeatherInfo events on the main thread.
        showLocatedWeather(null)
        // asked until granted, unless the user said no (LocationPermissionCallback stores -1)
        if (!PermissionX.isGranted(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
            && PrefsHelper.getLong("locate_permission_time", 0L) != -1L) {
            PermissionDialogs.showLocationPermissionDialog(requireActivity(), LocationPermissionCallback())
        }
    }

    override fun onResume() {
        super.onResume()
        // the week's first day from the settings: startSun 0 is Sunday, 1 Monday
        val calendarView = binding?.calendarLayout?.calendarView ?: return
        // The setting is read on every resume, so a change made in settings shows when the user
        // comes back.
        if (PrefsHelper.getInt("startSun", 0) == 0) calendarView.setWeekStarWithSun() else calendarView.setWeekStarWithMon()
    }

    /** The located place's current weather, saved by the main screen's weather fetch. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLocatedWeather(info: WeatherInfo?) {
        // When no located city is stored, the weather texts are left as they were.
        val located = LitePal.where("isLocated = ?", "1").findFirst(CityWeather::class.java) ?: return
        binding?.yijiView?.weatherTv?.text = WeatherHelper.getWeatherText(located.weather)
        // whole degrees, as the weather tab shows them
        binding?.yijiView?.currentTemp?.text = located.temperature.split(".")[0].removeSuffix("°") + "°"
    }

    private fun select(calendar: Calendar) {
        // With no earlier selection, null differs from any year, so the first selection loads its
        // month. For example, moving from 2024-03-05 to 03-20 loads nothing, while moving to 04-01
        // loads April.
        if (selected?.year != calendar.year || selected?.month != calendar.month) {
            viewModel.loadCalendarData(calendar.year, calendar.month, calendar.day)
        }
        selected = calendar
        binding?.titleBar?.monthDayText?.text = "${calendar.year}年${calendar.month}月"
        binding?.titleBar?.currentImage?.visibility = if (calendar.isCurrentDay) View.GONE else View.VISIBLE
        val lunar = Solar.fromYmd(calendar.year, calendar.month, calendar.day).lunar
        // shuJiu is tried first and fu second. When neither applies to the day, jiu is null and
        // both the text row and its divider are hidden.
        val jiu = lunar.shuJiu?.toFullString() ?: lunar.fu?.toFullString()
        binding?.yijiView?.txJiu?.text = jiu
        val jiuShown = if (jiu == null) View.GONE else View.VISIBLE
        binding?.yijiView?.jiuLayout?.visibility = jiuShown
        binding?.yijiView?.jiuLine?.visibility = jiuShown
        // The task runs off the main thread and receives this fragment. The functions at the end
        // of the file expose the fragment's handler and binding to it.
        executor.execute(LunarDetailTask(calendar.year, calendar.month, calendar.day, this, calendar))
        // Every selection, whether tapped or scrolled to, updates the almanac day that the other
        // tabs share.
        mainViewModel.almanac.value = DateSelectEvent(calendar)
    }

    fun closeMenu() {
        // swipeLayout is set in onCreateView, so calling this earlier throws.
        swipeLayout.collapse()
    }

    fun resetMenu() {
        swipeLayout.reset()
    }

    fun getHostActivity(): Activity? = activity

    override fun onDestroyView() {
        scheduler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The executor outlives the view, so a task queued just before onDestroyView can finish
        // while binding is null.
        executor.shutdown()
        super.onDestroy()
    }
}

/** The main-thread handler that the home tab's tasks post their results to. */
internal fun getScheduler(fragment: HomeFragment): Handler = fragment.scheduler

/** The home tab's views, or null once they are gone. */
internal fun getViewBinding(fragment: HomeFragment): FragmentHomeBinding? = fragment.binding
