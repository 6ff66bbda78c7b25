/*
 * Asks the location SDK for one fresh fix, delivered on the main looper. The instance methods pass
 * a raw SDK listener straight through. The static requestLocation wraps the result into a
 * LocationCallback: latitude and longitude as text, plus province and city.
 */
package com.mm.common.util;

import android.os.Looper;

import com.mm.base.base.BaseApplication;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/** One location fix from the location SDK, for weather, cities and statistics. */
public class LocationHelper {

    public interface LocationCallback {
        void onFailure();

        void onLocation(String lat, String lon, String province, String city);
    }

    public void requestLocation(TencentLocationListener listener) {
        // Results come back on the main looper, so a listener may touch views directly.
        TencentLocationManager.getInstance(BaseApplication.getContext()).requestSingleFreshLocation(null, listener, Looper.getMainLooper());
    }

    /** The same single fix, for the main screen's weather. */
    public void startLocation(TencentLocationListener listener) {
        requestLocation(listener);
    }

    public static void requestLocation(LocationCallback callback) {
        new LocationHelper().requestLocation(new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // An SDK error or a null location goes to onFailure. Each reported fix reaches
                // exactly one of the two callbacks.
                if (error != TencentLocation.ERROR_OK || location == null) {
                    callback.onFailure();
                } else {
                    // String.valueOf turns the double coordinates into decimal text.
                    callback.onLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getProvince(), location.getCity());
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        });
    }
}
