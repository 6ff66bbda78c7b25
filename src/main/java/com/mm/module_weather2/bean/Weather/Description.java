/*
 * Serializable pair of description strings, chn and usa, with plain setters and getters that do no
 * conversion.
 */
package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

public class Description implements Serializable {
    private String chn;
    private String usa;

    public void setChn(String chn) {
        this.chn = chn;
    }

    public String getChn() {
        return chn;
    }

    public void setUsa(String usa) {
        this.usa = usa;
    }

    public String getUsa() {
        return usa;
    }
}
