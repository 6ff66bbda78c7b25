package com.mm.common.shareutils;

/** The app ids the share platforms gave the app: QQ's, and WeChat's with its secret. */
public class ShareConfig {

    private String qqId;
    private String wxId;
    private String wxSecret;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        qqId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public ShareConfig wxSecret(String secret) {
        wxSecret = secret;
        return this;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    /** The app id for a platform: 1 QQ and 2 QQ zone use QQ's, 3 WeChat and 4 its moments WeChat's. */
    public String appIdFor(int platform) {
        return platform <= 2 ? qqId : wxId;
    }
}
