/*
 * Receives the reward-credit request's outcome and only logs it: the response string on success,
 * the exception message on failure.
 */
package com.mm.calendar.utils

import com.mm.common.util.Logger

class RewardResultCallback : com.xuexiang.xhttp2.callback.SimpleCallBack<String>() {


    public override fun onSuccess(response: String?) {
        Logger.logInfo("返回的---->${response}")
    }


    public override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
        Logger.logInfo("请求失败---->${e.message}")
    }
}
