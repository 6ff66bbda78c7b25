/*
 * Startup task that initializes ARouter with the application and does not catch exceptions.
 */
package com.mm.common.init

import com.alibaba.android.arouter.launcher.ARouter
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask

class ArouterInit(private val application: BaseApplication) : BaseTask() {

    override fun init() {
        ARouter.init(application)
    }


}
