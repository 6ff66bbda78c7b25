// Stand-in for the AnyThink ad SDK (an ad service, not served here): what is known of a shown ad.
package com.anythink.core.api;

public class ATAdInfo {

    private final String showId = "show-" + System.nanoTime();

    /** The ad network behind the ad; the stand-in serves its own placeholder (0). */
    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdsourceId() {
        return "placeholder";
    }

    public String getShowId() {
        return showId;
    }
}
