/*
 * Adapts XHttp responses parsed as ShareResultBean, passing their DataBean on to a
 * ShareScoreCallback.
 */
package com.mm.calendar.activity

import com.mm.calendar.bean.ShareResultBean
import com.xuexiang.xhttp2.callback.CallBackProxy

class ShareJoinRequestCallback internal constructor(callback: ShareScoreCallback) : CallBackProxy<ShareResultBean<ShareResultBean.DataBean>, ShareResultBean.DataBean>(callback)
