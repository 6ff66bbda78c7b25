package com.mm.common.shareutils.login;

import com.mm.common.bean.LoginBean2;

/** A sign-in to the app's server through a platform: the server's token, or why it failed. */
public interface LoginListener2 {

    void loginSuccess(LoginBean2.DataBean bean);

    void loginFailure(Exception e);
}
