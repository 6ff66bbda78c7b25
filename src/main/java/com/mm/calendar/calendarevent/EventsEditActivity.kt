/*
 * Creates a new calendar event or edits an existing AlarmBean, holding a title, a start time, a
 * repeat rule and a reminder label. The companion start() passes an optional bean as the
 * "AlarmBean" extra, and initData uses it to choose between edit mode and create mode. onClick
 * opens bottom-sheet pickers that write their choice back into on-screen TextViews. On confirm,
 * those TextViews are read back, the bean is saved or updated, and onSaveResult notifies listeners
 * and schedules alarms. The time TextView is the shared state: it holds "yyyy-MM-dd HH:mm" text
 * that the picker splits apart and the confirm step parses.
 */
package com.mm.calendar.calendarevent

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import widget.dialog.bottom.BottomDialog
import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView
import com.mm.calendar.R
import com.mm.calendar.activity.BaseActivity
import com.mm.calendar.alarm.AlarmScheduler
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.view.SelectorGroup
import com.mm.calendar.view.SelectorMoney
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.calendar.utils.CalendarHelper
import com.mm.common.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class EventsEditActivity : BaseActivity<BasePresenter<*, *>, Marker>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_event_edit
    }

    /**
     * Non-null only in edit mode; it is set once in initData and read again when the user
     * confirms.
     */
    private var alarm: AlarmBean? = null

    override fun initView() {
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { v: View? -> onBackClick(v) }
        val tvTitle = findViewById<TextView>(R.id.title)
        tvTitle.text = "创建日程"
        tvTitle.setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.right_bt).visibility = View.GONE

        // With no "AlarmBean" extra this is null, and the screen stays in create mode.
        alarm = intent.getParcelableExtra("AlarmBean")
        if (alarm != null) {
            tvTitle.text = "编辑日程"
            findViewById<EditText>(R.id.event_title).setText(alarm!!.title)
            findViewById<TextView>(R.id.rrule).text = alarm!!.rrule
            alarm!!.alam?.let { findViewById<TextView>(R.id.alam).text = it }
            val formatTime = DateUtil.formatTime(alarm!!.time, "yyyy-MM-dd HH:mm")
            findViewById<TextView>(R.id.time).text = formatTime
        }
        if (alarm == null) {
            // Default start time: five minutes from now
            val time = System.currentTimeMillis() + 1000 * 60 * 5
            // The pattern must match the one parsed at confirm time and the space/dash/colon
            // splitting done in the time_layout branch.
            val formatTime = DateUtil.formatTime(time, "yyyy-MM-dd HH:mm")
            findViewById<TextView>(R.id.time).text = formatTime
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.alam_layout -> {
                val bottomDialog = BottomDialog.create(supportFragmentManager)
                bottomDialog.setConvertListener { v: View? ->
                    setupAlarmDialog(
                        bottomDialog,
                        v!!
                    )
                }
                    .setLayoutRes(R.layout.dialog_event_alma)
                    .setDimAmount(0.2f)
                    .setCancelOutside(true)
                bottomDialog.show()
            }
            R.id.rrule_layout -> {
                val bottomDialog = BottomDialog.create(supportFragmentManager)
                bottomDialog.setConvertListener { v: View? ->
                    setupRruleDialog(
                        bottomDialog,
                        v!!
                    )
                }
                    .setLayoutRes(R.layout.dialog_event_rrule)
                    .setDimAmount(0.2f)
                    .setCancelOutside(true)
                bottomDialog.show()
            }
            // Rebuilds a Calendar from the displayed text, splitting on " " then on "-" and ":".
            // Text not in that shape throws here.
            R.id.time_layout -> {
                val time = findViewById<TextView>(R.id.time).text
                val split = time.split(" ")
                val first = split[0]
                val ymd = first.split("-")
                val calendar = Calendar.getInstance()
                calendar[Calendar.DAY_OF_MONTH] = ymd[2].toInt()
                // Calendar months are zero-based, so a displayed month "03" becomes 2.
                calendar[Calendar.MONTH] = ymd[1].toInt() - 1
                calendar[Calendar.YEAR] = ymd[0].toInt()
                // Hour and minute are not set on the calendar; they go to the picker separately,
                // so "09:07" yields 9 and 7.
                val hm = split[1].split(":")
                showDatePicker(
                    calendar, hm[0].toInt(), hm[1].toInt()
                ) { selected, calendar1, nextMonthDrawInfo, dialog ->
                    onTimeSet(
                        selected, calendar1,
                        nextMonthDrawInfo, dialog
                    )
                }
            }
            // An empty title stops here with a toast, and nothing is saved.
            R.id.bt_ok -> {
                val et = findViewById<EditText>(R.id.event_title).text.toString()
                if (TextUtils.isEmpty(et)) {
                    ToastUtils.showShort("事件标题不能为空")
                    return
                }
                // Converts the displayed text back to epoch milliseconds for AlarmBean.time.
                val time = DateUtil.parseTime(
                    "yyyy-MM-dd HH:mm",
                    findViewById<TextView>(R.id.time).text.toString()
                )
                if (alarm == null) {
                    val bean = AlarmBean()
                    bean.title = et
                    bean.time = time
                    bean.rrule = findViewById<TextView>(R.id.rrule).text.toString()
                    bean.alam = findViewById<TextView>(R.id.alam).text.toString()
                    // The Boolean from save() goes straight to onSaveResult as the success flag.
                    val result = bean.save()
                    onSaveResult(result, bean, "创建")
                } else {
                    alarm!!.title = et
                    alarm!!.time = time
                    alarm!!.rrule = findViewById<TextView>(R.id.rrule).text.toString()
                    alarm!!.alam = findViewById<TextView>(R.id.alam).text.toString()
                    // The edited event's old alarms are disarmed before onSaveResult arms the new ones.
                    AlarmScheduler.cancel(this, alarm!!.id)
                    // result is true when update reports 0, so it is negated on the next line. A
                    // non-zero return counts as success. alarm.id must be non-null here or the !!
                    // throws.
                    val result = alarm!!.update(alarm!!.id!!.toLong()) == 0
                    onSaveResult(!result, alarm!!, "修改")
                }
            }
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Takes year, month and day from the calendar and hour and minute from the picker data. It
     * writes month and day without zero padding, but pads hour and minute to two digits.
     */
    private fun onTimeSet(
        selected: Boolean,
        calendar: Calendar,
        nextMonthDrawInfo: GregorianLunarCalendarView.CalendarData,
        dialog: Dialog
    ) {
        val year = calendar[Calendar.YEAR]
        // Adds 1 to turn Calendar's zero-based month back into the displayed month.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DATE]
        findViewById<TextView>(R.id.time).text =
            year.toString() + "-" + month + "-" + day + " " + CalendarHelper.formatTwoDigits(
                nextMonthDrawInfo.hour
            ) + ":" + CalendarHelper.formatTwoDigits(
                nextMonthDrawInfo.minute
            )
    }

    /**
     * Binds six selectors to one SelectorGroup in mode 1 under the key "alam". The listener keeps
     * the latest selected string in tag. If the user confirms without choosing, the initial tag
     * value is written.
     */
    private fun setupAlarmDialog(dialog: BottomDialog, v: View) {
        var tag = "不重复"
        val single10 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single10)
        val single20 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single20)
        val single30 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single30)
        val single40 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single40)
        val single50 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single50)
        val single60 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single60)
        val selectorGroup = SelectorGroup()
        selectorGroup.mode = 1
        selectorGroup.setStateListener { cargs, sel, checked -> tag = sel }
        single10.bind("alam", selectorGroup)
        single20.bind("alam", selectorGroup)
        single30.bind("alam", selectorGroup)
        single40.bind("alam", selectorGroup)
        single50.bind("alam", selectorGroup)
        single60.bind("alam", selectorGroup)
        v.findViewById<View>(R.id.bt_ok).setOnClickListener { v1: View? ->
            findViewById<TextView>(R.id.alam).text = tag
            dialog.dismiss()
        }
    }

    /**
     * Same pattern as the reminder dialog, under the key "rrule". The chosen string is later
     * matched exactly against the labels in onSaveResult, so it must equal one of them to schedule
     * anything.
     */
    private fun setupRruleDialog(dialog: BottomDialog, v: View) {
        var tag = "不重复"
        val single10 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single10)
        val single20 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single20)
        val single30 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single30)
        val single40 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single40)
        val single50 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single50)
        val single60 = v.findViewById<SelectorMoney>(com.mm.calendar.wnl.R.id.single60)
        val selectorGroup = SelectorGroup()
        selectorGroup.mode = 1
        selectorGroup.setStateListener { cargs, sel, checked -> tag = sel }
        single10.bind("rrule", selectorGroup)
        single20.bind("rrule", selectorGroup)
        single30.bind("rrule", selectorGroup)
        single40.bind("rrule", selectorGroup)
        single50.bind("rrule", selectorGroup)
        single60.bind("rrule", selectorGroup)
        v.findViewById<View>(R.id.bt_ok).setOnClickListener { v1: View? ->
            findViewById<TextView>(R.id.rrule).text = tag
            dialog.dismiss()
        }
    }

    /**
     * msg is both the toast prefix and the mode flag; the create label enables the past-time
     * check. On failure the activity stays open, so the user can retry with the form intact.
     */
    private fun onSaveResult(result: Boolean, bean: AlarmBean, msg: String) {
        if (result) {
            // The plain string "EventChanged" is posted on the default EventBus so subscribers can
            // refresh.
            EventBus.getDefault().post("EventChanged")
            // Only creates are checked against the current time. A new event already in the past
            // is saved but gets no alarm, while an edited one is scheduled regardless of its time.
            if (msg == "创建" && System.currentTimeMillis() > bean.time) {
                ToastUtils.showShort("该日程早于当前时间 不会提醒")
            } else {
                // Exact string match on the repeat label picks the scheduler. Any other text
                // schedules nothing, but the success toast still shows.
                when (bean.rrule) {
                    "每天" -> AlarmScheduler.scheduleDaily(this, bean)
                    "每周" -> AlarmScheduler.scheduleWeekly(this, bean)
                    "每月" -> AlarmScheduler.scheduleMonthly(this, bean)
                    "每年" -> AlarmScheduler.scheduleYearly(this, bean)
                    "工作日" -> AlarmScheduler.scheduleWorkdays(this, bean)
                    "不重复" -> AlarmScheduler.scheduleOnce(this, bean)
                }
                ToastUtils.showShort(msg + "日程成功")
            }
            // Finishes only after a successful save or update.
            finish()
        } else {
            ToastUtils.showShort(msg + "日程失败")
        }
    }

    companion object {
        /**
         * A null bean adds no extra, which opens create mode; a null context starts nothing
         * because of the safe call.
         */
        fun start(context: Context?, bean: AlarmBean?) {
            val intent = Intent(context, EventsEditActivity::class.java)
            bean?.let { intent.putExtra("AlarmBean", it) }
            context?.startActivity(intent)
        }
    }
}
