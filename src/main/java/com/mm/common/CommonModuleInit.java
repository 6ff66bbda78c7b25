/*
 * Startup hook for the common module: onInitAhead logs that the base layer is ready and returns
 * false, and onInitLow does nothing and returns false.
 */
package com.mm.common;

import com.mm.base.base.AheadInitializer;
import com.mm.base.base.BaseApplication;
import com.mm.common.util.Logger;

public class CommonModuleInit implements AheadInitializer {
    public CommonModuleInit() {
    }

    @Override
    public boolean onInitAhead(BaseApplication context) {
        Logger.logInfo("基础层初始化完毕 -- CommonModuleInit");
        return false;
    }

    public boolean onInitLow(BaseApplication context) {
        return false;
    }
}
