package com.mm.calendar.activity

import com.mm.calendar.bean.WithdrawResultBean
import com.xuexiang.xhttp2.b.b_2

/**
 * Passes WithdrawResultCallback on so it receives the result as WithdrawResultBean.DataBean.
 */
class WithdrawResponseCallback(callback : WithdrawResultCallback) : b_2<WithdrawResultBean<WithdrawResultBean.DataBean>, WithdrawResultBean.DataBean>(
    callback
)
