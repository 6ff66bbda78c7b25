package com.mm.common.init

import com.dhcw.sdk.manager.BDAdvanceConfig
import com.dhcw.sdk.manager.BDManager
import com.mm.base.base.BaseApplication
import com.mm.common.AppResources
import com.mm.common.startup.task.BaseTask

class BdAdInit(private val application: BaseApplication) : BaseTask() {

    /**
     * Declared dependency so MdidInit runs first; its callback is what writes
     * BaseApplication.oaid, which is passed below as the OAID.
     */
    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf(MdidInit::class.java)
    }

    override fun init() {
        BDAdvanceConfig.getInstance().setAppName(application.resources.getString(AppResources.Strings.appName))
            .setCanUsePhoneState(true)
            .setCanUseLocation(true)
            .setCanUseAlist(true)
            .setOaid(BaseApplication.oaid)
            .setDebug(false)
        // Called only after the config singleton above is filled in.
        BDManager.getStance().init(BaseApplication.getContext(), "YOUR_BD_APP_KEY")
    }


}
