/*
 * Startup task that initializes Umeng analytics as a phone device, using the channel read from app
 * metadata under Constants.channelMetaKey. It then sets logging, automatic page collection and
 * process events. Exceptions are printed and swallowed.
 */
package com.mm.common.init

import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengInit(private val application: BaseApplication) : BaseTask() {

    override fun init() {
        try {
            UMConfigure.init(
                application,
                "YOUR_UMENG_APP_KEY",
                AppHelper.getChannel(Constants.channelMetaKey),
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET"
            )
            // Umeng logging follows the app's own Logger debug switch.
            UMConfigure.setLogEnabled(Logger.debugEnabled)
            // In AUTO mode the SDK records page views itself instead of relying on manual page
            // calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf()
    }


}
