package com.mm.module_weather2.bean;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal-persisted row holding one city code; LitePalSupport supplies the save and query methods.
 */
public class RemoveCity extends LitePalSupport {
    public String cityCode;

    public RemoveCity(String cityCode) {
        this.cityCode = cityCode;
    }
}
