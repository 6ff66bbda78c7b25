package com.mm.calendar.activity

import com.mm.calendar.bean.ShareResultBean
import com.xuexiang.xhttp2.b.b_2

/**
 * Typed callback that sends the share-join response to ShareScoreCallback.
 */
class ShareJoinRequestCallback internal constructor(callback: ShareScoreCallback) : b_2<ShareResultBean<ShareResultBean.DataBean>, ShareResultBean.DataBean>(callback)
