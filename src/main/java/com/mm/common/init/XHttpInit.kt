/*
 * Startup task that runs after AnyThinkInit. It initializes XHttpSDK with the application, turns
 * on its debug logging only when Logger debugging is on, and sets the API base URL. Exceptions are
 * printed and swallowed.
 */
package com.mm.common.init

import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask
import com.mm.common.util.Constants
import com.mm.common.util.Logger
import com.xuexiang.xhttp2.XHttpSDK

class XHttpInit(private val application: BaseApplication) : BaseTask() {

    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf(AnyThinkInit::class.java)
    }

    override fun init() {
        try {
            XHttpSDK.init(application)
            if (Logger.debugEnabled) XHttpSDK.debug("mmb")
            XHttpSDK.setBaseUrl(Constants.apiBaseUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
