package com.mm.module_weather2.model2;

import com.mm.module_weather2.contract.WeatherContract;

/**
 * 添加城市界面
 */
public class AddCityModel implements WeatherContract.WeatherModel {
}
