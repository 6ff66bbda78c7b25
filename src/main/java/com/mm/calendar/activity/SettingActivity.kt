/*
 * Runs the settings screen, where switches for the enable_notification_yunshi, enable_notification
 * and weatherPush preferences sit beside a week-start selector, sign-out, sharing and links to
 * other screens. The enable_notification and weatherPush switches show as on only when the stored
 * value and the system notification permission both allow it. Turning one of them on without
 * permission opens system settings, unchecks the box and sets a pending flag in the companion.
 * onResume then completes the request if permission was granted, and it re-syncs both switches
 * from preferences and permission, with syncingSwitches muting their listeners during that
 * refresh.
 */
package com.mm.calendar.activity

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.event.ExitEvent
import com.mm.calendar.lockscreen.LockScreenService
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.view.SwitchBt
import com.mm.common.dialog.LoadingDialog
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.share.ShareListener
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.mm.common.util.ParamSigner
import com.mm.common.util.PrefsHelper
import com.mm.common.util.StatusBarUtils
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.XHttp
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap

class SettingActivity : FragmentActivity(), View.OnClickListener {

    /**
     * True only while onResume rewrites the two permission-gated checkboxes. Their listeners
     * return at once while it is set, so a refresh does not save preferences, restart
     * LockScreenService or toggle JPush.
     */
    private var syncingSwitches = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_setting)

        findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.title).text = "应用设置"
        findViewById<TextView>(R.id.right_bt).text = ""

        findViewById<ImageView>(R.id.back).setOnClickListener(this)

        initSettings()
        if (UserUtils.getInstance().user != null) {
            findViewById<LinearLayout>(R.id.set_loginout).visibility = View.VISIBLE
        }
    }

    /**
     * Returns true when the user turns a switch on while app notifications are disabled. In that
     * case it has already opened system settings, unchecked the box and shown a toast. Turning a
     * switch off, or turning one on with permission granted, returns false so the caller goes
     * ahead and saves.
     */
    private fun checkNotificationPermission(buttonView: CompoundButton, isChecked: Boolean): Boolean {
        if (isChecked && !areNotificationsEnabled2(this)) {
            openNotificationSettings(this)
            buttonView.isChecked = false
            ToastUtils.showShort("请先开启通知权限")
            return true
        }
        return false
    }

    private fun initSettings() {
        findViewById<CheckBox>(R.id.checkbox3).isChecked =
            PrefsHelper.getBoolean("enable_notification_yunshi", true)
        findViewById<TextView>(R.id.yunshi_push_tip).text =
            if (findViewById<CheckBox>(R.id.checkbox3).isChecked) "已开启" else "开启后可收到您的专属运势通知，建议开启"
        // This switch only saves enable_notification_yunshi and updates its tip. It does not
        // consult the system notification permission.
        findViewById<CheckBox>(R.id.checkbox3).setOnCheckedChangeListener { buttonView, isChecked ->
            PrefsHelper.putBoolean("enable_notification_yunshi", isChecked)
            findViewById<TextView>(R.id.yunshi_push_tip).text =
                if (isChecked) "已开启" else "开启后可收到您的专属运势通知，建议开启"
        }
        // The default is true, but a stored true with permission off still shows unchecked, and
        // the stored value is left as it is.
        findViewById<CheckBox>(R.id.checkbox2).isChecked = PrefsHelper.getBoolean("enable_notification", true) && areNotificationsEnabled2(this)
        findViewById<TextView>(R.id.notify_tip).text =
            if (findViewById<CheckBox>(R.id.checkbox2).isChecked) "已开启" else "开启后实时查看农历、宜忌等消息，建议开启"
        findViewById<CheckBox>(R.id.checkbox2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (syncingSwitches) return@setOnCheckedChangeListener
            // Records the request so onResume can finish enabling after the user comes back from
            // system settings.
            if (checkNotificationPermission(buttonView, isChecked)) {
                notifyPending = true
                return@setOnCheckedChangeListener
            }
            PrefsHelper.putBoolean("enable_notification", isChecked)
            // Called for both on and off, after the new value is saved.
            LockScreenService.startService(this, null, true)
            findViewById<TextView>(R.id.notify_tip).text =
                if (isChecked) "已开启" else "开启后实时查看农历、宜忌等消息，建议开启"
        }
        // A startSun of 0, which is the default, selects item 0 with the Sunday-first tip, and any
        // other value selects item 1. The listener below stores the chosen index as is, so it
        // writes only 0 or 1 here.
        if (PrefsHelper.getInt("startSun", 0) == 0) {
            findViewById<SwitchBt>(R.id.switchBt0).setSwitchedItem(0)
            findViewById<TextView>(R.id.switchBt0_tip).text = "已设置周日为周首日"
        } else {
            findViewById<SwitchBt>(R.id.switchBt0).setSwitchedItem(1)
            findViewById<TextView>(R.id.switchBt0_tip).text = "已设置周一为周首日"
        }
        findViewById<SwitchBt>(R.id.switchBt0).setListener { index ->
            PrefsHelper.putInt("startSun", index)
            if (index == 0) {
                findViewById<TextView>(R.id.switchBt0_tip).text = "已设置周日为周首日"
            } else {
                findViewById<TextView>(R.id.switchBt0_tip).text = "已设置周一为周首日"
            }
        }
        // weatherPush is an int flag with a default of 1. Only the value 1 counts as on.
        findViewById<CheckBox>(R.id.checkbox).isChecked =
            PrefsHelper.getInt("weatherPush", 1) == 1 && areNotificationsEnabled2(this)
        findViewById<TextView>(R.id.push_tip).text =
            if (findViewById<CheckBox>(R.id.checkbox).isChecked) "已开启" else "开启后及时接收重要节日、天气等消息，建议开启"
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            if (syncingSwitches) return@setOnCheckedChangeListener
            if (checkNotificationPermission(buttonView, isChecked)) {
                pushPending = true
                return@setOnCheckedChangeListener
            }
            // Saves 1 or 0, then stops or resumes JPush for the app context so push delivery
            // follows the switch.
            PrefsHelper.putInt("weatherPush", if (isChecked) 1 else 0)
            //开启推送
            if (!isChecked) {
                JPushInterface.stopPush(App.getContext())
            } else {
                JPushInterface.resumePush(App.getContext())
            }
            findViewById<TextView>(R.id.push_tip).text =
                if (isChecked) "已开启" else "开启后及时接收重要节日、天气等消息，建议开启"
        }
    }

    override fun onResume() {
        super.onResume()
        // Each flag is cleared before permission is checked, so every request is handled once. If
        // permission is still off, nothing is saved and the box stays unchecked.
        if (notifyPending) {
            notifyPending = false
            if (areNotificationsEnabled2(this)) {
                //通知打开全局开关
                PrefsHelper.putBoolean("enable_notification", true)
                // syncingSwitches is false at this point, so this false-to-true change also runs
                // the checkbox2 listener. With permission now granted, that listener saves the
                // value again, restarts the service and sets the tip.
                findViewById<CheckBox>(R.id.checkbox2).isChecked = true
                findViewById<TextView>(R.id.notify_tip).text = "已开启"
                LockScreenService.startService(this, null, true)
            }
        }
        if (pushPending) {
            pushPending = false
            if (areNotificationsEnabled2(this)) {
                //通知打开全局开关
                PrefsHelper.putInt("weatherPush", 1)
                // As above, this runs the checkbox listener, which also calls
                // JPushInterface.resumePush. It starts LockScreenService even though the weather
                // push switch itself does not.
                findViewById<CheckBox>(R.id.checkbox).isChecked = true
                findViewById<TextView>(R.id.push_tip).text = "已开启"
                LockScreenService.startService(this, null, true)
            }
        }
        // Rebuilds both switches from the stored values and the current permission. For example,
        // if notifications were revoked in system settings, both boxes show off while their stored
        // preferences stay true. The guard keeps the listeners from acting on these writes.
        syncingSwitches = true
        findViewById<CheckBox>(R.id.checkbox).isChecked =
            PrefsHelper.getInt("weatherPush", 1) == 1 && areNotificationsEnabled2(this)
        findViewById<TextView>(R.id.push_tip).text =
            if (findViewById<CheckBox>(R.id.checkbox).isChecked) "已开启" else "开启后及时接收重要节日、天气等消息，建议开启"
        findViewById<CheckBox>(R.id.checkbox2).isChecked = PrefsHelper.getBoolean("enable_notification", true) && areNotificationsEnabled2(this)
        findViewById<TextView>(R.id.notify_tip).text =
            if (findViewById<CheckBox>(R.id.checkbox2).isChecked) "已开启" else "开启后实时查看农历、宜忌等消息，建议开启"
        syncingSwitches = false
    }

    /**
     * Picks the action by view id. A null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == com.mm.calendar.wnl.R.id.back) {
            finish()
        } else if (id != null && id == R.id.hongbao_layout) {
            HongBaoActivity.start(this)
            AppHelper.trackEvent("ME_SETTING_HB", "我的_高级设置_红包助手")
        } else if (id != null && id == R.id.bt4) {
            BrowserActivity.openUrl(this, Constants.cdnBaseUrl, "")
        } else if (id != null && id == R.id.bt5) {
            FeedbackActivity.start(this)
        } else if (id != null && id == R.id.set_bt3) {
            AboutActivity.start(this)
        } else if (id != null && id == com.mm.calendar.wnl.R.id.set_loginout) {
            // Sign-out asks for confirmation first. Confirming posts ExitEvent on the default
            // EventBus, and a Handler on the calling thread's looper finishes the activity 500 ms
            // later.
            LoadingDialog(this, 0).setTitle("温馨提示").setMessage("你还有金币未领取哦，退出后将无法赚取金币，是否确认退出？")
                .setNegativeText("取消").setPositiveText("退出")
                .setOnNegativeClickListener { dialog ->
                    AppHelper.trackEvent("取消退出", "取消退出")
                    dialog.dismiss()
                }
                .setOnPositiveClickListener { dialog ->
                    EventBus.getDefault().post(ExitEvent())
                    Handler().postDelayed({ finish() }, 500)
                    dialog.dismiss()
                    AppHelper.trackEvent("退出", "退出")
                }.setCancelable(true).show()
        } else if (id != null && id == R.id.bt6) {
            // Only a successful share leads to a server request. Failure and cancel do nothing.
            CalendarHelper.showShareDialog(
                this,
                "我正在使用#" + resources.getString(R.string.app_name) + "#查看良辰吉日，里面的测算很准哦，更多精彩内容，期待您的解锁！",
                null,
                object : ShareListener {
                    override fun shareSuccess() {
                        // With no signed-in user, no request is sent. Otherwise the token and
                        // typeid are signed by ParamSigner and posted. The proxy callback parses
                        // the reply as ShareResultBean and hands its DataBean to
                        // ShareScoreCallback.
                        val userInfo = UserUtils.getInstance().user ?: return
                        val param = LinkedHashMap<String, String>()
                        param["usertoken"] = userInfo.token
                        param["typeid"] = "3"
                        XHttp.post("/api/wx/wxactivityjoin").params(ParamSigner.signParams(param))
                            .execute(ShareJoinRequestCallback(ShareScoreCallback(this@SettingActivity)))
                    }

                    override fun shareFailure(e: Exception?) {
                    }

                    override fun shareCancel() {
                    }
                })
        } else if (id != null && id == R.id.widget_setting_layout) {
            WidgetHelpActivity.start(this)
        }
    }

    companion object {
        /**
         * These flags live in the companion, so they outlive this instance. If the activity is
         * recreated while the user is in system settings, the new instance's onResume still sees
         * the pending request.
         */
        private var pushPending = false
        private var notifyPending = false
        fun startSettings(context: Context?) {
            context?.startActivity(Intent(context, SettingActivity::class.java))
        }

        /**
         * Reports whether the app may post notifications. On API 24 and above it asks
         * NotificationManagerCompat. On API 21 to 23 it reads the hidden AppOpsManager op through
         * reflection and returns true only for MODE_ALLOWED. On older versions, or when any
         * reflection step throws, it returns true.
         */
        fun areNotificationsEnabled2(mContext: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return NotificationManagerCompat.from(mContext).areNotificationsEnabled()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.logInfo("fff")
                val mAppOps = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = mContext.applicationInfo
                val pkg = mContext.applicationContext.packageName
                val uid = appInfo.uid
                var appOpsClass: Class<*>? = null
                try {
                    appOpsClass = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                        "checkOpNoThrow",
                        *arrayOf<Class<*>>(
                            Integer.TYPE,
                            Integer.TYPE,
                            String::class.java
                        )
                    )
                    val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    // OP_POST_NOTIFICATION is a static field, so the object passed to get is
                    // ignored.
                    val value = opPostNotificationValue.get(Integer::class.java) as Int

                    // The arguments go in the order op, uid, package, matching the (int, int,
                    // String) signature looked up above.
                    val result = checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int
                    return result == AppOpsManager.MODE_ALLOWED
                } catch (e: ClassNotFoundException) {
                } catch (e: NoSuchMethodException) {
                } catch (e: NoSuchFieldException) {
                } catch (e: InvocationTargetException) {
                } catch (e: IllegalAccessException) {
                } catch (e: RuntimeException) {
                }
                // Reached after any caught exception, so the result is then taken as allowed.
                return true
            } else {
                return true
            }
        }

        /**
         * 打开系统通知设置页面
         */
        fun openNotificationSettings(mContext: Context) {
            // On API 26 and above this opens the app's notification settings. It passes the
            // package both under the platform extra and as app_package and app_uid, and fills
            // CHANNEL_ID with the uid. Older versions open the app details page in a new task.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.packageName)
                    intent.putExtra(
                        "android.provider.extra.CHANNEL_ID",
                        mContext.applicationInfo.uid
                    )
                    intent.putExtra("app_package", mContext.packageName)
                    intent.putExtra("app_uid", mContext.applicationInfo.uid)
                    mContext.startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data =
                        Uri.fromParts("package", mContext.packageName, null)
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If starting the first intent throws, this opens the app details page instead.
                // This call has no try of its own, so a failure here reaches the caller.
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", mContext.packageName, null)
                mContext.startActivity(intent)
            }
        }
    }
}
