package com.mm.common.shareutils.login.result;

/** What a platform sign-in returns before the user's profile: the open id and its access token. */
public class BaseToken {

    private final String openid;
    private final String accessToken;

    public BaseToken(String openid, String accessToken) {
        this.openid = openid;
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
