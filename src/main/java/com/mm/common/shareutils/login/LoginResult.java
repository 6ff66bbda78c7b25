/*
 * Built by LoginUtil's platform sign-in once the user's profile is known; the server sign-in takes
 * only the user from it.
 */
package com.mm.common.shareutils.login;

import com.mm.common.shareutils.login.result.BaseToken;
import com.mm.common.shareutils.login.result.BaseUser;

/** A finished platform sign-in: the platform, its token and the user. */
public class LoginResult {

    /**
     * The number passed to LoginUtil.login, kept unchanged.
     */
    private final int platform;
    private final BaseToken token;
    private final BaseUser userInfo;

    public LoginResult(int platform, BaseToken token, BaseUser userInfo) {
        this.platform = platform;
        this.token = token;
        this.userInfo = userInfo;
    }

    public int getPlatform() {
        return platform;
    }

    public BaseToken getToken() {
        return token;
    }

    public BaseUser getUserInfo() {
        return userInfo;
    }
}
