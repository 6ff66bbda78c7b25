/*
 * Arms AlarmManager broadcasts for calendar events stored as AlarmBean rows, one exact alarm per
 * next occurrence. restoreAll reads the rows back by their rrule text and hands each to the
 * matching schedule method. Each schedule method turns its repeat rule into a weekday index or a
 * concrete next date, and all of them end in scheduleAlarm. scheduleAlarm builds the broadcast
 * Intent and gets the firing time from computeNextTriggerTime. On KitKat and later nothing repeats
 * by itself, so every firing must be re-armed by the receiver, and the request codes chosen here
 * are the ones cancel later looks up.
 */
package com.mm.calendar.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.calendarevent.DateUtil
import com.mm.common.util.Logger
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Calendar

class AlarmScheduler {

    companion object {

        /**
         * 恢复 所有没取消 没过期的闹钟
         */
        @JvmStatic
        fun restoreAll(context: Context) {
            run {
                // One-time rows are armed only while the event time itself is still ahead, with no
                // lead taken off in this check. If such a row's trigger has already passed,
                // computeNextTriggerTime moves it forward by whole days.
                val allBeans = LitePal.order("time desc").where("rrule = ?", "不重复").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    if (bean.time > System.currentTimeMillis()) {
                        Logger.logInfo("111ruule == ${bean.rrule}  title==${bean.title}")
                        scheduleOnce(context, bean)
                    }
                }
            }

            run {
                // Repeating rows are armed with no time check, because each schedule method finds
                // the next future occurrence itself.
                val allBeans = LitePal.order("time desc").where("rrule = ?", "每天").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    Logger.logInfo("222ruule == ${bean.rrule}  title==${bean.title}")
                    scheduleDaily(context, bean)
                }
            }

