package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * Serializable holder for two life-index sections, ultraviolet and comfort, through plain setters
 * and getters. Each stays null until set.
 */
public class Life_index implements Serializable {
    private Ultraviolet ultraviolet;
    private Comfort comfort;

    public void setUltraviolet(Ultraviolet ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public Ultraviolet getUltraviolet() {
        return ultraviolet;
    }

    public void setComfort(Comfort comfort) {
        this.comfort = comfort;
    }

    public Comfort getComfort() {
        return comfort;
    }
}
