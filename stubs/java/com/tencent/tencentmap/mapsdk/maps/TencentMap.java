// Stand-in for the Tencent map SDK (a map service, not served here): keeps its camera and markers, and turns a tap on its view into
// the point under it (Web Mercator, 256-pixel tiles).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public LatLng target = new LatLng(39.9042, 116.4074);
    public float zoom = 10;
    public final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener clickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** The point at pixel (x, y) of a view width by height whose centre shows the camera's target. */
    void tap(float x, float y, int width, int height, float density) {
        if (clickListener == null) return;
        double scale = 256 * Math.pow(2, zoom) * density;
        double cx = (target.longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(target.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        double px = cx + x - width / 2.0, py = cy + y - height / 2.0;
        double lng = px / scale * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / scale))));
        clickListener.onMapClick(new LatLng(lat, lng));
    }
}
