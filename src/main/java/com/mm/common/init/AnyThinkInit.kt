/*
 * Startup task that configures and starts the AnyThink ad SDK with the application and the given
 * channel. Any exception thrown during setup is printed and swallowed, so startup carries on.
 */
package com.mm.common.init

import com.anythink.core.api.ATSDK
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask

class AnyThinkInit(private val application: BaseApplication, private val channel: String) : BaseTask() {

    override fun init() {
        try {
            ATSDK.setNetworkLogDebug(false)
            ATSDK.integrationChecking(application)
            ATSDK.init(
                application,
                "YOUR_ANYTHINK_APP_ID",
                "YOUR_ANYTHINK_APP_KEY"
            )
            ATSDK.setChannel(channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