            run {
                val allBeans = LitePal.order("time desc").where("rrule = ?", "工作日").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    Logger.logInfo("333ruule == ${bean.rrule}  title==${bean.title} time = ${DateUtil.formatDateTime(bean.time)}")
                    // Each workday row arms five alarms, one for each weekday from Monday to
                    // Friday.
                    scheduleWorkdays(context, bean)
                }
            }

            run {
                val allBeans = LitePal.order("time desc").where("rrule = ?", "每周").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    scheduleWeekly(context, bean)
                }
            }


            run {
                val allBeans = LitePal.order("time desc").where("rrule = ?", "每月").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    scheduleMonthly(context, bean)
                }
            }

            run {
                val allBeans = LitePal.order("time desc").where("rrule = ?", "每年").find(AlarmBean::class.java)
                allBeans.forEach { bean ->
                    scheduleYearly(context, bean)
                }
            }
        }


        /**
         * intervalTime picks the repeat span: 1 is a day, 2 is a week, and anything else is 0. It
         * feeds only the intervalMillis extra and the pre-KitKat setRepeating path. weekIndex 0
         * means the next daily occurrence of time, and 1 to 7 mean Monday to Sunday. leadMillis is
         * taken off only when the alarm is armed, so the broadcast arrives leadMillis before the
         * event.
         */
        fun scheduleAlarm(context: Context, intervalTime: Int, time: Long, eventId: Int, weekIndex: Int, title: String?, rrule: String?, leadMillis: Long = 0) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            var intervalMillis = 0L
            when (intervalTime) {
                1 -> intervalMillis = 24 * 60 * 60 * 1000L // 每天 间隔时间
                2 -> intervalMillis = 7 * 24 * 60 * 60 * 1000L // 每周 间隔时间
            }

            // The receiver reads msg and id back from these extras. With FLAG_CANCEL_CURRENT, a
            // later call with the same request code replaces the earlier alarm. weekIndex 0 and 1
            // both use eventId, while 2 to 7 use eventId + weekIndex*10000; for example, event 12
            // on Wednesday gets code 30012.
            val intent = Intent("com.mm.calendar.time_action").apply {
                setPackage(context.packageName)
                putExtra("intervalMillis", intervalMillis)
                putExtra("msg", title)
                putExtra("id", eventId)
                putExtra("rrule", rrule)
            }


            // 按星期区分请求码，避免同一事件的多个闹钟互相覆盖
            val pendingIntent = PendingIntent.getBroadcast(context, if (weekIndex > 1) eventId + weekIndex * 10000 else eventId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            // setExact fires once at the trigger time (the lead time before the event's time) and
            // does not repeat. The next firing comes from EvenAlarmReceiver rescheduling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Example with weekIndex 0, an event at 09:00 and a 15-minute lead, checked at
                // 08:50: today's trigger at 08:45 has passed, so the next time is 09:00 tomorrow
                // and the alarm fires at 08:45 tomorrow.
                am.setExact(
                        AlarmManager.RTC_WAKEUP,
                        computeNextTriggerTime(weekIndex, time, leadMillis) - leadMillis,
                        pendingIntent
                )


                Logger.logInfo("333inin ruule  title==${title} time = ${DateUtil.formatDateTime(computeNextTriggerTime(weekIndex, time))}")
            } else {
                // Before KitKat, alarms with intervalTime 0 (one-time, monthly and yearly) are set
                // at the raw time, with no lead and no roll-forward. Repeating alarms start from
                // the computed occurrence, also without the lead.
                if (intervalTime == 0) {
                    am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
                } else {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, computeNextTriggerTime(weekIndex, time), intervalMillis, pendingIntent)
                }
            }
        }

        /**
         * With weekIndex 0, a time whose trigger (the time less leadMillis) has passed moves forward
         * by whole days until its trigger is in the future. For example, 08:00 yesterday becomes
         * 08:00 today, or 08:00 tomorrow if today's trigger has passed.
         */
        fun computeNextTriggerTime(weekIndex: Int, time: Long, leadMillis: Long = 0): Long {
            var triggerAt = 0L

            // For a weekday alarm only the hour and minute of time are used. The result is that
            // clock time on today's date, moved forward to the weekIndex weekday, so the date part
            // of time is ignored.
            if (weekIndex != 0) {
                val date = DateUtil.toDate(time)


                // Today's weekday, 星期序号由 周日=1 转为 周一=1; weekIndex is the weekday to fire on
                var w = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                w = when (w) {
                    1 -> 7
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    7 -> 6
                    else -> w
                }

                // weekIndex 周几
                val sdf1 = SimpleDateFormat("dd")
                // newDate formatted with "dd" gives today's day of month, and cal already holds
                // the current year and month. dateTime2 is therefore today at the event's hour and
                // minute, with seconds set to 1.
                val newDate = DateUtil.toDate(System.currentTimeMillis())
                val day = sdf1.format(newDate)
                val cal = Calendar.getInstance()
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH] // 月份是从0开始的，0表示一月，11表示12月
                cal.set(year, month, day.toInt(), date.hours, date.minutes, 1)
                val dateTime2 = cal.timeInMillis

                Logger.logInfo("dateTime2== ${DateUtil.formatDateTime(dateTime2)}")

                // Example with today a Wednesday (w = 3): weekIndex 3 gives today, or a week later
                // once today's trigger has passed. weekIndex 5 gives today plus 2 days. weekIndex
                // 1 gives today plus 1 - 3 + 7 = 5 days, which is next Monday.
                if (weekIndex == w) {
                    // 如果提醒时间(eventTime 减提前量)早于当前时间，则将一周加入到时间中
                    if (dateTime2 - leadMillis <= System.currentTimeMillis()) {
                        triggerAt += dateTime2 + 7 * 24 * 3600 * 1000
                    } else {
                        triggerAt += dateTime2
                    }
                } else {

                    if (weekIndex > w) {
                        triggerAt += dateTime2 + (weekIndex - w) * 24 * 3600 * 1000
                    } else if (weekIndex >= w) {

                    } else {
                        triggerAt += dateTime2 + (weekIndex - w + 7) * 24 * 3600 * 1000
                    }
                }
            } else {
                triggerAt = time
                while (triggerAt - leadMillis <= System.currentTimeMillis()) {
                    triggerAt += 24 * 3600 * 1000
                }
            }
            return triggerAt
        }


        /** Disarms every alarm of the event: the one-time or daily one and each weekday's. */
        @JvmStatic
        fun cancel(context: Context, eventId: Int) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // These codes mirror scheduleAlarm: eventId covers weekIndex 0 and 1, and eventId +
            // 20000 up to eventId + 70000 cover Tuesday to Sunday. FLAG_NO_CREATE returns null
            // when no matching PendingIntent exists, so codes that were never armed are skipped
            // without creating one.
            for (code in listOf(eventId) + (2..7).map { eventId + it * 10000 }) {
                val pi = PendingIntent.getBroadcast(context, code, Intent("com.mm.calendar.time_action").setPackage(context.packageName), PendingIntent.FLAG_NO_CREATE)
                if (pi != null) am.cancel(pi)
            }
        }

        fun scheduleOnce(context: Context, event: AlarmBean) {
            //一次性
            scheduleAlarm(context, 0, event.time, event.id, 0, event.title, event.rrule, event.leadMillis)
        }

        /**
         * This uses the same weekIndex 0 day roll-forward as scheduleOnce. intervalTime 1 affects
         * only the intervalMillis extra and the pre-KitKat repeating alarm.
         */
        fun scheduleDaily(context: Context, event: AlarmBean) {
            //每天重复
            scheduleAlarm(context, 1, event.time, event.id, 0, event.title, event.rrule, event.leadMillis)
        }

        fun scheduleWeekly(context: Context, event: AlarmBean) {
            // DAY_OF_WEEK counts Sunday as 1. The mapping gives Monday=1..Sunday=7, so the target
            // weekday is the event's own.
            var w = Calendar.getInstance().apply { timeInMillis = event.time }.get(Calendar.DAY_OF_WEEK)
            w = when (w) {
                1 -> 7
                2 -> 1
                3 -> 2
                4 -> 3
                5 -> 4
                6 -> 5
                7 -> 6
                else -> w
            }

            Logger.logInfo("444ruule == ${event.rrule}  title==${event.title}   week == $w")

            //每周重复
            scheduleAlarm(context, 2, event.time, event.id, w, event.title, event.rrule, event.leadMillis)
        }

        /**
         * When the event's own trigger is still ahead, the event is armed as it is. Otherwise its
         * day of month and clock time are placed in the current month, and one month is added if
         * that trigger has passed too. Example: an event on the 15th at 09:00, checked on the
         * 20th, is armed for the 15th of next month.
         */
        fun scheduleMonthly(context: Context, event: AlarmBean) {
            val current = System.currentTimeMillis()
            if (event.time - event.leadMillis <= current) {
                // If building the date throws, the exception is swallowed and no alarm is armed.
                try {
                    val cal = Calendar.getInstance()

                    val date = DateUtil.toDate(event.time)

                    val sdf = SimpleDateFormat("dd")
                    val day = sdf.format(date)
                    val year = cal[Calendar.YEAR]
                    val month = cal[Calendar.MONTH] // 月份是从0开始的，0表示一月，11表示12月

                    // The year and month come from now, while the day, hour and minute come from
                    // the event. Seconds and milliseconds are zeroed, so both the comparison and
                    // the trigger fall on the exact minute.
                    cal.set(year, month, day.toInt(), date.hours, date.minutes, 0)
                    cal[Calendar.MILLISECOND] = 0
                    if (cal.timeInMillis - event.leadMillis <= current) {
                        cal.add(Calendar.MONTH, 1)
                    }


                    Logger.logInfo("5551ruule == ${event.rrule}  title==${event.title}")

                    //每月重复
                    scheduleAlarm(context, 0, cal.timeInMillis, event.id, 0, event.title, event.rrule, event.leadMillis)
                } catch (e: Exception) {
                }
            } else {
                Logger.logInfo("5552ruule == ${event.rrule}  title==${event.title}")
                //每月重复
                scheduleAlarm(context, 0, event.time, event.id, 0, event.title, event.rrule, event.leadMillis)
            }
        }

        /**
         * This works like scheduleMonthly, but it keeps the event's month as well as its day and
         * clock time, and it rolls forward by a year instead of a month.
         */
        fun scheduleYearly(context: Context, event: AlarmBean) {

            val current = System.currentTimeMillis()
            if (event.time - event.leadMillis <= current) {
                try {
                    val cal = Calendar.getInstance()

                    val date = DateUtil.toDate(event.time)


                    val sdf = SimpleDateFormat("dd")
                    val day = sdf.format(date)
                    val year = cal[Calendar.YEAR]
                    // date.month is zero-based like Calendar.MONTH, so it can be passed straight
                    // to cal.set.
                    val month = date.month
                    cal.set(year, month, day.toInt(), date.hours, date.minutes, 0)
                    cal[Calendar.MILLISECOND] = 0
                    if (cal.timeInMillis - event.leadMillis <= current) {
                        cal.add(Calendar.YEAR, 1)
                    }

                    Logger.logInfo("6661ruule == ${event.rrule}  title==${event.title}")

                    //每年重复
                    scheduleAlarm(context, 0, cal.timeInMillis, event.id, 0, event.title, event.rrule, event.leadMillis)
                } catch (e: Exception) {
                }
            } else {
                Logger.logInfo("6662ruule == ${event.rrule}  title==${event.title}")
                //每年重复
                scheduleAlarm(context, 0, event.time, event.id, 0, event.title, event.rrule, event.leadMillis)
            }

        }


        /**
         * Monday shares the plain eventId request code, and Tuesday to Friday use eventId + 20000
         * up to eventId + 50000, so cancel reaches all five.
         */
        fun scheduleWorkdays(context: Context, event: AlarmBean) {
            scheduleAlarm(context, 0, event.time, event.id, 1, event.title, event.rrule, event.leadMillis)
            scheduleAlarm(context, 0, event.time, event.id, 2, event.title, event.rrule, event.leadMillis)
            scheduleAlarm(context, 0, event.time, event.id, 3, event.title, event.rrule, event.leadMillis)
            scheduleAlarm(context, 0, event.time, event.id, 4, event.title, event.rrule, event.leadMillis)
            scheduleAlarm(context, 0, event.time, event.id, 5, event.title, event.rrule, event.leadMillis)

        }
    }
}
