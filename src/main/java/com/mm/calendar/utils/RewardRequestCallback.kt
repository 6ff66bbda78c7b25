/*
 * Declares ShareResultBean<String?> as the response wrapper XHttp parses for RewardResultCallback.
 */
package com.mm.calendar.utils

import com.mm.calendar.bean.ShareResultBean

class RewardRequestCallback(callback: RewardResultCallback) : com.xuexiang.xhttp2.callback.CallBackProxy<ShareResultBean<String?>?, String?>(callback) {


}
