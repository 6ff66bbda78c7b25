/*
 * Sends a BaseUser to the model's login call and reports the resulting LoginBean to the view. When
 * subscribed, it passes the loading string to showError and keeps the Disposable in disposables.
 * On success the view gets onLoginSuccess first and then hideLoading; on failure it only shows a
 * toast with the message.
 */
package com.mm.calendar.presenter;

import com.mm.calendar.R;
import com.mm.calendar.contract.LoginContract;
import com.mm.common.base.ApiObserver;
import com.mm.common.bean.LoginBean;
import com.mm.common.shareutils.login.result.BaseUser;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends LoginContract.LoginPresenter {


    public void login2(BaseUser user) {
        model.login(user).subscribe(new ApiObserver<LoginBean>(context, false) {
            @Override
            public void onSubscribe(Disposable d) {
                view.showError(context.getString(R.string.loading));
                disposables.add(d);
            }

            @Override
            protected void onSuccess(LoginBean data) {
                view.onLoginSuccess(data);
                view.hideLoading();
            }

            @Override
            protected void onFailure(String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

}
