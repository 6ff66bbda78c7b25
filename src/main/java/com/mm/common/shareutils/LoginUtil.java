/*
 * Starts a platform sign-in through OpenPlatform with the app id that ShareManager's configuration
 * gives for the platform, and turns its callback into LoginListener calls. The second login chains
 * onto the first: once the platform returns the user, it posts the profile, signed, to the app's
 * server and hands the server's data to a LoginListener2. Cancel and failure at either step both
 * reach LoginListener2 as loginFailure.
 */
package com.mm.common.shareutils;

import android.app.Activity;

import com.mm.common.bean.LoginBean2;
import com.mm.common.shareutils.login.LoginListener;
import com.mm.common.shareutils.login.LoginListener2;
import com.mm.common.shareutils.login.LoginResult;
import com.mm.common.shareutils.login.result.BaseToken;
import com.mm.common.shareutils.login.result.BaseUser;
import com.mm.common.util.AppHelper;
import com.mm.common.util.ParamSigner;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.util.LinkedHashMap;

import openplatform.OpenPlatform;

/** Signs in through a platform (1 QQ, 3 WeChat); event names where the sign-in started, for the statistics. */
public class LoginUtil {

    public static void login(Activity activity, int platform, LoginListener listener, boolean fetchUserInfo, String event) {
        // The event is recorded before the sign-in starts, so it counts attempts, not successes.
        AppHelper.trackEvent("LOGIN", event);
        // With no share configuration set, the app id is null and the sign-in is still started.
        String appId = ShareManager.CONFIG == null ? null : ShareManager.CONFIG.appIdFor(platform);
        OpenPlatform.signIn(activity, appId, platform, new OpenPlatform.SignInCallback() {
            @Override
            public void onSignedIn(String openId, String accessToken, String nickname, String avatarUrl, String sex) {
                BaseToken token = new BaseToken(openId, accessToken);
                // Called on every successful sign-in, whether or not a user result follows.
                listener.beforeFetchUserInfo(token);
                // When false, the listener gets only the token and no loginSuccess call.
                if (fetchUserInfo) {
                    listener.loginSuccess(new LoginResult(platform, token, new BaseUser(openId, nickname, avatarUrl, sex)));
                }
            }

            @Override
            public void onError(Exception e) {
                listener.loginFailure(e);
            }
        });
    }

    /** Signs in on the platform, then with the app's server, which answers with the user's token. */
    public static void login(Activity activity, int platform, LoginListener2 listener, String event) {
        // Passes true below so the user's profile arrives, since the server request is built from
        // its fields.
        login(activity, platform, new LoginListener() {
            @Override
            public void beforeFetchUserInfo(BaseToken token) {
            }

            @Override
            public void loginSuccess(LoginResult result) {
                BaseUser user = result.getUserInfo();
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // Any platform other than 1 is sent as WeChat.
                params.put("type", platform == 1 ? "qq" : "wx");
                params.put("sex", user.getSex());
                params.put("openid", user.getOpenId());
                params.put("nickname", user.getNickname());
                params.put("headimgurl", user.getHeadImageUrl());
                // The parameters go through ParamSigner.signParams in the order they were put. The
                // proxy unwraps LoginBean2 so the callback gets its DataBean, and the empty body
                // after it makes an anonymous subclass that keeps those generic types at runtime.
                XHttp.post("/api/user/wxreg").params(ParamSigner.signParams(params))
                        .execute(new CallBackProxy<LoginBean2<LoginBean2.DataBean>, LoginBean2.DataBean>(new SimpleCallBack<LoginBean2.DataBean>() {
                            @Override
                            public void onSuccess(LoginBean2.DataBean data) {
                                listener.loginSuccess(data);
                            }

                            @Override
                            public void onError(ApiException e) {
                                listener.loginFailure(e);
                            }
                        }) {
                        });
            }

            @Override
            public void loginFailure(Exception e) {
                listener.loginFailure(e);
            }

            @Override
            public void loginCancel() {
                // A cancel becomes a failure, so LoginListener2 has a single way to learn that no
                // token came.
                listener.loginFailure(new Exception("cancelled"));
            }
        }, true, event);
    }
}
