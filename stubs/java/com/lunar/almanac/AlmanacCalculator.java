// Stand-in for the almanac calculator the app names under com.lunar.almanac (and com.almanac.core, com.calendar.almanac): a lunar-java Lunar (cn.6tail, com.nlf.calendar) made from a lunar date and time.
package com.lunar.almanac;

import com.nlf.calendar.Lunar;

public class AlmanacCalculator extends Lunar {

    public AlmanacCalculator(int lunarYear, int lunarMonth, int lunarDay, int hour, int minute, int second) {
        super(lunarYear, lunarMonth, lunarDay, hour, minute, second);
    }

    public static AlmanacCalculator fromYmdHms(int lunarYear, int lunarMonth, int lunarDay, int hour, int minute, int second) {
        return new AlmanacCalculator(lunarYear, lunarMonth, lunarDay, hour, minute, second);
    }
}
