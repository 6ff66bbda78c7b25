// Stand-in for the Tencent map SDK (a map service, not served here): where a marker stands and how it looks.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    public BitmapDescriptor icon;
    public LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
