/*
 * Settings screen for red-packet reminders. Three checkboxes mirror boolean preferences in
 * PrefsHelper, and a counter shows how many HongbaoBean rows LitePal holds. Each resume checks
 * whether this package is among the enabled notification listeners; if not, a guide dialog opens
 * the listener settings, and that dialog is dismissed on pause. A second dialog, worded per device
 * kind through DeviceUtils, leads to auto-start or battery settings. The companion offers launch
 * helpers and a rebind of NotificationService.
 */
package com.mm.calendar.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.mm.calendar.R
import com.mm.calendar.bean.HongbaoBean
import com.mm.calendar.notification.NotificationService
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.dialog.LoadingDialog
import com.mm.common.util.DeviceUtils
import com.mm.common.util.PrefsHelper
import com.mm.common.util.StatusBarUtils
import org.litepal.LitePal

class HongBaoActivity : BaseActivity<BasePresenter<*, *>, Marker>(), View.OnClickListener {
    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun initData() {
        findViewById<View>(com.mm.calendar.wnl.R.id.back).setOnClickListener { v -> onBackClick(v) }
        findViewById<View>(R.id.no_tixing).setOnClickListener(this)
        bindSwitches()
        // Runs every time the screen initialises, so each visit toggles NotificationService off
        // and on again.
        enableNotificationService(this)
        val hongbaoList = LitePal.findAll(
                HongbaoBean::class.java)
        if (hongbaoList.isNotEmpty()) {
            // The count is written only for a non-empty table; with no rows the TextView keeps its
            // layout text.
            findViewById<TextView>(R.id.count).text = "" + hongbaoList.size
        }
    }

    private var dialog2: LoadingDialog? = null
    override fun onResume() {
        super.onResume()
        // Checked on every resume. After the user returns from settings with access granted, no
        // dialog appears; if access is still off, a new dialog is shown.
        if (!isNotificationListenerEnabled(this)) {
            dialog2 = LoadingDialog(this, 0)
                    .setTitle("温馨提示")
                    .setMessage("需要开通通知权限才能提醒红包哦，在下一页面中选中" + getString(R.string.app_name) + "即可开通")
                    .setPositiveText("下一步")
                    .setOnPositiveClickListener { loadingDialog -> onGuideNextClick(loadingDialog) }
                    .setNegativeText("取消")
            dialog2?.show()
        }
    }

    private fun onGuideNextClick(loadingDialog: LoadingDialog) {
        // Settings are opened before the dialog is dismissed, so the guide stays up until the
        // settings screen is launched.
        openNotificationListenerSettings(this)
        loadingDialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Only the most recently created guide dialog is held in dialog2, and it is dismissed here
        // so it does not outlive the paused window.
        if (dialog2 != null) {
            dialog2!!.dismiss()
        }
    }

