package com.mm.module_weather2.model2;

import com.mm.module_weather2.contract.DataContract;

/**
 * 天气首页
 */
public class WeatherModel implements DataContract.DataModel {
}
