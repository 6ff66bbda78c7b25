// Stand-in for the AnyThink ad SDK (an ad service, not served here): the content of a native ad; the stand-in's is a plain placeholder.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {

    public String getTitle() {
        return "广告";
    }

    public String getDescriptionText() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getCallToActionText() {
        return "查看";
    }
}