    private fun bindSwitches() {
        // Defaults are reminder on, auto-grab off and voice off. isChecked is set before the
        // listeners are attached, so the initial values are not written back.
        findViewById<CheckBox>(R.id.checkbox1).isChecked = PrefsHelper.getBoolean("enable_hongbao_ti", true)
        findViewById<CheckBox>(R.id.checkbox2).isChecked = PrefsHelper.getBoolean("enable_hongbao_qiang", false)
        findViewById<CheckBox>(R.id.checkbox3).isChecked = PrefsHelper.getBoolean("enable_hongbao_voice", false)
        findViewById<CheckBox>(R.id.checkbox1).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> saveTixingSetting(buttonView, isChecked) }
        findViewById<CheckBox>(R.id.checkbox2).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> saveQiangSetting(buttonView, isChecked) }
        findViewById<CheckBox>(R.id.checkbox3).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> saveVoiceSetting(buttonView, isChecked) }
    }

    /**
     * Each listener writes immediately under the same key bindSwitches reads, so the checkbox and
     * the stored preference stay in step.
     */
    private fun saveTixingSetting(buttonView: CompoundButton, isChecked: Boolean) {
        PrefsHelper.putBoolean("enable_hongbao_ti", isChecked)
    }

    private fun saveQiangSetting(buttonView: CompoundButton, isChecked: Boolean) {
        PrefsHelper.putBoolean("enable_hongbao_qiang", isChecked)
    }

    private fun saveVoiceSetting(buttonView: CompoundButton, isChecked: Boolean) {
        PrefsHelper.putBoolean("enable_hongbao_voice", isChecked)
    }

    override fun onClick(v: View) {
        try {
            if (v.id == R.id.no_tixing) {
                val appname = getString(R.string.app_name)
                // This generic text remains for any device that matches none of the checks below.
                // The first matching check wins.
                var contentSettings = "请开启$appname"+"的所有权限，否则将无法正常提醒红包！"
                if (DeviceUtils.isHuawei()) {
                    contentSettings = "请关闭自动管理，必须改成[手动管理]，允许自启动和后台活动，否则将无法正常提醒红包！"
                } else if (DeviceUtils.isXiaomi()) {
                    contentSettings = "请开启" + appname + "的自启动权限，否则将无法正常提醒红包！"
                } else if (DeviceUtils.isOppo()) {
                    contentSettings = "请在手机管家中，权限隐私->自启动管理，打开$appname"+"的自启动权限，否则将无法正常提醒红包！"
                } else if (DeviceUtils.isVivo()) {
                    contentSettings = "请在i管家中，权限管理->权限->自启动，打开$appname"+"的自启动权限，否则将无法正常提醒红包！"
                } else if (DeviceUtils.isSamsung()) {
                    contentSettings = "请在智能管理器中，自动运行应用程序，打开$appname"+"的开关，否则将无法正常提醒红包！"
                }
                // This dialog is built and shown without being kept in a field, so onPause does
                // not dismiss it.
                LoadingDialog(this, 0)
                        .setTitle("非常重要！")
                        .setMessage(contentSettings)
                        .setPositiveText("去设置")
                        .setOnPositiveClickListener { loadingDialog -> onSettingsGuideNextClick(loadingDialog) }
                        .setNegativeText("取消")
                        .apply { show() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSettingsGuideNextClick(loadingDialog: LoadingDialog?) {
        openPowerSettings()
        loadingDialog!!.dismiss()
    }

    private fun openPowerSettings() {
        // This chain checks two more device kinds than the message chain in onClick. Those devices
        // see the generic message but still get their own settings page.
        if (DeviceUtils.isHuawei()) {
            DeviceUtils.goHuaweiSetting(this);
        } else if (DeviceUtils.isXiaomi()) {
            DeviceUtils.goXiaomiSetting(this);
        } else if (DeviceUtils.isOppo()) {
            DeviceUtils.goOppoSetting(this);
        } else if (DeviceUtils.isVivo()) {
            DeviceUtils.goVivoSetting(this);
        } else if (DeviceUtils.isMeizu()) {
            DeviceUtils.goMeizuSetting(this);
        } else if (DeviceUtils.isSamsung()) {
            DeviceUtils.goSamsungSetting(this);
        } else if (DeviceUtils.isSmartisan()) {
            DeviceUtils.goSmartisanSetting(this);
        } else {
            try {
                // Fallback for other devices: it asks the system to exempt this package from
                // battery optimisation through a package: URI. Any failure is only logged.
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.data = Uri.parse("package:" + packageName);
                startActivity(intent);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    // 是否启用监听了
    private fun isNotificationListenerEnabled(context: Context): Boolean {
        val pkgName = context.packageName
        // This secure setting holds the enabled listeners as colon-separated flattened component
        // names, or null when there are none. A substring match on the package name decides the
        // result.
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        return flat != null && flat.contains(pkgName)
    }

    companion object {
        /**
         * Returns true when either intent starts. The first attempt catches only
         * ActivityNotFoundException; the fallback catches any exception and returns false.
         */
        fun openNotificationListenerSettings(context: Context): Boolean {
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent)
                return true
            } catch (ignore: ActivityNotFoundException) {
                try {
                    val localIntent = Intent()
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The fallback targets the Settings app component directly, with a fragment
                    // extra, for systems where the standard action does not resolve.
                    localIntent.setComponent(ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$NotificationAccessSettingsActivity"))
                    localIntent.putExtra(":settings:show_fragment",
                            "NotificationAccessSettings")
                    context.startActivity(localIntent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }
        }

        fun start(activity: Context) {
            val intent = Intent(activity, HongBaoActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // Activity callers keep their own task.
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }

        // Disable and re-enable the listener service so the system binds it again
        fun enableNotificationService(context: Context) {
            val packageManager = context.packageManager
            // DONT_KILL_APP keeps the app process alive while the component is disabled and
            // re-enabled.
            packageManager.setComponentEnabledSetting(ComponentName(context, NotificationService::class.java), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            packageManager.setComponentEnabledSetting(ComponentName(context, NotificationService::class.java), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hongbao
    }
}
