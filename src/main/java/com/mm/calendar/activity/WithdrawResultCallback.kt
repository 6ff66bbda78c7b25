/*
 * Handles the withdraw reply. A result of "ok" shows the activity's dialog and posts CoinEvent(0,
 * "") on the default EventBus. Any other result does nothing. An error shows its message in a
 * toast.
 */
package com.mm.calendar.activity

import com.mm.calendar.bean.WithdrawResultBean
import com.mm.calendar.event.CoinEvent
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.callback.SimpleCallBack
import com.xuexiang.xhttp2.exception.ApiException
import org.greenrobot.eventbus.EventBus

class WithdrawResultCallback(private val activity: Withdraw2Activity) : SimpleCallBack<WithdrawResultBean.DataBean>() {


    override fun onSuccess(response: WithdrawResultBean.DataBean?) {
        handleResult(response)
    }

    fun handleResult(dataBean: WithdrawResultBean.DataBean?) {
        val result = dataBean?.result
        if ("ok" == result) {
            // Skips show() if the dialog is already visible, so a repeat reply does not show it
            // again.
            if (!activity.dialog!!.isShowing) {
                activity.dialog?.show()
            }
            EventBus.getDefault().post(CoinEvent(0, ""))
        }
    }

    override fun onError(e: ApiException) {
        ToastUtils.showShort("提现失败：" + e.message)
    }
}
