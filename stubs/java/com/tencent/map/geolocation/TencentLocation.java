// Stand-in for the Tencent location SDK (a location service, not served here): a location fix.
package com.tencent.map.geolocation;

import android.os.Bundle;

import java.util.List;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getSpeed();

    double getAltitude();

    float getBearing();

    String getName();

    String getAddress();

    String getProvince();

    String getCity();

    String getCityCode();

    String getTown();

    String getVillage();

    String getNation();

    int getNationCode();

    String getCityPhoneCode();

    String getDistrict();

    String getStreet();

    String getStreetNo();

    int getIndoorLocationType();

    String getIndoorBuildingId();

    String getIndoorBuildingFloor();

    String getadCode();

    int isMockGps();

    double getDirection();

    long getTime();

    long getElapsedRealtime();

    String getProvider();

    Bundle getExtra();

    String getSourceProvider();

    int getGPSRssi();

    Integer getAreaStat();

    List<TencentPoi> getPoiList();

    int getCoordinateType();

    float getFakeProbability();

    int getFakeReason();
}
