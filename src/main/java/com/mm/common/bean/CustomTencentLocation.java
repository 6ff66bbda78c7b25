/*
 * Fixed-value implementation of the Tencent location SDK's TencentLocation interface, filled by
 * setting its five public fields directly. Latitude, longitude, province, city and city code come
 * from those fields. Every other getter returns a constant: zero for numbers, an empty string for
 * text, and null for the extra bundle, the area stat and the POI list.
 */
package com.mm.common.bean;

import android.os.Bundle;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

public class CustomTencentLocation implements TencentLocation {
    /**
     * Unset fields keep Java defaults, so province, city and cityCode return null and the
     * coordinates read 0.0 until assigned, unlike the other text getters, which return an empty
     * string.
     */
    public String cityCode;
    public String province;
    public String city;
    public double latitude;
    public double longitude;

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getAccuracy() {
        // Accuracy, speed, altitude and bearing are all reported as 0, so any check on them sees
        // zero rather than a measured value.
        return 0;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public double getAltitude() {
        return 0;
    }

    @Override
    public float getBearing() {
        return 0;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getAddress() {
        return "";
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }
    @Override
    public String getTown() {
        return "";
    }

    @Override
    public String getVillage() {
        return "";
    }

    @Override
    public String getNation() {
        return "";
    }

    @Override
    public int getNationCode() {
        return 0;
    }

    @Override
    public String getCityPhoneCode() {
        return "";
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getStreet() {
        return "";
    }

    @Override
    public String getStreetNo() {
        return "";
    }

    @Override
    public int getIndoorLocationType() {
        return 0;
    }

    @Override
    public String getIndoorBuildingId() {
        return "";
    }

    @Override
    public String getIndoorBuildingFloor() {
        return "";
    }

    @Override
    public String getadCode() {
        return "";
    }

    @Override
    public int isMockGps() {
        return 0;
    }

    @Override
    public double getDirection() {
        return 0;
    }

    @Override
    public long getTime() {
        // Time and elapsed realtime are both 0, so this location carries no timestamp.
        return 0;
    }

    @Override
    public long getElapsedRealtime() {
        return 0;
    }

    @Override
    public String getProvider() {
        return "";
    }

    @Override
    public Bundle getExtra() {
        // Extra, area stat and POI list come back null, so callers must check for null before
        // using them.
        return null;
    }

    @Override
    public String getSourceProvider() {
        return "";
    }

    @Override
    public int getGPSRssi() {
        return 0;
    }

    @Override
    public Integer getAreaStat() {
        return null;
    }

    @Override
    public List<TencentPoi> getPoiList() {
        return null;
    }

    @Override
    public int getCoordinateType() {
        return 0;
    }

    @Override
    public float getFakeProbability() {
        return 0;
    }

    @Override
    public int getFakeReason() {
        return 0;
    }
}
