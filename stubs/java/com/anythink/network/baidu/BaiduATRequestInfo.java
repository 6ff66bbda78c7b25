// Stand-in for the AnyThink ad SDK (an ad service, not served here): the extra request data of the Baidu network.
package com.anythink.network.baidu;

public class BaiduATRequestInfo {

    public BaiduATRequestInfo(String appId, String placementId) {
    }

    public void setAdSourceId(String adSourceId) {
    }
}
