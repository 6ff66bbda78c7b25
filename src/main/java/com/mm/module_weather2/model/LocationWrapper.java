package com.mm.module_weather2.model;

import com.tencent.map.geolocation.TencentLocation;

import java.io.Serializable;

/**
 * Serializable wrapper for one TencentLocation passed in at construction. The field stays public
 * and reassignable.
 */
public class LocationWrapper implements Serializable {
    public TencentLocation location;

    public LocationWrapper(TencentLocation location) {
        this.location = location;
    }
}
