/*
 * Runs a foreground service that shows an ongoing calendar notification with the solar and lunar
 * date, the current double-hour and its luck, the day's yi and ji lists, and weather when it is
 * available. onCreate registers receivers for screen, unlock and power broadcasts and for the
 * app's time action, then posts the notification. Each onStartCommand rebuilds the data, reposts
 * it, refreshes widgets, and hands the data and any weather extra to WeatherNotificationUpdater,
 * whose callback reposts through reshowNotification; it then restores scheduled alarms.
 * updateNotification calls startForeground before it may cancel the notification and stop the
 * service. The static startService is the launch entry point for callers.
 */
package com.mm.calendar.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.nlf.calendar.Lunar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.LunarUtil;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.alarm.AlarmScheduler;
import com.mm.calendar.alarm.EvenAlarmReceiver;
import com.mm.calendar.bean.NotificationWeatherBean;
import com.mm.calendar.notification.CalendarNotificationData;
import com.mm.calendar.notification.WeatherNotificationUpdater;
import com.mm.calendar.notification.WidgetUpdater;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.calendar.xarch.MainActivityNew;
import com.mm.common.util.AppHelper;
import com.mm.common.util.DeviceUtils;
import com.mm.common.util.Logger;
import com.mm.common.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenService extends Service {
    /**
     * Held so that onDestroy can unregister the same instances that onCreate passed to
     * registerReceiver.
     */
    private LockScreenReceived lockScreenReceiver;
    private EvenAlarmReceiver alarmReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lockScreenReceiver = new LockScreenReceived();
        IntentFilter filter = new IntentFilter();
        // These broadcasts reach lockScreenReceiver only while the service lives, because
        // registration ends in onDestroy.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(lockScreenReceiver, filter);

        alarmReceiver = new EvenAlarmReceiver();
        IntentFilter filter1 = new IntentFilter();
        // This is an app-defined action, and EvenAlarmReceiver gets it only while this service is
        // registered.
        filter1.addAction("com.mm.calendar.time_action");
        registerReceiver(alarmReceiver, filter1);

        // onCreate runs before the first onStartCommand, so posting here promotes the service
        // early. A failure is only logged because onStartCommand posts again.
        try {
            updateNotification(App.getContext(), buildNotificationData(App.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("LockScreenService" + ": " + "onCreate~~~" + "Exception  == " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built once up front so that the normal path and the catch branch post the same data. It
        // may be null if building failed, and updateNotification then retries.
        CalendarNotificationData data = buildNotificationData(this);
        NotificationWeatherBean mData = null;
        try {
            if (intent != null) {
                // This is the weather payload that startService puts under "mData". It stays null
                // for the null intent of a sticky restart, or when the caller passed none.
                mData = intent.getParcelableExtra("mData");
            }
            updateNotification(this, data);
            new WidgetUpdater(this).update();

            // The callback receives updated notification data and reposts it, which also records
            // the show event.
            new WeatherNotificationUpdater(this, data).update(mData, notificationData -> reshowNotification(this, notificationData));
        } catch (Exception e) {
            e.printStackTrace();
            // Reposting on failure keeps the startForeground call that a startForegroundService
            // launch requires.
            updateNotification(this, data);
            Logger.logInfo("LockScreenService" + ": " + "onStartCommand~~~" + "Exception  == " + e.getMessage());
        }

        // Runs on every start, including sticky restarts, whether or not the notification steps
        // above failed.
        AlarmScheduler.restoreAll(this);

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Posts like updateNotification and adds a tracking event. Within this class it is used only
     * as the weather updater's callback.
     */
    private void reshowNotification(Context context, CalendarNotificationData data) {
        updateNotification(context, data);

        AppHelper.trackEvent("RL_NOTICE_SHOW", "日历_通知栏展示");
    }

    /**
     * Builds the almanac snapshot for today and the current minute, and returns null if any step
     * throws. updateNotification then retries once and stops the service if the result is still
     * null.
     */
    public static CalendarNotificationData buildNotificationData(Context context) {
        try {
            // The current time is formatted in 24-hour HH:mm. For example, "14:05" splits into
            // hour 14 and minute 5, which fromYmdHms uses to pick the double-hour.
            String time = new SimpleDateFormat("HH:mm").format(new Date());
            String[] split = time.split(":");

            // The CalendarView is created here only to read today's year, month and day.
            CalendarView calendarView = new CalendarView(context);

            // ln holds lunar year, month and day in the order fromYmdHms takes them (ln[3]: a leap month, passed negative).
            int[] ln = LunarUtil.solarToLunar(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            Lunar almanac = Lunar.fromYmdHms(ln[0], ln[3] == 1 ? -ln[1] : ln[1], ln[2], Integer.parseInt(split[0]), Integer.parseInt(split[1]), 0);

            // The yi and ji lists are flattened from their string form. For example, "[A, B]"
            // loses its brackets and the comma becomes a space, giving "A  B" with two spaces
            // because the original space is kept.
            CalendarNotificationData data = new CalendarNotificationData("" + calendarView.getCurYear(),
                    CalendarHelper.formatTwoDigits(calendarView.getCurMonth()),
                    CalendarHelper.formatTwoDigits(calendarView.getCurDay()),
                    (almanac.getMonthInChinese()),
                    almanac.getDayInChinese(),
                    almanac.getYearInGanZhi(),
                    almanac.getDayYi().toString().replace("[", "").replace("]", "").replace(",", " "),
                    almanac.getDayJi().toString().replace("[", "").replace("]", "").replace(",", " "),
                    com.nlf.calendar.util.LunarUtil.convertTime(time) + "时",
                    almanac.getTimeTianShenLuck()
            );
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void updateNotification(Context context, CalendarNotificationData data) {
        // A null argument triggers one rebuild. If that also fails, the notification is posted
        // without text and the service stops further below.
        if (data == null) {
            data = buildNotificationData(context);
        }

        // This channel id must match the channel created below on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "weather_notification");
        builder.setSmallIcon(getSmallIconRes(), getIconLevel());
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentIntent(createClickIntent(context));
        // VISIBILITY_SECRET keeps the notification off the secure lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);

        // The notification is built before the layout is filled, and contentView is assigned
        // afterwards in place of the builder's standard view.
        Notification notification = builder.build();
        RemoteViews remoteViews;
        // Devices matched by the DeviceUtils check get a separate layout, and all other devices
        // get the default one.
        if (DeviceUtils.isXiaomi()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_weather_xiaomi);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
        }

        if (data != null) {
            try {
                remoteViews.setTextViewText(R.id.date, data.getSolarMonth() + "月" + data.getSolarDay() + "日" + " " + data.getLunarMonth() + "月"+ data.getLunarDay());
                remoteViews.setTextViewText(R.id.shichen, data.getShichen());
                remoteViews.setTextViewText(R.id.shichen_type, "(" + data.getShichenType() + ")");
                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.yi, data.getYi());
                remoteViews.setTextViewText(com.mm.calendar.wnl.R.id.ji, data.getJi());
                // The luck label is red only when it equals "吉"; any other value, including null,
                // gets the dark color.
                if ("吉".equals(data.getShichenType())) {
                    remoteViews.setTextColor(R.id.shichen_type, context.getResources().getColor(R.color.color_e25754));
                } else {
                    remoteViews.setTextColor(R.id.shichen_type, context.getResources().getColor(R.color.item_black_bg));
                }

                // Weather views are filled only when a city is set; otherwise they keep the
                // layout's defaults.
                if (!TextUtils.isEmpty(data.getCity())) {
                    remoteViews.setTextViewText(R.id.city, data.getCity() + " " + data.getDistrict());
                    remoteViews.setTextViewText(R.id.current_temp, data.getTemperature());
                    remoteViews.setTextViewText(R.id.air, data.getAirQuality());

                    remoteViews.setImageViewResource(R.id.weather_type, data.getWeatherIconRes());

                    String air = data.getAirQuality();

                    // The checks run in order and the first grade word found wins, so text
                    // containing none of the five gets the sixth background. An empty air value
                    // leaves the background unchanged.
                    if (!TextUtils.isEmpty(air)) {
                        if (air.contains("优")) {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg1);
                        } else if (air.contains("良")) {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg2);
                        } else if (air.contains("轻度")) {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg3);
                        } else if (air.contains("中度")) {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg4);
                        } else if (air.contains("重度")) {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg5);
                        } else {
                            remoteViews.setInt(R.id.air, "setBackgroundResource", R.drawable.notification_air_bg6);
                        }
                    }
                }
                // Saved whenever data is non-null, even with no city. The string holds city,
                // low~high temperature and "°C", then a "$" followed by the weather icon resource
                // id.
                PrefsHelper.putString("lockStr",data.getCity()
                        + "  "+data.getTempLow()
                        +"~"+data.getTempHigh()
                        +"°C"+"$"+data.getWeatherIconRes());
            } catch (Exception e) {
                // A failure while filling views is only printed, so the notification still posts
                // with whatever was set before the failure.
                e.printStackTrace();
            }
        }
        notification.contentView = remoteViews;
        NotificationManager notificationManager = getNotificationManager(context);

        // Creating a channel with an existing id does not reset the user's settings for it, so
        // repeating this on each update keeps those settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_notification",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification is posted before the check below, because a service started with
        // startForegroundService must call startForeground even if it then removes the
        // notification and stops.
        startForeground(10999, notification);

        // If notifications are off in prefs (the default is on) or there is still no data, the
        // notification is cancelled by the same id and the service stops itself.
        if (!PrefsHelper.getBoolean("enable_notification", true) || data == null) {
            Logger.logInfo("清空这个皮肤发出的通知");
            getNotificationManager(context).cancel(10999);
            stopSelf();
        }
    }

    /**
     * Overridable hook for the notification's small icon; getIconLevel and createClickIntent are
     * also protected.
     */
    protected int getSmallIconRes() {
        return R.drawable.logo_notification;
    }

    /**
     * 通知栏小图标的 level
     */
    protected int getIconLevel() {
        return 24;
    }

    /**
     * 打开 App
     */
    protected PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent();
        ComponentName component = getMainActivityComponent();
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("calendar_notification_click");
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    protected ComponentName getMainActivityComponent() {
        return new ComponentName(App.getContext().getPackageName(), MainActivityNew.class.getName());
    }



    protected static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("44444444444-------onDestroy");
        // Unregistering before super.onDestroy avoids leaking receivers that are tied to a service
        // that no longer exists.
        if (lockScreenReceiver != null) {
            unregisterReceiver(lockScreenReceiver);
        }
        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
        }
        super.onDestroy();
    }

    /**
     * Passing ggService as true bypasses the user's notification switch. mdata may be null and is
     * forwarded as the "mData" extra.
     */
    public static void startService(Context context, NotificationWeatherBean mdata, boolean ggService) {
        try {
            if (!ggService && !PrefsHelper.getBoolean("enable_notification", true)) {
                Logger.logInfo("用户关闭了通知");
                return;
            }

            final Intent intent = new Intent(context, LockScreenService.class);
            intent.putExtra("mData", mdata);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only API levels above O_MR1 call startForegroundService immediately.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                    Logger.logInfo("LockScreenService" + ": " + "startForegroundService~~~");
                } else {
                    // 8.0/8.1 上等主线程空闲后再启动前台服务
                    context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            context.startForegroundService(intent);
                            Logger.logInfo("LockScreenService" + ": " + "startForegroundService~~~");
                            // Returning false removes the idle handler, so each call starts the
                            // service once.
                            return false;
                        }
                    });
                }
            } else {
                // Before Android O a plain startService suffices, and the service still promotes
                // itself through startForeground.
                context.startService(intent);
                Logger.logInfo("LockScreenService" + ": " + "startService~~~");
            }
        } catch (Exception e) {
            // Launch failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
