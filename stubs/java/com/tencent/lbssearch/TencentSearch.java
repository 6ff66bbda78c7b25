// Stand-in for the Tencent web-service search SDK (a map server, not served here): reverse geocoding knows one place, the fix the location
// SDK stand-in reports; a point within about five kilometres of it gets its names, any other point an
// answer with no city or address.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context;
    }

    /** Answers on the main thread. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        TencentLocationManager.getInstance(context).requestSingleFreshLocation(null, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation fix, int error, String reason) {
                Geo2AddressResultObject answer = new Geo2AddressResultObject();
                if (error == TencentLocation.ERROR_OK
                        && Math.abs(fix.getLatitude() - param.location.latitude) < 0.05
                        && Math.abs(fix.getLongitude() - param.location.longitude) < 0.05) {
                    answer.result.address_component.province = fix.getProvince();
                    answer.result.address_component.city = fix.getCity();
                    answer.result.address = fix.getAddress();
                }
                listener.onSuccess(0, answer);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, Looper.getMainLooper());
    }
}
