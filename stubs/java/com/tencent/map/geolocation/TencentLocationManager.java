// Stand-in for the Tencent location SDK (a location service, not served here): answers every request with one fix: Beijing's city centre unless a test or
// the system property stub.location ("lat,lng,province,city,district,street,adcode") gives another.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private static Fix fix;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /**
     * Ignored here, unlike the SDK, which refuses location requests until this has been called
     * with true.
     */
    public static void setUserAgreePrivacy(boolean agree) {
    }

    /** For tests: the fix every later request gets; null fails them. */
    public static void setFix(double lat, double lng, String province, String city, String district, String street, String adCode) {
        fix = new Fix(lat, lng, province, city, district, street, adCode);
    }

    public static void setNoFix() {
        fix = new Fix(0, 0, null, null, null, null, null);
    }

    private static Fix current() {
        if (fix != null) return fix;
        String[] p = System.getProperty("stub.location", "39.9042,116.4074,北京市,北京市,东城区,东长安街,110101").split(",");
        return new Fix(Double.parseDouble(p[0]), Double.parseDouble(p[1]), p[2], p[3], p[4], p[5], p[6]);
    }

    /** Answers once, on the main thread. */
    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        Fix f = current();
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(() -> {
            if (f.province == null) listener.onLocationChanged(null, 404, "no fix");
            else listener.onLocationChanged(f, TencentLocation.ERROR_OK, "ok");
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
    }

    private static class Fix implements TencentLocation {
        final double lat, lng;
        final String province, city, district, street, adCode;

        Fix(double lat, double lng, String province, String city, String district, String street, String adCode) {
            this.lat = lat;
            this.lng = lng;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.adCode = adCode;
        }

        public double getLatitude() { return lat; }
        public double getLongitude() { return lng; }
        /**
         * Accuracy, speed, altitude, bearing and the other measurement fields are fixed values
         * here, unlike the SDK, which fills them from the device's actual fix; getTime gives the
         * time of the call, not of the fix.
         */
        public float getAccuracy() { return 30; }
        public float getSpeed() { return 0; }
        public double getAltitude() { return 0; }
        public float getBearing() { return 0; }
        public String getName() { return street; }
        public String getAddress() { return province + city + district + street; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getCityCode() { return adCode; }
        public String getTown() { return ""; }
        public String getVillage() { return ""; }
        public String getNation() { return "中国"; }
        public int getNationCode() { return 86; }
        public String getCityPhoneCode() { return ""; }
        public String getDistrict() { return district; }
        public String getStreet() { return street; }
        public String getStreetNo() { return ""; }
        public int getIndoorLocationType() { return 0; }
        public String getIndoorBuildingId() { return ""; }
        public String getIndoorBuildingFloor() { return ""; }
        public String getadCode() { return adCode; }
        public int isMockGps() { return 0; }
        public double getDirection() { return 0; }
        public long getTime() { return System.currentTimeMillis(); }
        public long getElapsedRealtime() { return 0; }
        public String getProvider() { return "network"; }
        public Bundle getExtra() { return new Bundle(); }
        public String getSourceProvider() { return "network"; }
        public int getGPSRssi() { return 0; }
        public Integer getAreaStat() { return 0; }
        public List<TencentPoi> getPoiList() { return Collections.emptyList(); }
        public int getCoordinateType() { return 0; }
        public float getFakeProbability() { return 0; }
        public int getFakeReason() { return 0; }
    }
}
