/*
 * Startup task that asks MdidSdkHelper for device identifiers. The result arrives through a
 * callback rather than a return value. That callback stores the support flag and the OAID in
 * BaseApplication's static fields, and BdAdInit later passes that oaid to its ad config.
 * Exceptions thrown while starting the request are printed and swallowed.
 */
package com.mm.common.init

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.mm.base.base.BaseApplication
import com.mm.common.startup.task.BaseTask

class MdidInit(private val application: BaseApplication) : BaseTask() {

    override fun getDependencies(): List<Class<out BaseTask>> {
        return mutableListOf()
    }

    override fun init() {
        try {
            // The lambda forwards its arguments to onIdsAvailable, which does all of the writing
            // to BaseApplication.
            MdidSdkHelper.InitSdk(
                application,
                true
            ) { b: Boolean, supplier: IdSupplier? ->
                this.onIdsAvailable(
                    b,
                    supplier
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null supplier leaves initialized and oaid untouched. An unsupported supplier sets
     * initialized to false and keeps the old oaid.
     */
    private fun onIdsAvailable(b: Boolean, supplier: IdSupplier?) {
        if (null != supplier) {
            // The flag is written even when it is false, so initialized always reflects the latest
            // non-null supplier.
            BaseApplication.initialized = supplier.isSupported
            if (BaseApplication.initialized) {
                BaseApplication.oaid = supplier.oaid
            }
        }
    }


}
