/*
 * Wraps the withdraw reply so that its DataBean payload reaches the given WithdrawResultCallback.
 */
package com.mm.calendar.activity

import com.mm.calendar.bean.WithdrawResultBean
import com.xuexiang.xhttp2.callback.CallBackProxy

class WithdrawResponseCallback(callback : WithdrawResultCallback) : CallBackProxy<WithdrawResultBean<WithdrawResultBean.DataBean>, WithdrawResultBean.DataBean>(
    callback
)
