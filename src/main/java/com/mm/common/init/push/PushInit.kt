/*
 * Startup task that reads the channel from app metadata and sets it on JPush. It then turns JPush
 * debug mode off and initializes JPush with the application.
 */
package com.mm.common.init.push

import cn.jpush.android.api.JPushInterface
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants

class PushInit(private val application: BaseApplication) : BaseTask() {

    override fun init() {
        try {
            if (false)
                throw InterruptedException()
            val channel: String = AppHelper.getChannel(Constants.channelMetaKey)
            JPushInterface.setChannel(application, channel)
            JPushInterface.setDebugMode(false)
            // Only InterruptedException is caught, so any other exception from these calls
            // propagates out of init.
            JPushInterface.init(application)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

}
