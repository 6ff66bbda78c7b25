package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * One day's air-quality index; the app counts the days but reads no value.
 */
public class Aqi implements Serializable {
}
