/*
 * Receives JPush's results for tag, alias and mobile-number operations through one shared instance
 * and reduces each to a single log line; the Context argument is not used.
 */
package com.mm.calendar.jpush;

import android.content.Context;

import com.mm.common.util.Logger;

import cn.jpush.android.api.JPushMessage;

/** Takes the answers to JPush's tag, alias and mobile-number operations; the app only logs them. */
public class PushOperatorHandler {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final PushOperatorHandler INSTANCE = new PushOperatorHandler();

    public static PushOperatorHandler getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private static void log(String operation, JPushMessage message) {
        // Error code 0 reads as ok; any other code is logged as its number, for example "jpush
        // alias result: error 1".
        Logger.logInfo("jpush " + operation + " result: " + (message.getErrorCode() == 0 ? "ok" : "error " + message.getErrorCode()));
    }
}
