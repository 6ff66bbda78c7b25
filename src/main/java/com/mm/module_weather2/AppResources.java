/*
 * Copies resource ids from the app's R class into nested classes, one per kind: layouts, view ids,
 * drawables, a styleable set, animations and strings. Each field is a static final alias of one R
 * entry, so callers can use these names in place of the R names. A renamed resource then needs
 * only its line here changed. The class holds no logic, and an alias's field name need not match
 * its resource file name, so check the right-hand side before reusing one.
 */
package com.mm.module_weather2;

import com.mm.calendar.R;

/** The resources the weather module reads, named for their use. */
public class AppResources {

    /**
     * Layout ids, each pointing at a layout file whose name starts with weather_. The field names
     * mix snake case and camel case, so search by the R name when renaming a file.
     */
    public static class Layouts {
        /**
         * These two are separate files, weather_dialog_alert_frame and weather_dialog_alert,
         * despite their similar field names.
         */
        public static final int dialog_alert_frame = R.layout.weather_dialog_alert_frame;
        public static final int dialog_weather_alert = R.layout.weather_dialog_alert;
        public static final int forecastItem = R.layout.weather_item_forecast;
        /**
         * Three separate row layouts for city lists: item_city, item_city_search and
         * item_city_weather each point at their own file.
         */
        public static final int item_city = R.layout.weather_item_city;
        public static final int item_city_search = R.layout.weather_item_city_search;
        public static final int item_city_weather = R.layout.weather_item_city_weather;
        /**
         * The life services layouts come as a set of three: a single item, a popup and a whole
         * page.
         */
        public static final int lifeServiceItem = R.layout.weather_life_service_item;
        public static final int lifeServicePopup = R.layout.weather_life_service_popup;
        public static final int lifeServicesPage = R.layout.weather_life_services_page;
    }

    /**
     * View ids used with the layouts above. An id does not bind a view to any one layout, so
     * findViewById returns null when the inflated layout lacks that id.
     */
    public static class Ids {
        public static final int adContainer = R.id.adContainer;
        public static final int dateTv = R.id.dateTv;
        public static final int dayTv = R.id.dayTv;
        public static final int iv_alert_region = R.id.iv_alert_region;
        public static final int iv_located = R.id.iv_located;
        public static final int iv_weather = R.id.iv_weather;
        public static final int layout_content = R.id.layout_content;
        public static final int lifeServiceIconIv = R.id.lifeServiceIconIv;
        public static final int lifeServiceTitleTv = R.id.lifeServiceTitleTv;
        /**
         * Two separate row ids; the layout that holds them decides what each row contains.
         */
        public static final int lifeServicesRow1 = R.id.lifeServicesRow1;
        public static final int lifeServicesRow2 = R.id.lifeServicesRow2;
        public static final int popupContentTv = R.id.popupContentTv;
        /**
         * Also an id, like every field in this class; it names a view, not a layout.
         */
        public static final int swipe_layout = R.id.swipe_layout;
        public static final int temperatureTv = R.id.temperatureTv;
        public static final int triangleIv = R.id.triangleIv;
        public static final int tv_alert_content = R.id.tv_alert_content;
        public static final int tv_alert_region_title = R.id.tv_alert_region_title;
        public static final int tv_city = R.id.tv_city;
        public static final int tv_delete = R.id.tv_delete;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_temperature = R.id.tv_temperature;
        public static final int weatherIv = R.id.weatherIv;
        public static final int weatherTv = R.id.weatherTv;
    }

