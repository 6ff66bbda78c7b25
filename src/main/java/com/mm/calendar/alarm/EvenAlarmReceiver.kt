/*
 * Receives the alarm broadcasts armed by AlarmScheduler, re-arms the event's next occurrence, and
 * posts a notification if the broadcast arrived close enough to the alarm time. The event is
 * reloaded from LitePal by the id extra, and its rrule decides which AlarmScheduler method re-arms
 * it. Tapping the notification opens MainActivityNew through getPendingIntent.
 */
package com.mm.calendar.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.xarch.MainActivityNew
import org.litepal.LitePal
import java.util.Calendar

class EvenAlarmReceiver : BroadcastReceiver() {
    /**
     * This is filled from the context on every onReceive before it is used.
     */
    private var notificationManager: NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (intent.action == "com.mm.calendar.time_action") {
            val msg = intent.getStringExtra("msg")
            val id = intent.getIntExtra("id", 0)


            // If no stored row matches the id, the broadcast does nothing: nothing is re-armed and
            // no notification is posted.
            var each = LitePal.where("id = ?", id.toString()).find(AlarmBean::class.java)
            if (each != null && each.size > 0) {
                val alarmBean = each[0]

                // Re-arming comes before the time-window check, so a late broadcast that posts
                // nothing still schedules the next occurrence. A row with rrule 不重复, or any value
                // not listed here, is not re-armed.
                alarmBean.rrule?.let {
                    when (alarmBean.rrule) {
                        "每天" -> {
                            // For a daily alarm, time becomes tomorrow at the event's hour and
                            // minute, so scheduleDaily's day loop starts from tomorrow. The
                            // changed time exists only on this object, and nothing here saves it.
                            val date = DateUtil.toDate(alarmBean.time)
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DAY_OF_MONTH, 1)
                            cal[Calendar.HOUR_OF_DAY] = date.hours
                            cal[Calendar.MINUTE] = date.minutes
                            cal[Calendar.SECOND] = 0
                            alarmBean.time = cal.timeInMillis
                            AlarmScheduler.scheduleDaily(context, alarmBean)
                        }
                        "每周" -> AlarmScheduler.scheduleWeekly(context, alarmBean)
                        "每月" -> AlarmScheduler.scheduleMonthly(context, alarmBean)
                        "每年" -> AlarmScheduler.scheduleYearly(context, alarmBean)
                        "工作日" -> AlarmScheduler.scheduleWorkdays(context, alarmBean)
                    }
                }

                // Only the hour fields and the minute fields are compared, not whole timestamps.
                // For an alarm at 09:00, 09:08 notifies and 09:15 does not. A later hour than the
                // alarm's notifies only within ten minutes past the hour boundary.
                val date = DateUtil.toDate(System.currentTimeMillis())
                val date2 = DateUtil.toDate(alarmBean.time - alarmBean.leadMillis)
                var nowHour = date.hours
                var triggerHour = date2.hours
                var inWindow = true

                if (nowHour <= triggerHour) {
                    if (date.minutes - date2.minutes > 10) {
                        inWindow = false
                    }
                } else if (nowHour - triggerHour != 1 || date.minutes + 60 - date2.minutes > 10) {
                    inWindow = false
                }

                if (!inWindow) return

                val builder = NotificationCompat.Builder(context, "alarm_notification_id")
                builder.setSmallIcon(R.drawable.logo_notification, 24)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setTicker("日程提醒")
                        .setContentTitle("日程提醒")
                        .setContentText(msg)
                        .setContentIntent(getPendingIntent(context))
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC) //设置锁屏可见信息
                val notification = builder.build()
                // From Android O a notification needs a channel. Creating a channel with an
                // existing id is allowed, so this runs on every alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val NotificationChannel = NotificationChannel("alarm_notification_id", "日程提醒", NotificationManager.IMPORTANCE_HIGH)
                    notificationManager!!.createNotificationChannel(NotificationChannel)
                }
                // Because the event id is used as the notification id, a newer reminder for the
                // same event replaces its older one.
                notificationManager!!.notify(id, notification)
            }
        }


    }


    // 定义一个方法获取ComponentName实例
    fun getComponent(): ComponentName {
        return ComponentName(App.getContext().packageName, MainActivityNew::class.java.name)
    }


    /**
     * Every call builds an equal Intent with request code 0, so all reminders share one
     * PendingIntent. It opens MainActivityNew with the even_notification_click action.
     */
    fun getPendingIntent(context: Context): PendingIntent {
        val intent = Intent()
        intent.component = getComponent()

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.action = "even_notification_click"
        val pIntent = PendingIntent.getActivity(context, 0, intent, 0)
        return pIntent
    }

    companion object

}
