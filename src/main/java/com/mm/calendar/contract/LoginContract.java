/*
 * Declares the login MVP contract: the model turns a BaseUser into an Observable of LoginBean, the
 * view receives it through onLoginSuccess, and the presenter base binds both types.
 */
package com.mm.calendar.contract;

import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;
import com.mm.common.bean.LoginBean;
import com.mm.common.shareutils.login.result.BaseUser;

import io.reactivex.Observable;

public interface LoginContract {

    interface LoginModel extends Marker {
        Observable<LoginBean> login(BaseUser baseUser);
    }

    interface LoginView extends BaseView {
        void onLoginSuccess(LoginBean loginBean);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
    }

}
