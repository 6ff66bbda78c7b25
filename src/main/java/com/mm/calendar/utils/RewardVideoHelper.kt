/*
 * Wraps one AnyThink rewarded-video placement for an Activity. Construction creates and loads the
 * ad, and showRewardVideo shows it, or marks it pending while it is still loading so the load
 * callback shows it. The internal listener keeps two flags: rewardPending, and rewardEarned, which
 * onReward sets. On close, the earned flag goes to the caller's RewardListener, both flags reset
 * and the next ad is loaded. With no RewardListener set, onReward grants the reward itself: a
 * server credit request, a delayed CoinEvent and a toast.
 */
package com.mm.calendar.utils

import android.app.Activity
import android.text.TextUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.mm.calendar.App
import com.mm.calendar.event.CoinEvent
import com.mm.common.ads.AdStatisticsProxy
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.Logger
import com.mm.common.util.SignUtils
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.XHttp
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 激励视频广告的帮助类
 *
 */
class RewardVideoHelper @JvmOverloads constructor(private var activity: Activity?, adId: String = "your_reward_placement_id") {

    // ========================= 1. 属性/字段 =========================
    // === 成员变量 ===
    /* 当前激励视频广告实例 */
    private var rewardVideoAd: ATRewardVideoAd? = null

    /* 激励回调监听（可替换） */
    var listener: RewardListener? = null

    /**
     * 构造函数
     * @param activity 传入执行加载的 Activity
     * @param adId 激励广告位 ID
     */
    init {
        // Kotlin runs init and property initializers in declaration order, so this runs before
        // rewardPending, rewardEarned and dateFormat are initialized; they are read only later,
        // from ad callbacks and requestRewardCredit.
        loadRewardVideo(adId)
    }

    /**
     * 加载激励视频广告
     */
    private fun loadRewardVideo(adId: String) {
        // Only init calls this, so rewardVideoAd is still null here; the check clears any earlier
        // instance.
        if (rewardVideoAd != null) {
            rewardVideoAd = null
        }
        rewardVideoAd = ATRewardVideoAd(activity, adId)
        // With a logged-in user, their id and token are attached under user_id and
        // user_custom_data; with no user, no extras are set.
        val user = UserUtils.getInstance().getUser()
        if(user !=null) {
            val map: MutableMap<String, Any> = hashMapOf()
            map["user_id"] = user.id
            map["user_custom_data"] = user.token
            rewardVideoAd!!.setLocalExtra(map)
        }
        Logger.logInfo("视频广告id------>${adId}---》${user}")
        val internalListener = object : ATRewardVideoListener {

            // An ordinary load just leaves the ad ready; it is shown here only if showRewardVideo
            // was called while it was loading.
            override fun onRewardedVideoAdLoaded() {
                // 加载中点击过展示时，加载完成后直接展示
                if (rewardPending) {
                    if (rewardVideoAd!!.isAdReady) {
                        rewardVideoAd?.show(activity)
                    }
                }
            }

            override fun onRewardedVideoAdFailed(errorCode: AdError) {
                Logger.logInfo("onRewardedVideoAdFailed error:" + errorCode.printStackTrace())
                // Clearing the pending flag stops a later load from showing an ad the user is no
                // longer waiting for.
                rewardPending = false
            }

            override fun onRewardedVideoAdPlayStart(entity: ATAdInfo) {
                Logger.logInfo("onRewardedVideoAdPlayStart")
            }

            override fun onRewardedVideoAdPlayFailed(errorCode: AdError, entity: ATAdInfo) {
                listener?.onRewardedVideoAd(false)
            }

            // The result is delivered on close, not on reward: rewardEarned is true only if
            // onReward came first. Both flags then reset and the same instance loads the next ad.
            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo) {
                Logger.logInfo("onRewardedVideoAdClosed ")
                listener?.onRewardedVideoAd(rewardEarned)
                rewardEarned = false
                rewardPending = false
                rewardVideoAd?.load()
            }

            override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo) {
                Logger.logInfo("onRewardedVideoAdPlayClicked")
            }

            // Only when no RewardListener was passed does the helper grant the reward itself; the
            // server credit request is sent only for networkFirmId 8.
            override fun onReward(atAdInfo: ATAdInfo) {
                Logger.logInfo("onReward------>${atAdInfo.networkFirmId}---->${listener}")
                rewardEarned = true
                if (listener == null) {
                    if (atAdInfo.networkFirmId == 8) {
                        requestRewardCredit("")
                    }
                    // The block sleeps 3000 ms before posting CoinEvent(0, ""), so the event
                    // follows the reward by at least three seconds.
                    AppInitializer.getInstance(App.getContext()).runWhenReady {
                        try {
                            Thread.sleep(3000) // 延迟 3 秒
                            EventBus.getDefault()
                                .post(CoinEvent(0, ""))
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                    ToastUtils.showShort("+100")
                }
            }

            override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo) {
                // 可根据需要添加额外逻辑
            }
        }

        // The listener is set before load so that callbacks for this first load reach it.
        val adListener: ATRewardVideoListener = AdStatisticsProxy.wrap(internalListener)
        rewardVideoAd?.setAdListener(adListener)
        rewardVideoAd?.load()
    }

    /**
     * Set when show is requested during loading; cleared on load failure or close.
     */
    private var rewardPending = false

    /**
     * Set by onReward, then read and cleared in onRewardedVideoAdClosed.
     */
    private var rewardEarned = false

    /**
     * 显示激励视频广告
     */
    fun showRewardVideo(listener: RewardListener?) {
        // The listener is replaced on every call, so the latest caller gets the close result. If
        // the ad is neither loading nor ready, nothing is shown and no callback fires; SDK
        // exceptions are caught and printed.
        try {
            rewardVideoAd?.let { ad ->
                this.listener = listener
                if (ad.checkAdStatus().isLoading) {
                    ToastUtils.showShort("视频加载中")
                    rewardPending = true
                } else if (ad.isAdReady) {
                    ad.show(activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新服务器
     */
    fun requestRewardCredit(newAmount: String?) {
        // Without a logged-in user no request is sent.
        val user = UserUtils.getInstance().getUser()
        if (user == null)
            return
        val transId = "abc" + System.currentTimeMillis()
        val currentDate = dateFormat.format(Date())
        // The signature covers transId, a fixed separator and the current day formatted by
        // dateFormat.
        val sign = SignUtils.sign(transId + "#$@" + currentDate)
        val map: MutableMap<String, Any?> = linkedMapOf<String, Any?>()
        map.put("trans_id", transId)
        map.put("sign", sign)
        map.put("user_id", user.id)
        map.put("extra", user.token)
        // Amount and name are fixed at "1"; new_amount is added only when non-empty, so the empty
        // string passed from onReward omits it.
        map.put("reward_amount", "1")
        map.put("reward_name", "1")
        if (!TextUtils.isEmpty(newAmount))
            map.put("new_amount", newAmount)


        // The outcome only reaches RewardResultCallback, which logs it; no local state changes and
        // nothing retries.
        XHttp.post("/api/wx/jili2")
            .params(map)
            .keepJson(true)
            .execute(RewardRequestCallback(RewardResultCallback()))
    }

    /**
     * Although it is declared after init, it is used only when requestRewardCredit runs, which is
     * after construction.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MMdd")

    /**
     * 激励广告观看结果监听
     */
    interface RewardListener {
        /** 广告回调状态 */
        fun onRewardedVideoAd(rewarded: Boolean)
    }

}
