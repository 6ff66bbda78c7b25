package com.mm.module_weather2.model;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Mutable holder with one public TencentLocation field, null until assigned.
 */
public class LocationHolder {
    public TencentLocation location;
}
