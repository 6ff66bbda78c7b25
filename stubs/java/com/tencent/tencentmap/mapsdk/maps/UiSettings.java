// Stand-in for the Tencent map SDK (a map service, not served here): the map's controls (it draws none).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
