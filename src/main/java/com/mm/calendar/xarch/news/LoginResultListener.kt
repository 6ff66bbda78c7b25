/*
 * Handles login results. On success it stores the returned token, marks the score as changed and
 * posts GoldUpdateEvent; on failure it shows the exception's message in a toast.
 */
package com.mm.calendar.xarch.news

import com.mm.common.bean.LoginBean2
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.login.LoginListener2
import com.mm.common.util.PrefsHelper
import com.mm.common.util.ToastUtils
import com.mm.calendar.event.GoldUpdateEvent
import org.greenrobot.eventbus.EventBus

class LoginResultListener : LoginListener2 {
    override fun loginSuccess(bean: LoginBean2.DataBean?) {
        ToastUtils.showShort("")
        val instance = UserUtils.getInstance()
        // A null bean on success throws here, before the flag is set or the event is posted.
        instance.setToken(bean!!.token)
        PrefsHelper.putBoolean("scoreIsChange", true)
        EventBus.getDefault().post(GoldUpdateEvent())
    }

    override fun loginFailure(exceptionInfo: Exception?) {
        ToastUtils.showShort(exceptionInfo?.message)
    }
}
