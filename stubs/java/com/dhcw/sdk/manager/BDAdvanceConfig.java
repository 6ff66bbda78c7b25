// Stand-in for the dhcw ad SDK (an ad service, not served here): its settings.
package com.dhcw.sdk.manager;

public class BDAdvanceConfig {

    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();
    private String oaid;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String name) {
        return this;
    }

    public BDAdvanceConfig setCanUsePhoneState(boolean can) {
        return this;
    }

    public BDAdvanceConfig setCanUseLocation(boolean can) {
        return this;
    }

    public BDAdvanceConfig setCanUseAlist(boolean can) {
        return this;
    }

    public BDAdvanceConfig setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        return this;
    }
}
