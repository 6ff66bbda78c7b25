/*
 * Opens a web page with device parameters appended and, for a logged-in user, runs the base
 * reading-progress circle; each scroll resets the idle timer and starts the progress. When the
 * circle fills, the activity stops listening to scrolls and posts a signed reward request. A click
 * on the circle then opens a double-reward dialog that plays a reward video. The video helper is
 * created only once app initialization is ready.
 */
package com.mm.calendar.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.bean.ShareResultBean;
import com.mm.calendar.event.CoinEvent;
import com.mm.calendar.utils.AppInitializer;
import com.mm.calendar.utils.CustomToast;
import com.mm.calendar.utils.DeviceInfoUtils;
import com.mm.calendar.utils.RewardVideoHelper;
import com.mm.common.shareutils.UserUtils;
import com.mm.common.util.ParamSigner;
import com.mm.common.util.ToastUtils;
import com.xuexiang.xhttp2.callback.SimpleCallBack;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class NewsWebActivity extends BaseProgressWebActivity {

    boolean showProgress = true;
    long startTime = 0;
    CalendarDialog rewardDialog = null;

    public static void start(Context context, String url, boolean showProgress) {

        startWithTitle(context, url, showProgress, context.getString(R.string.toutiao));

    }

    public static void startWithTitle(Context context, String url, boolean showProgress, String title) {

        // Only the progress flag, url and title go in as extras. No completion or pause time is
        // set, so the base defaults of 10 and 4 seconds apply.
        url = DeviceInfoUtils.appendDeviceParams(context, url);

        Intent intent = new Intent(context, NewsWebActivity.class);
        intent.putExtra("KEY_IS_SHOW_PROGRESS", showProgress);
        intent.putExtra("mUrl", url);
        intent.putExtra("mTitle", title);
        context.startActivity(intent);

    }


    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {

        super.onScrollChanged2(l, t, oldl, oldt);

        // Called after super, so the idle counter is already reset. On repeated calls,
        // startProgress starts the timer thread only once.
        startProgress();  //start animator
    }

    @Override
    public void onComplete() {  //进度圈计满后领取阅读奖励

        super.onComplete();

        // When the circle was not shown, no reward is requested.
        if (!showProgress) {
            return;
        }

        // Detaching the listener stops later scrolls from resuming or restarting the finished
        // circle.
        webView.setListener(null);  //cancel listener

        canShowPause = false;

        showPauseHint("textLinkToast");

        // The request runs on the main thread 50 ms later.
        getWindow().getDecorView().postDelayed(() -> requestReadingReward(), 50);
    }

    private RewardVideoHelper webViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing user overrides the extra: for a logged-out reader the circle is hidden and
        // onComplete requests no reward.
        showProgress = getIntent().getBooleanExtra("KEY_IS_SHOW_PROGRESS", true);

        if (UserUtils.getInstance().getUser() == null) {
            showProgress = false;
        }

        if (!showProgress) {   //不显示进度条
            progressView.setVisibility(View.GONE);
        }

        startTime = System.currentTimeMillis();

        // webViewHelper stays null until initialization is ready, which is why closeRewardDialog
        // checks it.
        AppInitializer.getInstance(App.getContext()).runWhenReady(() -> initAdLoader());
    }

    private void initAdLoader() {
        webViewHelper = new RewardVideoHelper(this);
    }

    private void requestReadingReward() {
        if (UserUtils.getInstance().getUser() == null) {
            return;
        }


        // The body fields usertoken and typeid "2" are signed by ParamSigner before the post.
        LinkedHashMap<String, String> body = new LinkedHashMap<>();
        body.put("usertoken", UserUtils.getInstance().getUser().getToken());
        body.put("typeid", "2");

        com.xuexiang.xhttp2.XHttp.post("/api/wx/wxactivityjoin").params(ParamSigner.signParams(body))
                .execute(new com.xuexiang.xhttp2.callback.CallBackProxy<ShareResultBean<ShareResultBean.DataBean>, ShareResultBean.DataBean>(
                        new SimpleCallBack() {
                            @Override
                            public void onSuccess(Object response) throws Throwable {
                                rewardSuccess((ShareResultBean.DataBean) response);
                            }

                            public void rewardSuccess(ShareResultBean.DataBean response) {
                                // Shows the awarded usescore with a plus sign, then posts a
                                // CoinEvent on the default EventBus.
                                new CustomToast(NewsWebActivity.this).show(-11, "+" + response.getUsescore());

                                //发送通知
                                EventBus.getDefault().post(new CoinEvent(0, ""));
                            }

                            @Override
                            public void onError(com.xuexiang.xhttp2.exception.ApiException exception) {
                                ToastUtils.showShort("奖励失败：" + exception.getMessage());
                            }
                        }) {
                });


        // Runs right after the request is queued, without waiting for its result. The click
        // handler therefore changes whether the reward succeeds or fails.
        showDoubleRewardOnClick();
    }

    /**
     * 点击进度圈弹出翻倍奖励引导
     */
    private void showDoubleRewardOnClick() {
        setProgressClickListener(view -> {
            showExplanationDialog(view);
        });
    }

    private void showExplanationDialog(final View v) {//翻倍奖励引导
        // A new dialog is built on each click. Its button dismisses the dialog and plays the
        // reward video with no listener.
        rewardDialog = new CalendarDialog(this, "翻倍奖励",
                "您已阅读一篇文章\n点击观看激励视频获取更多奖励",
                "去观看", view -> {
            closeRewardDialog(view);
        });
        if (!rewardDialog.isShowing()) {
            rewardDialog.show();
        }
    }

    private void closeRewardDialog(final View v) {
        if (rewardDialog != null)
            rewardDialog.dismiss();

        if (webViewHelper != null) {
            webViewHelper.showRewardVideo((RewardVideoHelper.RewardListener) null);
        }
    }
}
