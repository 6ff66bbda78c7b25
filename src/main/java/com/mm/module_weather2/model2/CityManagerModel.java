package com.mm.module_weather2.model2;

import com.mm.module_weather2.contract.CityContract;

/**
 * 城市管理界面
 */
public class CityManagerModel implements CityContract.CityModel {
}
