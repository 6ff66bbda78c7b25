package com.mm.module_weather2.bean.Weather;

import java.io.Serializable;

/**
 * A section of the weather answer that the app carries but does not read.
 */
public class Airtop implements Serializable {
}