    /**
     * Drawable ids. Weather kinds come in pairs, an icon and a background with the same suffix,
     * e.g. iconCloudy with bgCloudy. Adding a weather kind needs both halves of its pair.
     */
    public static class Drawable2 {
        /**
         * The default pair comes first, under the names iconDefault and bgDefault.
         */
        public static final int iconDefault = R.drawable.weather_icon_default;
        public static final int bgDefault = R.drawable.weather_bg_default;
        public static final int iconClearDay = R.drawable.weather_icon_clear_day;
        public static final int bgClearDay = R.drawable.weather_bg_clear_day;
        public static final int iconClearNight = R.drawable.weather_icon_clear_night;
        public static final int bgClearNight = R.drawable.weather_bg_clear_night;
        public static final int iconPartlyCloudyDay = R.drawable.weather_icon_partly_cloudy_day;
        public static final int bgPartlyCloudyDay = R.drawable.weather_bg_partly_cloudy_day;
        public static final int iconPartlyCloudyNight = R.drawable.weather_icon_partly_cloudy_night;
        public static final int bgPartlyCloudyNight = R.drawable.weather_bg_partly_cloudy_night;
        public static final int iconCloudy = R.drawable.weather_icon_cloudy;
        public static final int bgCloudy = R.drawable.weather_bg_cloudy;
        /**
         * Numbered pairs keep the numbers found in their R names, e.g. icon10 is weather_icon_10.
         * Keep an icon and its bg on the same number when adding one.
         */
        public static final int icon10 = R.drawable.weather_icon_10;
        public static final int bg10 = R.drawable.weather_bg_10;
        public static final int icon11 = R.drawable.weather_icon_11;
        public static final int bg11 = R.drawable.weather_bg_11;
        public static final int icon12 = R.drawable.weather_icon_12;
        public static final int bg12 = R.drawable.weather_bg_12;
        public static final int iconLightRain = R.drawable.weather_icon_light_rain;
        public static final int bgLightRain = R.drawable.weather_bg_light_rain;
        public static final int iconModerateRain = R.drawable.weather_icon_moderate_rain;
        public static final int bgModerateRain = R.drawable.weather_bg_moderate_rain;
        public static final int iconHeavyRain = R.drawable.weather_icon_heavy_rain;
        public static final int bgHeavyRain = R.drawable.weather_bg_heavy_rain;
        public static final int iconStormRain = R.drawable.weather_icon_storm_rain;
        public static final int bgStormRain = R.drawable.weather_bg_storm_rain;
        public static final int icon17 = R.drawable.weather_icon_17;
        public static final int bg17 = R.drawable.weather_bg_17;
        public static final int icon19 = R.drawable.weather_icon_19;
        public static final int bg19 = R.drawable.weather_bg_19;
        public static final int icon20 = R.drawable.weather_icon_20;
        public static final int bg20 = R.drawable.weather_bg_20;
        public static final int icon21 = R.drawable.weather_icon_21;
        public static final int bg21 = R.drawable.weather_bg_21;
        public static final int iconLightSnow = R.drawable.weather_icon_light_snow;
        public static final int bgLightSnow = R.drawable.weather_bg_light_snow;
        public static final int iconModerateSnow = R.drawable.weather_icon_moderate_snow;
        public static final int bgModerateSnow = R.drawable.weather_bg_moderate_snow;
        public static final int iconHeavySnow = R.drawable.weather_icon_heavy_snow;
        public static final int bgHeavySnow = R.drawable.weather_bg_heavy_snow;
        public static final int iconStormSnow = R.drawable.weather_icon_storm_snow;
        public static final int bgStormSnow = R.drawable.weather_bg_storm_snow;
        /**
         * Named and numbered pairs are interleaved here in the order of the R entries, not grouped
         * by kind.
         */
        public static final int iconSand = R.drawable.weather_icon_sand;
        public static final int bgSand = R.drawable.weather_bg_sand;
        public static final int icon28 = R.drawable.weather_icon_28;
        public static final int bg28 = R.drawable.weather_bg_28;
        public static final int iconFog = R.drawable.weather_icon_fog;
        public static final int bgFog = R.drawable.weather_bg_fog;
        public static final int iconHaze = R.drawable.weather_icon_haze;
        public static final int bgHaze = R.drawable.weather_bg_haze;
        public static final int iconWind = R.drawable.weather_icon_wind;
        public static final int bgWind = R.drawable.weather_bg_wind;
        public static final int icon34 = R.drawable.weather_icon_34;
        public static final int bg34 = R.drawable.weather_bg_34;
        public static final int icon36 = R.drawable.weather_icon_36;
        public static final int bg36 = R.drawable.weather_bg_36;
        public static final int icon37 = R.drawable.weather_icon_37;
        public static final int bg37 = R.drawable.weather_bg_37;
        /**
         * Backgrounds for the alert dialog and the two city list states, each with its own file.
         */
        public static final int bg_alert_dialog = R.drawable.weather_alert_dialog_bg;
        public static final int bg_city_selected = R.drawable.weather_city_selected_bg;
        public static final int bg_city_normal = R.drawable.weather_city_normal_bg;
        public static final int ic_location = R.drawable.weather_location;
        /**
         * A selected and an unselected drawable, two separate files for the two states.
         */
        public static final int locatedSelected = R.drawable.weather_located_selected;
        public static final int locatedUnselected = R.drawable.weather_located_unselected;
        public static final int ic_sun = R.drawable.weather_sun;
        public static final int ic_moon = R.drawable.weather_moon;
        /**
         * ic_xiang points at weather_windmill and ic_wenhao at weather_unknown. The field names
         * differ from the file names, so check the R name before swapping one.
         */
        public static final int ic_xiang = R.drawable.weather_windmill;
        public static final int ic_wenhao = R.drawable.weather_unknown;
        /**
         * Single marks for rain and snow, separate from the weather_icon_ drawables.
         */
        public static final int rainIcon = R.drawable.weather_rain_drop;
        public static final int snowIcon = R.drawable.weather_snow_flake;
        /**
         * Four coloured warning drawables plus warningDefault, each its own file.
         */
        public static final int warningYellow = R.drawable.weather_warning_yellow;
        public static final int warningRed = R.drawable.weather_warning_red;
        public static final int warningBlue = R.drawable.weather_warning_blue;
        public static final int warningOrange = R.drawable.weather_warning_orange;
        public static final int warningDefault = R.drawable.weather_warning_default;
        /**
         * Icons for the life services entries, one per entry, all prefixed weather_life_.
         */
        public static final int dressing = R.drawable.weather_life_dressing;
        public static final int ultraviolet = R.drawable.weather_life_ultraviolet;
        public static final int allergy = R.drawable.weather_life_allergy;
        public static final int carWashing = R.drawable.weather_life_car_washing;
        public static final int coldRisk = R.drawable.weather_life_cold_risk;
        public static final int morningExercise = R.drawable.weather_life_morning_exercise;
        public static final int travel = R.drawable.weather_life_travel;
        public static final int angling = R.drawable.weather_life_angling;
        /**
         * These ic_weather_ fields repeat ids already held above: ic_weather_clear_day is the same
         * drawable as iconClearDay. Changing one of these lines does not change the matching name
         * above.
         */
        public static final int ic_weather_clear_day = R.drawable.weather_icon_clear_day;
        public static final int ic_weather_clear_night = R.drawable.weather_icon_clear_night;
        public static final int ic_weather_partly_cloudy_day = R.drawable.weather_icon_partly_cloudy_day;
        public static final int ic_weather_partly_cloudy_night = R.drawable.weather_icon_partly_cloudy_night;
        public static final int ic_weather_cloudy = R.drawable.weather_icon_cloudy;
        /**
         * ic_weather_rain and ic_weather_snow point at the moderate rain and moderate snow icons,
         * not at light or heavy ones.
         */
        public static final int ic_weather_rain = R.drawable.weather_icon_moderate_rain;
        public static final int ic_weather_snow = R.drawable.weather_icon_moderate_snow;
        public static final int ic_weather_fog = R.drawable.weather_icon_fog;
        public static final int ic_weather_haze = R.drawable.weather_icon_haze;
    }

