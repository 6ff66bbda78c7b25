/*
 * Maps a sky-condition code string to a drawable resource id. Codes are compared exactly and
 * case-sensitively, and several codes share one icon: all rain levels, all snow levels, fog with
 * wind, and haze with dust and sand. Any unrecognised code falls back to the clear-day icon, so
 * the method always returns a usable id.
 */
package com.mm.module_weather2.util;

import com.mm.module_weather2.AppResources;

public class WeatherIconMapper {
    /**
     * 1、CLEAR_DAY：白天晴
     * 2、CLEAR_NIGHT：夜晚晴
     * 3、PARTLY_CLOUDY_DAY：白天多云
     * 4、PARTLY_CLOUDY_NIGHT：夜晚多云
     * 5、CLOUDY：阴
     * 6、LIGHT_HAZE：轻度雾霾
     * 7、MODERATE_HAZE：中度雾霾
     * 8、HEAVY_HAZE：重度雾霾
     * 9、LIGHT_RAIN：小雨
     * 10、MODERATE_RAIN：中雨
     * 11、HEAVY_RAIN：大雨
     * 12、STORM_RAIN：暴雨
     * 13、FOG：雾
     * 14、LIGHT_SNOW：小雪
     * 15、MODERATE_SNOW：中雪
     * 16、HEAVY_SNOW：大雪
     * 17、STORM_SNOW：暴雪
     * 18、DUST：浮尘
     * 19、SAND：沙尘
     * 20、WIND：大风
     */
    public static int getIconRes(String code) {
        // The code must be non-null, because every branch calls equals on it.
        int res;
        /**
         * 1、CLEAR_DAY：白天晴
         * 2、CLEAR_NIGHT：夜晚晴
         */
        if (code.equals("CLEAR") || code.equals("CLEAR_DAY")) {
            // Bare "CLEAR" is accepted as an alias of CLEAR_DAY.
            res = AppResources.Drawable2.ic_weather_clear_day;
        } else if (code.equals("CLEAR_NIGHT")) {
            res = AppResources.Drawable2.ic_weather_clear_night;
        }
        /**
         * 3、PARTLY_CLOUDY_DAY：白天多云
         * 4、PARTLY_CLOUDY_NIGHT：夜晚多云
         */
        else if (code.equals("PARTLY_CLOUDY_DAY") || code.equals("PARTLY_CLOUDY")) {
            // Bare "PARTLY_CLOUDY" is accepted as an alias of the daytime variant.
            res = AppResources.Drawable2.ic_weather_partly_cloudy_day;
        } else if (code.equals("PARTLY_CLOUDY_NIGHT")) {
            res = AppResources.Drawable2.ic_weather_partly_cloudy_night;
        }
        /**
         * 5、CLOUDY：阴
         */
        else if (code.equals("CLOUDY")) {
            res = AppResources.Drawable2.ic_weather_cloudy;
        }
        /**
         * 9、LIGHT_RAIN：小雨
         * 10、MODERATE_RAIN：中雨
         * 11、HEAVY_RAIN：大雨
         * 12、STORM_RAIN：暴雨
         */
        else if (code.equals("LIGHT_RAIN") || code.equals("MODERATE_RAIN")
                || code.equals("HEAVY_RAIN") || code.equals("STORM_RAIN")) {
            // The intensity is not shown by the icon: all four rain codes give the same drawable.
            res = AppResources.Drawable2.ic_weather_rain;
        }
        /**
         * 14、LIGHT_SNOW：小雪
         * 15、MODERATE_SNOW：中雪
         * 16、HEAVY_SNOW：大雪
         * 17、STORM_SNOW：暴雪
         */
        else if (code.equals("LIGHT_SNOW") || code.equals("MODERATE_SNOW")
                || code.equals("HEAVY_SNOW") || code.equals("STORM_SNOW")) {
            // The same holds for the four snow codes, which share one drawable.
            res = AppResources.Drawable2.ic_weather_snow;
        }
        /**
         * 13、FOG：雾
         * 20、WIND：大风
         */
        else if (code.equals("FOG") || code.equals("WIND")) {
            // WIND uses the fog drawable; it has no icon of its own.
            res = AppResources.Drawable2.ic_weather_fog;
        }
        /**
         * 6、LIGHT_HAZE：轻度雾霾
         * 7、MODERATE_HAZE：中度雾霾
         * 8、HEAVY_HAZE：重度雾霾
         * 18、DUST：浮尘（扬尘）
         * 19、SAND：沙尘
         */
        else if(code.equals("LIGHT_HAZE") || code.equals("HEAVY_HAZE")
                || code.equals("MODERATE_HAZE") || code.equals("DUST")
                || code.equals("SAND")){
            // All three haze levels, DUST and SAND share the haze drawable.
            res = AppResources.Drawable2. ic_weather_haze;
        }
        else {
            // The fallback matches CLEAR_DAY, so an unknown code such as "HAIL" displays as clear
            // daytime.
            res = AppResources.Drawable2. ic_weather_clear_day;
        }

        return res;
    }
}
