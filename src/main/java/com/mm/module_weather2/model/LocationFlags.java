package com.mm.module_weather2.model;

/**
 * Mutable pair of booleans, enabled and forced, set together by the constructor.
 */
public class LocationFlags {
    public boolean enabled;
    public boolean forced;

    public LocationFlags(boolean enabled, boolean forced) {
        this.enabled = enabled;
        this.forced = forced;
    }
}
