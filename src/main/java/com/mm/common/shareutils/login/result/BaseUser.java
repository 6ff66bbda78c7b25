/*
 * Built from the platform's sign-in callback. LoginUtil reads it field by field to post sex,
 * openid, nickname and headimgurl to the app's server.
 */
package com.mm.common.shareutils.login.result;

/** The platform user's profile; sex is "1" for male, "2" for female. */
public class BaseUser {

    /**
     * The same open id as in the BaseToken built from the same sign-in.
     */
    private final String openId;
    private final String nickname;
    private final String headImageUrl;
    private final String sex;

    public BaseUser(String openId, String nickname, String headImageUrl, String sex) {
        this.openId = openId;
        this.nickname = nickname;
        this.headImageUrl = headImageUrl;
        this.sex = sex;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getSex() {
        return sex;
    }
}
