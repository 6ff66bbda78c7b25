/*
 * Startup task that logs a marker line and then initializes KsAdSDK with a config that sets the
 * app id, shows notifications and turns debug off. Exceptions are printed and swallowed, so
 * startup goes on.
 */
package com.mm.common.init

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask
import com.mm.common.util.Logger

class KsAdInit(private val application: BaseApplication) : BaseTask() {

    /**
     * Declares no prerequisite tasks.
     */
    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf()
    }

    override fun init() {
        try {
            Logger.logInfo("KsAdSDK init------------------")
            KsAdSDK.init(
                application,
                SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .showNotification(true)
                .debug(false)
                .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
