package com.mm.module_weather2.bean.Weather;

/**
 * One day's sky condition code for part of the day; read like Skycon.
 */
public class Skycon_08h_20h extends Skycon {
}
