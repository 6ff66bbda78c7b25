// Stand-in for the Tencent location SDK (a location service, not served here): a place near a fix.
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();
}
