/*
 * Network calls behind login and check-in: registering a "wx" user, fetching the user record for a
 * token, and joining an activity. Each method builds an insertion-ordered parameter map and signs
 * it with ParamSigner. It returns an Observable composed with RxSchedulers.ioMain. login and
 * checkIn go through the ApiClient interface, while wxGet wraps an XHttp post in
 * Observable.create.
 */
package com.mm.calendar.model;

import com.mm.calendar.App;
import com.mm.calendar.api.ApiClient;
import com.mm.calendar.bean.CheckinBean;
import com.mm.calendar.contract.LoginContract;
import com.mm.common.base.RxSchedulers;
import com.mm.common.bean.LoginBean;
import com.mm.common.bean.WxgetBean;
import com.mm.common.shareutils.login.result.BaseUser;
import com.mm.common.util.ParamSigner;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.LinkedHashMap;

public class BrowserModel implements LoginContract.LoginModel {

    @Override
    public Observable<LoginBean> login(BaseUser user) {
        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // signParams.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "wx");
        params.put("sex", user.getSex());
        params.put("openid", user.getOpenId());
        params.put("nickname", user.getNickname());
        params.put("headimgurl", user.getHeadImageUrl());

        return ApiClient.getInstance().api
                .wxRegister(ParamSigner.signParams(params))
                .compose(RxSchedulers.ioMain());
    }

    public Observable<WxgetBean.DataBean> wxGet(final String token) {
        // If the package lookup fails, the version name stays empty and the request is still sent.
        String versionName="";
        try {
             versionName = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        params.put("lastversion", versionName);
        // Nothing is posted until subscription, and each new subscriber triggers its own post.
        return Observable.create(new ObservableOnSubscribe<WxgetBean.DataBean>(){
            @Override
            public void subscribe(final ObservableEmitter<WxgetBean.DataBean> emitter) {
                XHttp.post("/api/user/wxget")
                        .params(ParamSigner.signParams(params))
                        .execute(new CallBackProxy<WxgetBean<WxgetBean.DataBean>, WxgetBean.DataBean>(new SimpleCallBack<WxgetBean.DataBean>() {
                            @Override
                            public void onSuccess(WxgetBean.DataBean data) throws Throwable {
                                // The request token is set on the returned record so that
                                // downstream code receives it together with the user data.
                                data.setToken(token);
                                emitter.onNext(data);

                            }

                            @Override
                            public void onError(com.xuexiang.xhttp2.exception.ApiException e) {
                                // Server and network failures reach subscribers through onError.
                                emitter.onError(e);
                            }
                        }) {
                        });
            }
        }).compose(RxSchedulers.ioMain());

    }

    public Observable<CheckinBean> checkIn(String token) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("usertoken", token);
        // A fixed activity type id is sent along with the user token.
        params.put("typeid", "19");
        return ApiClient.getInstance().api
                .joinActivity(ParamSigner.signParams(params))
                .compose(RxSchedulers.ioMain());
    }
}
