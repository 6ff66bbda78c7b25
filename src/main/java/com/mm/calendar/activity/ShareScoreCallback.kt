/*
 * Handles the reward reply for a successful share. It shows a toast with the score and posts a
 * CoinEvent on the default EventBus, and errors are ignored.
 */
package com.mm.calendar.activity

import com.mm.calendar.bean.ShareResultBean
import com.mm.calendar.event.CoinEvent
import com.mm.calendar.utils.CustomToast
import com.xuexiang.xhttp2.callback.SimpleCallBack
import com.xuexiang.xhttp2.exception.ApiException
import org.greenrobot.eventbus.EventBus

internal class ShareScoreCallback(private val activity: SettingActivity) : SimpleCallBack<Any?>() {

    override fun onSuccess(dataBean: Any?) {
        // The payload arrives as Any? and is cast. A null bean shows "+null", and any other type
        // throws ClassCastException.
        showScoreToast(dataBean as ShareResultBean.DataBean?)
    }

    override fun onError(e: ApiException?) {}

    /**
     * 展示分享获得的积分提示并通知刷新金币
     *
     * @param dataBean
     */
    fun showScoreToast(dataBean: ShareResultBean.DataBean?) {
        CustomToast(activity).show(-11, "+" + dataBean?.usescore)
        EventBus.getDefault().post(CoinEvent(0, ""))
    }
}
