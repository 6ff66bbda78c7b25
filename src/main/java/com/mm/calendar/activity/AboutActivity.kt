/*
 * Shows the about screen. On creation it fills the title and reads the installed version name from
 * PackageManager. It shows the account-cancel row only when UserUtils reports a logged-in user. A
 * single onClick branches on the view id to close the screen, open the store page, run an update
 * check, open agreement or logoff pages through BrowserActivity, or start a chat intent. In the
 * update branch, UpdateChecker's result feeds the appupdate DownloadManager builder, which shows
 * the update dialog and downloads the APK.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.mm.calendar.R
import com.mm.calendar.utils.UpdateChecker
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.mm.common.util.StatusBarUtils
import com.mm.common.util.ToastUtils
import java.io.File

class AboutActivity : FragmentActivity(), View.OnClickListener {

    companion object {
        /**
         * Adds no task flags, unlike HongBaoActivity.start, so callers are expected to pass an
         * Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_about)
        // MyObserver is attached to this activity's lifecycle, so it receives its lifecycle events
        // from here on.
        lifecycle.addObserver(MyObserver())
        findViewById<TextView>(R.id.title).apply {
            // Clearing the compound drawables makes the shared title bar show plain text; the
            // right-hand button is blanked the same way below.
            this.setCompoundDrawables(null,null,null,null)
            this.text = "关于我们"
        }
        findViewById<TextView>(R.id.right_bt).text=""
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        try {
            var pm: PackageManager
            pm = packageManager
            // Flags 0 ask only for basic package info. If the lookup throws NameNotFoundException,
            // the version label keeps its layout text.
            val pi = pm.getPackageInfo(packageName, 0)
            findViewById<TextView>(R.id.version).text = "版本号: V" + pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The account-cancel row and its divider are only ever made visible here. The logoff
        // branch in onClick reads user.id, and this is the same condition that shows its row.
        if(UserUtils.getInstance().user!=null){
            findViewById<LinearLayout>(R.id.bt_account_cancel).visibility= View.VISIBLE
            findViewById<View>(R.id.line_account_cancel).visibility= View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.mm.calendar.wnl.R.id.back->{
                finish()
            }
            R.id.bt1->{
                try {
                    // A market: URI is handled by whichever store app is installed. If none
                    // resolves it, startActivity throws, and the broad catch shows the toast
                    // instead.
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    ToastUtils.showShort("您的手机没有安装应用市场")
                    e.printStackTrace()
                }

            }
            R.id.bt2->{
                // The listener fills the builder only when hasNewVersion is true. In that case
                // updateUrl, newVersionCode, newVersionName and description must be non-null. A
                // null md5 is passed on as an empty string.
                UpdateChecker.checkUpdate(this,object :UpdateChecker.UpdateListener{
                    override fun onCheckResult(
                        hasNewVersion: Boolean,
                        updateUrl: String?,
                        newVersionCode: String?,
                        newVersionName: String?,
                        description: String?,
                        md5: String?,
                        forceUpdate: Boolean
                    ) {
                        Logger.logInfo("checkUpdate needupdate ==$hasNewVersion")
                        if (hasNewVersion) {
                            val builder = DownloadManager.Builder(this@AboutActivity)
                            builder.apkUrl(updateUrl!!)
                            builder.apkName("51Calendar.apk")
                            builder.smallIcon(R.mipmap.ic_launcher)
                            builder.showNewerToast(true)
                            builder.showBgdToast(false)
                            // The version code arrives as text and is parsed, for example "12"
                            // becomes 12. A non-numeric value throws NumberFormatException.
                            builder.apkVersionCode(newVersionCode!!.toInt())
                            builder.apkVersionName(newVersionName!!)
                            builder.apkDescription(description!!)
                            builder.apkMD5(md5?:"")
                            builder.showNotification(true)
                            builder.jumpInstallPage(true)
                            builder.dialogImage(R.drawable.image_update)
                            builder.dialogButtonColor(Color.parseColor("#ba2415"))
                            builder.dialogProgressBarColor(Color.parseColor("#ba2415"))
                            builder.dialogButtonTextColor(Color.WHITE)
                            builder.enableLog(true)
                            builder.showDownloadProgress(true)
                            // The server's forceUpdate flag is passed straight to the download
                            // dialog.
                            builder.forcedUpgrade(forceUpdate)
                            builder.onDownloadListener(object : OnDownloadListener {
                                override fun start() {
                                }

                                override fun downloading(progress: Int, max: Int) {
                                }

                                override fun done(apk: File) {
                                }

                                override fun error(e: Throwable) {
                                }

                                override fun cancel() {
                                }
                            })
                            // build() is called with a safe call, so a null builder result means
                            // no download starts.
                            builder.build()?.download()
                        } else {
                            ToastUtils.showShort("已经是最新版本")
                        }

                    }
                })

            }
            R.id.bt3->{
                // Agreement pages are paths under Constants.cdnBaseUrl, opened with an empty title
                // argument.
                BrowserActivity.openUrl(this,Constants.cdnBaseUrl+"tools/agree/yhxy.html","")
            }
            R.id.bt5->{
                try {
                    // The chat is opened through a custom URI scheme. If no app handles it,
                    // startActivity throws and the catch shows a failure toast.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort("打开QQ失败")
                }
            }
            R.id.Copyright1->{
                BrowserActivity.openUrl(this,Constants.cdnBaseUrl+"tools/agree/mzsm.html","")
            }
            R.id.Copyright2->{
                BrowserActivity.openUrl(this,Constants.cdnBaseUrl+"tools/agree/ysxy.html","")
            }
            com.mm.calendar.wnl.R.id.bt_account_cancel->{
                // The logoff page receives the current user's id as the userid query parameter,
                // and its title is passed explicitly.
                BrowserActivity.openUrl(this,Constants.cdnBaseUrl+"tools/logoffuser/index.html?userid="+UserUtils.getInstance().user.id,"注销账号")
            }
        }
    }

}
