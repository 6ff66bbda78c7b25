// Stand-in for the AnyThink ad SDK (an ad service, not served here): what is known of a shown ad.
package com.anythink.core.api;

public class ATAdInfo {

    private final String showId = "show-" + System.nanoTime();
    private final int networkFirmId;

    public ATAdInfo() {
        this(0);
    }

    /** networkFirmId: the ad network the stand-in reports (0 for its own placeholder). */
    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return "placeholder";
    }

    public String getShowId() {
        return showId;
    }
}
