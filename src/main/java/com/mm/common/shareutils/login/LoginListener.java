package com.mm.common.shareutils.login;

import com.mm.common.shareutils.login.result.BaseToken;

/** A platform sign-in's steps: the token, then the user (when asked for), or why it stopped. */
public interface LoginListener {

    void beforeFetchUserInfo(BaseToken token);

    void loginSuccess(LoginResult result);

    void loginFailure(Exception e);

    void loginCancel();
}
