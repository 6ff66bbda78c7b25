/*
 * Reports a reward video's show and bar-click events to the statistics method found by reflection,
 * tagged with the request id read once at construction; every other callback does nothing.
 */
package com.mm.common.ads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Method;

public class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener {

    private final String requestId;

    public RewardVideoListener(TTRewardVideoAd ttRewardVideoAd) {
        // A missing "request_id" entry leaves requestId null, and null is then sent as the show
        // id.
        requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
    }

    @Override
    public void onAdShow() {
        reportStatistics("show", requestId);
    }

    @Override
    public void onAdVideoBarClick() {
        reportStatistics("click", requestId);
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * Always sends network "csj" and ad kind "ys", puts the request id in the show-id field and
     * leaves the source id and last two fields empty. Reflection failures are caught and printed.
     */
    private void reportStatistics(String action, String requestId) {
        try {
            Class clazz = Class.forName("com.mm.calendar.statistics.StatisticsApi");
            Method method = clazz.getMethod("postAdStatistics", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            method.invoke("postAdStatistics", "csj", "ys", "", requestId, action, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
