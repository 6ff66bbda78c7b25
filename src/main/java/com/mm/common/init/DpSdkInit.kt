/*
 * Startup task that builds a non-debug DPSdk config that also initializes AppLog, then starts
 * DPSdk with that config and a settings asset name. Exceptions are printed and swallowed.
 */
package com.mm.common.init

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask

class DpSdkInit(private val application: BaseApplication) : BaseTask() {
    /**
     * Returns an empty list, so no other task has to run first.
     */
    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf()
    }

    override fun init() {
        try {
            val config = DPSdkConfig.Builder().debug(false)
                .needInitAppLog(true)
                .build()
            DPSdk.init(application,"SDK_Setting_5024064.json",config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
