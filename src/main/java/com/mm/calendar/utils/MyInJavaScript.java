/*
 * Exposes methods to JavaScript through @JavascriptInterface and turns each call into an app
 * action: an EventBus post, a cache write, a LitePal save, a dialog, a share sheet or a login. The
 * host activity and an H5Listener are supplied at construction; the listener handles rewarded
 * video requests and login results. JavaScript interface methods run off the UI thread, which is
 * why notEnoughCoins moves its dialog work onto runOnUiThread.
 */
package com.mm.calendar.utils;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.mm.base.base.BaseApplication;
import com.mm.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.activity.YunshiSetActivity;
import com.mm.calendar.bean.UserYunshiBean;
import com.mm.calendar.event.CoinEvent;
import com.mm.calendar.event.H5DataEvent;
import com.mm.calendar.event.LightDataEvent;
import com.mm.calendar.event.MessageEvent;
import com.mm.calendar.news.CalendarDialog;
import com.mm.common.shareutils.LoginUtil;
import com.mm.common.shareutils.UserUtils;
import com.mm.common.shareutils.login.LoginListener;
import com.mm.common.shareutils.login.LoginResult;
import com.mm.common.shareutils.login.result.BaseToken;
import com.mm.common.util.CacheUtils;
import com.mm.common.util.Logger;
import com.mm.common.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MyInJavaScript {

    private FragmentActivity mActivity;
    /**
     * Kept as a field so the click handler can dismiss the same dialog it was created for.
     */
    private CalendarDialog dialogComboAward;
    private H5Listener mH5Listener;

    public MyInJavaScript(FragmentActivity activity, H5Listener mH5Listener) {
        this.mActivity = activity;
        this.mH5Listener = mH5Listener;
    }

    @JavascriptInterface
    public void dengSuccess(boolean jifentype) {
        EventBus.getDefault().post(new CoinEvent(0, ""));
    }

    @JavascriptInterface
    public void qianData(String data) {
        try {
            String pattern = "HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            String time = format.format(new Date());
            String[] split = time.split(":");
            //距离今天结束剩余的秒数
            long delseconds = 86400 - ((Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60) + Integer.parseInt(split[2]));
            // Caches the page data under the key qianData, then an H5DataEvent carries the same
            // data to subscribers.
            CacheUtils.getInstance(BaseApplication.getContext()).put("qianData", data, (int) delseconds);
            EventBus.getDefault().post(new H5DataEvent(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void loadRewardedVideoAd(String adId) {
        // Ignored when no listener was supplied.
        if (mH5Listener != null) mH5Listener.loadVideoAd(adId);
    }

    @JavascriptInterface
    public void yunshiSet() {
        YunshiSetActivity.start(mActivity);
    }

    @JavascriptInterface
    public void yunshiSet(String data) {
        Logger.logInfo("得到的运势数据------->" + data);
        setYunshiData(data);
    }

    /**
     * Expects name;gender;year-month-day, for example A;1;1990-05-20, which saves name A with year
     * 1990, month 5 and day 20. Gender "1" maps to 男 and any other value to 女.
     */
    private void setYunshiData(String data) {
        try {
            String[] split = data.split(";");
            String birthday = split[2];
            String[] split1 = birthday.split("-");
            // Runs before the date parts are parsed, so a non-numeric or short date still removes
            // the existing record and saves nothing.
            LitePal.deleteAll(UserYunshiBean.class);
            UserYunshiBean userYunshiBean = new UserYunshiBean();
            int year = Integer.parseInt(split1[0]);
            int month = Integer.parseInt(split1[1]);
            int day = Integer.parseInt(split1[2]);
            userYunshiBean.setName(split[0]);
            userYunshiBean.setYear(year);
            userYunshiBean.setMonth(month);
            userYunshiBean.setDay(day);
            userYunshiBean.setGender("1".equals(split[1]) ? "男" : "女");
            boolean actionBean = userYunshiBean.save();
            // A MessageEvent with empty text is posted only when the save succeeds; a failed save
            // just shows a toast.
            if (actionBean) {
                EventBus.getDefault().post(new MessageEvent(""));
                ToastUtils.showShort("保存成功");
            } else {
                ToastUtils.showShort("保存失败");
            }
        } catch (Exception e) {
            // Malformed input, such as fewer than three fields, is printed here and shows no
            // toast.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void expendCoin(int amount) {
        EventBus.getDefault().post(new CoinEvent(0, ""));
    }

    @JavascriptInterface
    public void notEnoughCoins(String param) {
        // The dialog has to be created on the UI thread, because JavaScript calls arrive on
        // another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogComboAward = new CalendarDialog(mActivity, "金币不足", mActivity.getString(R.string.go_vedio_ad),
                        "去观看", (view) -> {
                    onWatchAdClick(view);
                });
                dialogComboAward.show();
            }

            private void onWatchAdClick(View view) {
                dialogComboAward.dismiss();
                // The rewarded video is shown only when the host is a BrowserActivity with a
                // non-null adLoader; otherwise the click just closes the dialog.
                if (mActivity instanceof BrowserActivity){
                    BrowserActivity activity = (BrowserActivity)mActivity;
                    if (activity.adLoader!=null) activity.adLoader.showRewardVideo(null);
                }
            }
        });
    }

    @JavascriptInterface
    public String getUserToken() {
        // With a token, it is returned at once. Without one, login starts and null is returned
        // right away; the later result goes only to H5Listener.onLoginResult.
        String token = UserUtils.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            return token;
        } else {//去登录
            doLogin("网页_获取token");
            return null;
        }
    }

    private void doLogin(String eventValue) {
        // loginSuccess calls mH5Listener without a null check, unlike loadRewardedVideoAd, and
        // failure or cancel sends the page nothing.
        LoginUtil.login(mActivity, 3, new LoginListener() {
            @Override
            public void beforeFetchUserInfo(BaseToken baseToken) {

            }

            @Override
            public void loginSuccess(LoginResult loginResult) {
                mH5Listener.onLoginResult(loginResult);
            }

            @Override
            public void loginFailure(Exception e) {

            }

            @Override
            public void loginCancel() {

            }
        }, true, eventValue);
    }

    @JavascriptInterface
    public void shareAction(String shareTitle, String shareTips, String shareUrl) {
        // The last three arguments are passed as null.
        CalendarHelper.showShareDialogLayout(mActivity, R.layout.dialog_share, shareTitle, shareTips,
        shareUrl, null, null, null);
    }
    @JavascriptInterface
    public void setLightData(String data) {
        Logger.logInfo("setLightData ---->" + data);
        // Null or empty data is neither cached nor posted.
        if (!TextUtils.isEmpty(data)) {
            CacheUtils.getInstance(BaseApplication.getContext()).put("LightData", data);
            EventBus.getDefault().post(new LightDataEvent(data));
        }
    }
    @JavascriptInterface
    public String getLightData() {
        String data = CacheUtils.getInstance(BaseApplication.getContext()).get("LightData");
        Logger.logInfo("getLightData ---->" + data);
        // Returns an empty string instead of null when nothing is cached, so the page always
        // receives a string.
        return TextUtils.isEmpty(data) ? "" : data;
    }


    /**
     * Lets the host handle a rewarded video request by ad id and the result of a login started
     * from getUserToken.
     */
    public interface H5Listener {
        void loadVideoAd(String adId);

        void onLoginResult(LoginResult result);
    }
}