    /**
     * The attribute array for BezierBannerDot. The three ints below are positions in that array,
     * to be used with a TypedArray from obtainStyledAttributes on bezierBannerDot, not attribute
     * ids themselves.
     */
    public static class Styleable {
        public static final int[] bezierBannerDot = R.styleable.BezierBannerDot;
        public static final int bezierBannerDotSelectedColor = R.styleable.BezierBannerDot_bezierSelectedColor;
        public static final int bezierBannerDotUnselectedColor = R.styleable.BezierBannerDot_bezierUnselectedColor;
        public static final int bezierBannerDotRadius = R.styleable.BezierBannerDot_bezierRadius;
    }

    /**
     * Enter and exit animations as a pair, weather_scroll_in and weather_scroll_out.
     */
    public static class AnimIds {
        public static final int scrollIn = R.anim.weather_scroll_in;
        public static final int scrollOut = R.anim.weather_scroll_out;
    }

    /**
     * String ids from the app's shared strings, not weather_-prefixed ones. Changing the text of
     * app_name, confirm, cancel or settings_hint changes it for every user of those ids.
     */
    public static class PermissionStrings {
        public static final int appName = R.string.app_name;
        public static final int confirm = R.string.confirm;
        public static final int cancel = R.string.cancel;
        public static final int settingsHint = R.string.settings_hint;
    }
}
