/*
 * Static helpers for the calendar screens: lookup tables for solar terms, zodiac animals, star
 * signs and two-hour periods, plus date math, clipboard copying, click throttling, date-based
 * switching of four app components and a bottom share sheet. The share path runs from
 * showShareDialog or showShareDialogLayout into a BottomDialog. Its convert listener calls
 * onShareLayoutClick to wire the buttons, and each button leads to shareToPlatform,
 * shareImageOrMedia, saveImage or dismissDialog, which all end by dismissing the dialog. All state
 * is static: the two maps are filled once in the static initializer, and lastCheckTime is shared
 * by every caller of checkClickInterval.
 */
package com.mm.calendar.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.common.shareutils.ShareUtil;
import com.mm.common.shareutils.share.ShareListener;
import com.mm.common.util.Logger;
import com.mm.common.util.PrefsHelper;
import com.mm.common.util.ToastUtils;

import widget.dialog.bottom.BottomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class CalendarHelper {

    /**
     * Time in milliseconds of the previous checkClickInterval call; starting at 0 lets the first
     * call pass for any realistic interval.
     */
    private static long lastCheckTime = 0;
    /**
     * Raw map from each solar term to its 1-based position, from 立春 at 1 to 大寒 at 24;
     * LinkedHashMap keeps that order when iterated.
     */
    public static LinkedHashMap solarTerms = new LinkedHashMap();//二十四个节气
    /**
     * Twelve zodiac animals mapped to lowercase English words, kept in insertion order starting
     * with 鼠.
     */
    public static LinkedHashMap<Object, String> zodiacEnglishNames = new LinkedHashMap();//生肖英语名
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Per month (index 0 is January), the first day of that month which already belongs to the
     * next sign; getConstellation reads it together with constellationNames.
     */
    private static final int[] constellationDayBounds = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Holds thirteen entries with 摩羯座 at both ends, so index month - 1 names the sign a month
     * starts in and index month the sign it ends in; the repeat lets late December resolve without
     * a wrap-around.
     */
    public static final String[] constellationNames = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Twelve two-hour periods in day order starting at 子时; shichenTimeRanges holds the matching
     * clock span at the same index.
     */
    public static final String[] shichenNames = {"子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时", "亥时"};
    public static final String[] shichenTimeRanges = {"23:00-00:59", "01:00-02:59", "03:00-04:59", "05:00-06:59", "07:00-08:59", "09:00-10:59", "11:00-12:59", "13:00-14:59", "15:00-16:59", "17:00-18:59", "19:00-20:59", "21:00-22:59"};

    static {
        solarTerms.put("立春", 1);
        solarTerms.put("雨水", 2);
        solarTerms.put("惊蛰", 3);
        solarTerms.put("春分", 4);
        solarTerms.put("清明", 5);
        solarTerms.put("谷雨", 6);
        solarTerms.put("立夏", 7);
        solarTerms.put("小满", 8);
        solarTerms.put("芒种", 9);
        solarTerms.put("夏至", 10);
        solarTerms.put("小暑", 11);
        solarTerms.put("大暑", 12);
        solarTerms.put("立秋", 13);
        solarTerms.put("处暑", 14);
        solarTerms.put("白露", 15);
        solarTerms.put("秋分", 16);
        solarTerms.put("寒露", 17);
        solarTerms.put("霜降", 18);
        solarTerms.put("立冬", 19);
        solarTerms.put("小雪", 20);
        solarTerms.put("大雪", 21);
        solarTerms.put("冬至", 22);
        solarTerms.put("小寒", 23);
        solarTerms.put("大寒", 24);
        zodiacEnglishNames.put("鼠", "mouse");
        zodiacEnglishNames.put("牛", "ox");
        zodiacEnglishNames.put("虎", "tiger");
        zodiacEnglishNames.put("兔", "rabbit");
        zodiacEnglishNames.put("龙", "dragon");
        zodiacEnglishNames.put("蛇", "snake");
        zodiacEnglishNames.put("马", "horse");
        zodiacEnglishNames.put("羊", "sheep");
        zodiacEnglishNames.put("猴", "monkey");
        zodiacEnglishNames.put("鸡", "rooster");
        zodiacEnglishNames.put("狗", "dog");
        zodiacEnglishNames.put("猪", "pig");
    }

    /**
     * Shortcut for the standard sheet: it uses dialog_share, the app name as title and a fixed
     * download page URL, and passes no second bitmap, so bt4 in the photo layout saves nothing.
     */
    public static void showShareDialog(FragmentActivity activity, String msg, Bitmap b, ShareListener shareListener) {
        showShareDialogLayout(
                activity,
                R.layout.dialog_share,
                activity.getString(R.string.app_name),
                msg,
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.mm.calendar",
                b,
                null,
                shareListener);
    }

    public static void showShareDialogLayout(
            FragmentActivity activity,
            @LayoutRes int layoutRes,
            String title,
            String msg,
            String url,
            Bitmap b,
            Bitmap bitmap,
            ShareListener shareListener) {
        // A null listener is replaced by one that ignores every outcome, so the ShareUtil calls
        // further down get a non-null listener.
        if (shareListener == null) {
            shareListener =
                    new ShareListener() {
                        @Override
                        public void shareSuccess() {

                        }

                        @Override
                        public void shareFailure(Exception e) {
                        }

                        @Override
                        public void shareCancel() {
                        }
                    };
        }

        // Copied into a final local because the lambda below captures it, and the parameter itself
        // may be reassigned above.
        final ShareListener listener = shareListener;
        BottomDialog bd = BottomDialog.create(activity.getSupportFragmentManager());
        // The convert listener gets the inflated layout view and hands it to onShareLayoutClick to
        // wire the buttons; the dialog dims the background to 0.4 and closes on an outside tap.
        bd
                .setConvertListener(
                        v -> {
                            onShareLayoutClick(b, activity, title, msg, url, listener, bd, bitmap, v);
                        })
                .setLayoutRes(layoutRes)
                .setDimAmount(0.4f)
                .setCancelOutside(true);
        bd.show();

    }

    /**
     * Chooses the button wiring by the id of the view passed in. diaoyu_layout sends all four
     * buttons to shareToPlatform. diaoyu_layout_photo sends bt1 to bt3 to shareImageOrMedia, bt4
     * to saveImage and bt_cancel to dismissDialog. Any other id leaves the buttons without
     * listeners.
     */
    private static void onShareLayoutClick(Bitmap b, FragmentActivity activity, String title, String msg, String url, ShareListener shareListener, BottomDialog bd, Bitmap bitmap, View v) {
        switch (v.getId()) {
            case R.id.diaoyu_layout:
                View.OnClickListener shareClickListener = cv -> {
                    shareToPlatform(b, activity, title, msg, url, shareListener, bd, cv);
                };
                v.findViewById(R.id.bt1).setOnClickListener(shareClickListener);
                v.findViewById(R.id.bt2).setOnClickListener(shareClickListener);
                v.findViewById(R.id.bt3).setOnClickListener(shareClickListener);
                v.findViewById(R.id.bt4).setOnClickListener(shareClickListener);
                break;
            case R.id.diaoyu_layout_photo:
                View.OnClickListener photoShareClickListener = cv -> {
                    shareImageOrMedia(b, activity, title, msg, url, shareListener, bd, cv);
                };
                v.findViewById(R.id.bt1).setOnClickListener(photoShareClickListener);
                v.findViewById(R.id.bt2).setOnClickListener(photoShareClickListener);
                v.findViewById(R.id.bt3).setOnClickListener(photoShareClickListener);
                v.findViewById(R.id.bt4).setOnClickListener(cv -> {
                    saveImage(bitmap, activity, bd, cv);
                });
                v.findViewById(R.id.bt_cancel).setOnClickListener(cv -> {
                    dismissDialog(bd, cv);
                });
                break;
        }
    }


    /**
     * Maps the pressed button to a target code: bt1 or any unlisted id keeps 3, bt2 gives 4, bt3
     * gives 1 and bt4 gives 2. For example, tapping bt3 passes 1 to ShareUtil.
     */
    private static void shareToPlatform(Bitmap b, FragmentActivity activity, String title, String msg, String url, ShareListener shareListener, BottomDialog bd, View cv) {
        int shareTo = 3;
        switch (cv.getId()) {
            case R.id.bt2:
                shareTo = 4;
                break;
            case R.id.bt3:
                shareTo = 1;
                break;
            case R.id.bt4:
                shareTo = 2;
                break;

        }
        // Without an image to share, a link card is sent instead, built from the title, message,
        // URL and the bundled icon_share drawable as thumbnail.
        if (b == null) {
            Bitmap thumb =
                    BitmapFactory.decodeResource(
                            activity.getResources(),
                            R.drawable.icon_share);
            ShareUtil.shareMedia(
                    activity,
                    shareTo,
                    title,
                    msg,
                    url,
                    thumb,
                    shareListener);
        } else {
            ShareUtil.shareImage(activity, shareTo, b, shareListener);
        }
        bd.dismiss();
    }

    /**
     * Same as shareToPlatform except that bt4 has no case, since the photo layout gives that
     * button to saveImage; bt1 and any other id use 3.
     */
    private static void shareImageOrMedia(Bitmap b, FragmentActivity activity, String title, String msg, String url, ShareListener shareListener, BottomDialog bd, View cv) {
        int shareTo = 3;
        switch (cv.getId()) {
            case R.id.bt2:
                shareTo = 4;
                break;
            case R.id.bt3:
                shareTo = 1;
                break;

        }
        if (b == null) {
            Bitmap thumb =
                    BitmapFactory.decodeResource(
                            activity.getResources(),
                            R.drawable.icon_share);
            ShareUtil.shareMedia(
                    activity,
                    shareTo,
                    title,
                    msg,
                    url,
                    thumb,
                    shareListener);
        } else {
            ShareUtil.shareImage(activity, shareTo, b, shareListener);
        }
        bd.dismiss();
    }

    /**
     * A null bitmap skips the call and only closes the dialog. Otherwise the bitmap is passed to
     * com.yalantis.ucrop.d.b_2.a with a file name made from the current time in milliseconds plus
     * .png.
     */
    private static void saveImage(Bitmap bitmap, FragmentActivity activity, BottomDialog bd, View cv) {
        if (bitmap != null) {
            com.yalantis.ucrop.d.b_2.a(activity, bitmap, System.currentTimeMillis() + ".png");
        }
        bd.dismiss();
    }

    private static void dismissDialog(BottomDialog bd, View cv) {
        bd.dismiss();
    }

    /**
     * Copies text as plain text under the label Label and then shows msg. If the clipboard service
     * is null, the copy is skipped but msg is still shown. Any exception shows 复制失败 instead.
     */
    public static void copyToClipboard(Context context, String text, String msg) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            ToastUtils.showShort(msg);
        } catch (Exception e) {
            ToastUtils.showShort("复制失败");
        }
    }

    /**
     * 用于检查点击事件的时间间隔。
     * 传入一个时间间隔 interval，如果当前时间与上次检查时间的时间差大于等于 interval，则返回 true，否则返回 false
     */
    public static boolean checkClickInterval(int interval) {
        long now = System.currentTimeMillis();
        boolean t = now - lastCheckTime >= interval;
        // Updated on every call, whether it passes or not, so taps that keep coming closer
        // together than interval all fail: with interval 500, a passing call followed by calls 300
        // ms and then 400 ms later gives false, false.
        lastCheckTime = now;
        return t;
    }

    /**
     * month must be 1 to 12 and is not checked. Days before the bound keep the sign at month - 1
     * and later days move to month: month 3 day 25 gives 25 >= 21, index 3, 白羊座; month 1 day 10
     * gives 10 < 20, index 0, 摩羯座; month 12 day 25 reaches index 12, the second 摩羯座.
     */
    public static String getConstellation(int month, int day) {
        return day < constellationDayBounds[month - 1] ? constellationNames[month - 1] : constellationNames[month];
    }

    /**
     * 获取指定日期所在的周数
     */
    public static int getWeekOfYear(int year, int month, int day) {
        Calendar incalendar = Calendar.getInstance();

        // Weeks start on Monday; how many days the first week of the year needs still follows the
        // default locale of Calendar.getInstance().
        incalendar.setFirstDayOfWeek(Calendar.MONDAY);
        Date indate = null;
        try {
            // The string is built without padding, so month 3 day 5 gives year-3-5, which the
            // pattern still parses.
            indate = dateFormat.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        incalendar.setTime(indate);

        return incalendar.get(incalendar.WEEK_OF_YEAR);
    }

    /**
     * 获取设备唯一标识符
     *
     * @param context 上下文对象
     * @return 返回设备的 Android ID 或空字符串
     */
    public static String getAndroidId(Context context) {
        // Returns an empty string until the PrivacyAgreement flag in PrefsHelper is true;
        // DeviceInfoUtils uses the result for its dn and adid parameters.
        if (!PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            return "";
        }
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 将整数格式化为两位数的字符串
     * <p>
     * 格式化整数为指定长度的字符串 在这个方法中，传入一个整数 i，
     * 使用 String.format("%02d", i) 来将整数格式化为一个两位数的字符串。
     * 如果整数只有一位，将在开头添加一个零。
     * <p>
     * 举例来说，如果传入 i = 5，那么调用 formatTwoDigits(5) 将返回字符串 "05"。
     */
    public static String formatTwoDigits(int i) {
        // Only pads, never truncates: 123 gives 123, and -5 gives -5 because the sign counts
        // toward the width.
        return String.format("%02d", i);
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the component state changes; the change
     * always goes through App's context.
     */
    public static void setComponentEnabled(ComponentName componentName, boolean open) {
        App.getContext().getPackageManager().setComponentEnabledSetting(componentName,
                open ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                ,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Enables one of four components according to today's date and disables the other three.
     * componentName2, componentName3 and componentName4 each own one fixed date window, and
     * componentName1 covers every other day, including the gap between the second and third
     * windows.
     */
    public static void switchLauncherAlias(
            ComponentName componentName1,
            ComponentName componentName2,
            ComponentName componentName3,
            ComponentName componentName4) {
        try {
            // 按当前日期切换启用的启动入口
            Context context = App.getContext();
            CalendarView calendarView = new CalendarView(context);
            int year = calendarView.getCurYear();
            int month = calendarView.getCurMonth();
            int day = calendarView.getCurDay();
            Logger.logInfo("今天的日期---->" + year + "." + month + "." + day);
            if (CalendarUtil.compareTo(year, month, day, 2022, 1, 29) >= 0
                    && CalendarUtil.compareTo(year, month, day, 2022, 2, 1) < 0) {
                Logger.logInfo("sp1------>" + context.getPackageManager().getComponentEnabledSetting(componentName2));
                // The four writes happen only while the target is disabled or in its default
                // state, so once it is enabled, later calls in the same window change nothing.
                if (context.getPackageManager().getComponentEnabledSetting(componentName2) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || context.getPackageManager().getComponentEnabledSetting(componentName2) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    setComponentEnabled(componentName2, true);
                    setComponentEnabled(componentName3, false);
                    setComponentEnabled(componentName4, false);
                    setComponentEnabled(componentName1, false);
                }
            } else if (CalendarUtil.compareTo(year, month, day, 2022, 2, 1) >= 0
                    && CalendarUtil.compareTo(year, month, day, 2022, 2, 7) < 0) {
                Logger.logInfo("sp2------>" + context.getPackageManager().getComponentEnabledSetting(componentName3));
                if (context.getPackageManager().getComponentEnabledSetting(componentName3) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || context.getPackageManager().getComponentEnabledSetting(componentName3) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    setComponentEnabled(componentName2, false);
                    setComponentEnabled(componentName3, true);
                    setComponentEnabled(componentName4, false);
                    setComponentEnabled(componentName1, false);
                }
            } else if (CalendarUtil.compareTo(year, month, day, 2022, 2, 13) >= 0
                    && CalendarUtil.compareTo(year, month, day, 2022, 2, 16) < 0) {
                Logger.logInfo("sp3------>" + context.getPackageManager().getComponentEnabledSetting(componentName4));
                if (context.getPackageManager().getComponentEnabledSetting(componentName4) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || context.getPackageManager().getComponentEnabledSetting(componentName4) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    setComponentEnabled(componentName2, false);
                    setComponentEnabled(componentName3, false);
                    setComponentEnabled(componentName4, true);
                    setComponentEnabled(componentName1, false);
                }
            } else {
                // Unlike the date windows, this fallback switches only when componentName1 is
                // explicitly disabled; its default state is left as it is.
                int def = context.getPackageManager().getComponentEnabledSetting(componentName1);
                Logger.logInfo("sp defalt------>" + def);
                if (def == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    setComponentEnabled(componentName2, false);
                    setComponentEnabled(componentName3, false);
                    setComponentEnabled(componentName4, false);
                    setComponentEnabled(componentName1, true);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the method returns, keeping whatever component states
            // were already written.
            e.printStackTrace();
        }
    }
}
