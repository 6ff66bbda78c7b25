/*
 * Startup task that builds a ShareConfig with the QQ id, WeChat id and WeChat secret from
 * Constants and hands it to ShareManager. Exceptions are printed and swallowed.
 */
package com.mm.common.init

import com.mm.common.startup.task.BaseTask
import com.mm.common.shareutils.ShareConfig
import com.mm.common.shareutils.ShareManager
import com.mm.common.util.Constants

class ShareInit : BaseTask() {

    /**
     * AnyThinkInit is the only declared prerequisite.
     */
    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf(AnyThinkInit::class.java)
    }

    override fun init() {
        try {
            ShareManager.init(
                ShareConfig.instance()
                    .qqId(Constants.adAppId)
                    .wxId(Constants.wechatAppId)
                    .wxSecret(Constants.hashKey)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
