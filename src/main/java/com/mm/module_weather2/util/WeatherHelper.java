/*
 * Fetches, caches and formats weather data for the weather module: fetchWeather,
 * fetchWeatherForLocation and fetchWeatherForCity all end in fetchWeatherForCity, which picks a
 * stored CityWeather and coordinates, then calls requestWeather for a signed POST. On success it
 * updates and saves the CityWeather row, writes the response JSON to a file named after the row's
 * code, and posts EventBus events. loadCachedWeather reads that file back through readFile, and
 * clearCache deletes it, so all three rely on the same file name: the entry's code. The remaining
 * static methods turn weather, alert and air-quality codes into display text or drawable ids, and
 * wrap a PermissionX location-permission request.
 */
package com.mm.module_weather2.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mm.base.base.BaseApplication;
import com.mm.common.util.Constants;
import com.mm.common.util.SignUtils;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.Weather.Realtime;
import com.mm.module_weather2.contract.DataContract;
import com.mm.module_weather2.model.CityLocatedEvent;
import com.mm.module_weather2.model.WeatherInfo;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.map.geolocation.TencentLocation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class WeatherHelper {
    public static int defaultTimeout = 1000;

    /**
     * Replaces the file named cacheFileName in the app's files directory with str. Errors are
     * printed and swallowed, so callers get no signal that the write failed.
     */
    public static void writeFile(Context context, String cacheFileName, String str) {
        BufferedWriter bufferedWriter = null;
        File cacheDir = new File(context.getFilesDir().getPath() + "/" + cacheFileName);
        // The stream below opens in append mode, so removing the old file first is what keeps the
        // file holding only str rather than old content followed by new.
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        try {
            cacheDir.createNewFile();
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheDir, true)));
            bufferedWriter.write(str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the cached response for the entry fetchWeatherForCity would choose, or null. When
     * there is no stored entry, getCode throws and the catch returns null; a missing file makes
     * readFile return "", which Gson also turns into null.
     */
    public static CaiYWeatherBean.Data loadCachedWeather() {
        try {
            // Same ordering as fetchWeatherForCity: located entries (isLocated 1) first, then the
            // newest id, so both methods agree on the file name.
            CityWeather cityWeather = LitePal.order("isLocated desc,id desc").findFirst(CityWeather.class);
            Context context = BaseApplication.getContext();
            Gson gson = new Gson();
            return gson.fromJson(readFile(context, cityWeather.getCode()), CaiYWeatherBean.Data.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the whole file as one string, or "" when the path is not a regular file or reading
     * fails.
     */
    public static String readFile(Context context, String fileName) {
        try {
            File file = new File(context.getFilesDir().getPath() + "/" + fileName);
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined without line breaks; this loses nothing for the compact
                    // single-line JSON that writeFile stores from Gson.toJson.
                    stringBuffer.append(readLine);
                }
                inputStreamReader.close();
                bufferedReader.close();
                return stringBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only regular files are removed; directories and missing paths are silently ignored.
     */
    private static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes both the weather file for a code and its companion file carrying the "-weather_air"
     * suffix.
     */
    public static void clearCache(Context context, String cacheFileName) {
        try {
            deleteFile(context.getFilesDir().getPath() + "/" + cacheFileName);
            deleteFile(context.getFilesDir().getPath() + "/" + cacheFileName + "-weather_air");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch with no fresh location, so fetchWeatherForCity falls back to the stored entry's saved
     * coordinates.
     */
    public static void fetchWeather(Context context, final DataContract.DataCallback dataCallback) {
        fetchWeatherForLocation(context, null, dataCallback);
    }

    /**
     * A null cityWeather means the first stored entry is used; a null tencentLocation means its
     * saved detail string supplies the coordinates. dataCallback may be null, but then the inner
     * onSuccess does nothing at all: no save, no cache file, no events.
     */
    public static void fetchWeatherForCity(final Context context, final CityWeather cityWeather, final TencentLocation tencentLocation, final DataContract.DataCallback dataCallback) {
        String adCode;
        final String locationCoordinates;
        final CityWeather firstCityWeather = cityWeather == null ? LitePal.order("isLocated desc,id desc").findFirst(CityWeather.class) : cityWeather;
        // Coordinates are written longitude first, e.g. longitude 113.9 and latitude 22.5 give
        // "113.9,22.5", and are later sent as the jwd parameter.
        if (tencentLocation != null) {
            locationCoordinates = tencentLocation.getLongitude() + "," + tencentLocation.getLatitude();
        } else {
            if (firstCityWeather != null) {
                locationCoordinates = firstCityWeather.getDetail();
            } else {
                locationCoordinates = "";
            }
        }
        // The API timestamp is in whole seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        // Located entries are queried by coordinates instead of their area code
        if (firstCityWeather == null || (adCode = firstCityWeather.getCode()).endsWith("located")) {
            adCode = "";
        }
        // Entries with a real area code are queried by adcode; the rest send only the coordinates
        // string, which is "" when there is neither a location nor a stored entry.
        requestWeather("true", timestamp + "", "weather_lifeindex_d40_cyairstations_moon", adCode, locationCoordinates, "360", "15", new DataContract.DataCallback() {
            @Override
            public void onSuccess(CaiYWeatherBean.Data response) {
                if (dataCallback != null) {
                    try {
                        Realtime realtime = response.getWeather().getRealtime();
                        // Marks the case where no row existed, so a placeholder row with code
                        // "located" is created and later inserted by save().
                        boolean isNewEntry = false;
                        CityWeather cityWeatherEntry = firstCityWeather;
                        CityWeather targetWeather;
                        String city;
                        String street;
                        String cityCode;
                        String calledAdCode = "";
                        if (cityWeatherEntry == null) {
                            targetWeather = new CityWeather();
                            targetWeather.setCode("located");
                            isNewEntry = true;
                        } else {
                            targetWeather = cityWeatherEntry;
                        }
                        // Default display names come from the stored row, then from the fresh
                        // location, else stay empty; the block below may overwrite them.
                        if (cityWeatherEntry != null) {
                            city = cityWeatherEntry.getCity();
                            street = cityWeatherEntry.getStreet();
                            cityCode = cityWeatherEntry.getCode();
                        } else if (tencentLocation != null) {
                            city = tencentLocation.getCity();
                            street = tencentLocation.getName();
                            cityCode = "";
                        } else {
                            city = "";
                            street = "";
                            cityCode = "";
                        }
                        // A located entry is refreshed from the new location only when the
                        // location carries a city code; stored entries with an area code keep
                        // their own names and code.
                        if (tencentLocation != null && !TextUtils.isEmpty(tencentLocation.getCityCode()) && targetWeather.getCode().endsWith("located")) {
                            // The sticky CityLocatedEvent is posted only the first time a located
                            // row is created, so late subscribers still receive it. Its code is
                            // the city code plus "located", matching the row's new code.
                            if (isNewEntry) {
                                if (TextUtils.isEmpty(locationCoordinates)) {
                                    EventBus.getDefault().postSticky(new CityLocatedEvent(-1, tencentLocation.getProvince(), tencentLocation.getCity(), tencentLocation.getStreet() + tencentLocation.getStreetNo(), tencentLocation.getCityCode() + "located", false));
                                } else {
                                    EventBus.getDefault().postSticky(new CityLocatedEvent(-1, tencentLocation.getProvince(), tencentLocation.getCity(), tencentLocation.getStreet() + tencentLocation.getStreetNo(), tencentLocation.getCityCode() + "located", locationCoordinates, false));
                                }
                            }
                            city = tencentLocation.getCity();
                            street = tencentLocation.getName();
                            targetWeather.setCity(city);
                            // For a city code "123" the row's code becomes "123located", which is
                            // both the endsWith("located") marker checked elsewhere and the cache
                            // file name.
                            cityCode = tencentLocation.getCityCode() + "located";
                            targetWeather.setCode(cityCode);
                            targetWeather.setIsLocated(1);
                            targetWeather.setProvince(tencentLocation.getProvince());
                            targetWeather.setStreet(street);
                            targetWeather.setDetail(TextUtils.isEmpty(locationCoordinates) ? "" : locationCoordinates);
                        }
                        // Temperature is stored as text with a degree sign, e.g. 25.0 becomes
                        // "25.0°".
                        targetWeather.setTemperature(realtime.getTemperature() + "°");
                        targetWeather.setWeather(realtime.getSkycon());
                        // LitePal's save() inserts a new row or updates the existing one, so
                        // repeated fetches keep a single located row.
                        targetWeather.save();
                        // Cached under the row's final code, which is what loadCachedWeather and
                        // clearCache look up.
                        WeatherHelper.writeFile(context, targetWeather.getCode(), new Gson().toJson(response));
                        // WeatherInfo gets the street as its display name for located entries and
                        // the city name for other entries; calledAdCode is always "" here.
                        EventBus.getDefault().post(new WeatherInfo(response, calledAdCode, !cityCode.endsWith("located") ? city : street, city));
                        dataCallback.onSuccess(response);
                    } catch (Exception e) {
                        // Any exception above, such as a response with no realtime block, is
                        // reported as a failure, even if the row or cache file was already
                        // written.
                        e.printStackTrace();
                        dataCallback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (dataCallback != null) {
                    dataCallback.onFailure();
                }
            }
        });
    }

    /**
     * Passing null as the city makes fetchWeatherForCity look up the first stored entry itself.
     */
    public static void fetchWeatherForLocation(Context context, TencentLocation tencentLocation, DataContract.DataCallback dataCallback) {
        fetchWeatherForCity(context, null, tencentLocation, dataCallback);
    }

    /**
     * Sends one POST to Constants.weatherApiPath on Constants.apiBaseUrl with a 10-second timeout.
     * Exactly one of adcode or jwd is sent: adcode when it is non-empty, otherwise jwd with the
     * coordinates. dataCallback is called without a null check.
     */
    public static void requestWeather(String alert, String timestamp, String type, String adCode, String coordinates, String hourlySteps, String dailySteps, final DataContract.DataCallback dataCallback) {
        String query;
        String signSource;
        // Signature input: parameters in alphabetical order followed by the key
        if (!TextUtils.isEmpty(adCode)) {
            // With adCode "" the signature input starts
            // "alert=true&dailysteps=15&hourlysteps=360", then "&jwd=" and the coordinates, then
            // timestamp, type and v=2.6, then the key, matching alphabetical order.
            query = ("adcode=" + adCode + "&") + "alert=" + alert + "&dailysteps=" + dailySteps + "&hourlysteps=" + hourlySteps;
        } else {
            query = "alert=" + alert + "&dailysteps=" + dailySteps + "&hourlysteps=" + hourlySteps;
        }
        if (TextUtils.isEmpty(adCode)) {
            signSource = (query + "&jwd=" + coordinates) + "&timestamp=" + timestamp + "&type=" + type + "&v=2.6&key=YOUR_API_KEY";
        } else {
            signSource = query + "&timestamp=" + timestamp + "&type=" + type + "&v=2.6&key=YOUR_API_KEY";
        }
        // The request carries the same parameters plus this sign value; the key only enters the
        // signature and is never sent as a parameter.
        String sign = SignUtils.sign(signSource);
        ((com.xuexiang.xhttp2.request.PostRequest) ((com.xuexiang.xhttp2.request.PostRequest) ((com.xuexiang.xhttp2.request.PostRequest) ((com.xuexiang.xhttp2.request.PostRequest) ((com.xuexiang.xhttp2.request.PostRequest) ((com.xuexiang.xhttp2.request.PostRequest) com.xuexiang.xhttp2.XHttp.post(Constants.weatherApiPath)
                .timeOut(10000L).params("alert", (Object) alert).params("v", (Object) "2.6").params("timestamp", (Object) timestamp)
                .params("type", (Object) type))
                .params(!TextUtils.isEmpty(adCode) ? "adcode" : "jwd", TextUtils.isEmpty(adCode) ? (Object) coordinates : (Object) adCode))
                .params("hourlysteps", (Object) hourlySteps)).params("dailysteps", (Object) dailySteps)).params("sign", (Object) sign))
                .baseUrl(Constants.apiBaseUrl))
                .execute(new com.xuexiang.xhttp2.callback.CallBackProxy<CaiYWeatherBean<CaiYWeatherBean.Data>, CaiYWeatherBean.Data>(new com.xuexiang.xhttp2.callback.SimpleCallBack() {
            @Override
            public void onSuccess(Object obj) throws Throwable {
                // CallBackProxy unwraps the CaiYWeatherBean envelope and hands over its Data, so
                // the cast matches the proxy's second type argument.
                handleSuccess((CaiYWeatherBean.Data) obj);
            }

            public void handleSuccess(CaiYWeatherBean.Data data) throws Throwable {
                dataCallback.onSuccess(data);
            }

            @Override
            public void onError(com.xuexiang.xhttp2.exception.ApiException e) {
                dataCallback.onFailure();
            }
        }) {
        });
    }

    /**
     * Chooses the drawable by the first colour word found in id, checking yellow, red, blue and
     * orange in that order; text with none of them gets the default drawable.
     */
    public static int getWarningColorRes(String id) {
        return id.contains("黄色") ? AppResources.Drawable2.warningYellow : id.contains("红色") ? AppResources.Drawable2.warningRed : id.contains("蓝色") ? AppResources.Drawable2.warningBlue : id.contains("橙色") ? AppResources.Drawable2.warningOrange : AppResources.Drawable2.warningDefault;
    }

    public static boolean isGpsEnabled(Context context) {
        // "location" and "gps" are the string values of Context.LOCATION_SERVICE and
        // LocationManager.GPS_PROVIDER.
        return ((LocationManager) context.getSystemService("location")).isProviderEnabled("gps");
    }

    /**
     * Returns a Chinese greeting for the current local hour.
     */
    public static String getGreeting() {
        // Field 11 is Calendar.HOUR_OF_DAY, giving 0 to 23.
        int hour = Calendar.getInstance().get(11);
        // Hours 6–10 give "早上好" (morning), 11–12 "中午好" (noon), 13–17 "下午好" (afternoon), and both
        // 18–23 and 0–5 "晚上好" (evening).
        return (hour <= 5 || hour >= 11) ? (hour < 11 || hour >= 13) ? (hour < 13 || hour >= 18) ? "晚上好" : "下午好" : "中午好" : "早上好";
    }

    /**
     * Maps a sky condition id to an icon drawable. Empty or unknown ids get the default icon,
     * "CLEAR" shares the day-clear icon, and the partly-cloudy day ids are handled by the final
     * return after the negated check.
     */
    public static int getWeatherIconRes(String id) {
        if (TextUtils.isEmpty(id)) {
            return AppResources.Drawable2.iconDefault;
        }
        if (id.equals("CLEAR_DAY") || id.equals("CLEAR")) {
            return AppResources.Drawable2.iconClearDay;
        }
        if (id.equals("CLEAR_NIGHT")) {
            return AppResources.Drawable2.iconClearNight;
        }
        if (!id.equals("PARTLY_CLOUDY_DAY") && !id.equals("PARTLY_CLOUDY")) {
            if (id.equals("PARTLY_CLOUDY_NIGHT")) {
                return AppResources.Drawable2.iconPartlyCloudyNight;
            }
            if (id.equals("CLOUDY")) {
                return AppResources.Drawable2.iconCloudy;
            }
            if (id.equals("10")) {
                return AppResources.Drawable2.icon10;
            }
            if (id.equals("11")) {
                return AppResources.Drawable2.icon11;
            }
            if (id.equals("12")) {
                return AppResources.Drawable2.icon12;
            }
            if (id.equals("LIGHT_RAIN")) {
                return AppResources.Drawable2.iconLightRain;
            }
            if (id.equals("MODERATE_RAIN")) {
                return AppResources.Drawable2.iconModerateRain;
            }
            if (id.equals("HEAVY_RAIN")) {
                return AppResources.Drawable2.iconHeavyRain;
            }
            if (id.equals("STORM_RAIN")) {
                return AppResources.Drawable2.iconStormRain;
            }
            // Ids "17" and "18" share one icon, like "28"/"29" and "34"/"35" below.
            if (id.equals("17") || id.equals("18")) {
                return AppResources.Drawable2.icon17;
            }
            if (id.equals("19")) {
                return AppResources.Drawable2.icon19;
            }
            if (id.equals("20")) {
                return AppResources.Drawable2.icon20;
            }
            if (id.equals("21")) {
                return AppResources.Drawable2.icon21;
            }
            if (id.equals("LIGHT_SNOW")) {
                return AppResources.Drawable2.iconLightSnow;
            }
            if (id.equals("MODERATE_SNOW")) {
                return AppResources.Drawable2.iconModerateSnow;
            }
            if (id.equals("HEAVY_SNOW")) {
                return AppResources.Drawable2.iconHeavySnow;
            }
            if (id.equals("STORM_SNOW")) {
                return AppResources.Drawable2.iconStormSnow;
            }
            if (id.equals("SAND")) {
                return AppResources.Drawable2.iconSand;
            }
            // contains rather than equals, so any id holding "28" anywhere, such as "128", also
            // takes this icon, provided no earlier check matched it.
            if (id.contains("28") || id.equals("29")) {
                return AppResources.Drawable2.icon28;
            }
            if (id.equals("FOG")) {
                return AppResources.Drawable2.iconFog;
            }
            if (id.equals("DUST") || id.equals("LIGHT_HAZE") || id.equals("HEAVY_HAZE") || id.equals("MODERATE_HAZE")) {
                return AppResources.Drawable2.iconHaze;
            }
            // Catches every id containing "WIND" that no earlier exact match took.
            if (id.contains("WIND")) {
                return AppResources.Drawable2.iconWind;
            }
            if (id.contains("34") || id.equals("35")) {
                return AppResources.Drawable2.icon34;
            }
            if (id.equals("36")) {
                return AppResources.Drawable2.icon36;
            }
            if (id.equals("37")) {
                return AppResources.Drawable2.icon37;
            }
            return AppResources.Drawable2.iconDefault;
        }
        return AppResources.Drawable2.iconPartlyCloudyDay;
    }

    /**
     * Background counterpart of getWeatherIconRes with the same ids, order and partial matches,
     * returning bg drawables instead of icons.
     */
    public static int getWeatherBgRes(String id) {
        if (TextUtils.isEmpty(id)) {
            return AppResources.Drawable2.bgDefault;
        }
        if (id.equals("CLEAR_DAY") || id.equals("CLEAR")) {
            return AppResources.Drawable2.bgClearDay;
        }
        if (id.equals("CLEAR_NIGHT")) {
            return AppResources.Drawable2.bgClearNight;
        }
        if (!id.equals("PARTLY_CLOUDY_DAY") && !id.equals("PARTLY_CLOUDY")) {
            if (id.equals("PARTLY_CLOUDY_NIGHT")) {
                return AppResources.Drawable2.bgPartlyCloudyNight;
            }
            if (id.equals("CLOUDY")) {
                return AppResources.Drawable2.bgCloudy;
            }
            if (id.equals("10")) {
                return AppResources.Drawable2.bg10;
            }
            if (id.equals("11")) {
                return AppResources.Drawable2.bg11;
            }
            if (id.equals("12")) {
                return AppResources.Drawable2.bg12;
            }
            if (id.equals("LIGHT_RAIN")) {
                return AppResources.Drawable2.bgLightRain;
            }
            if (id.equals("MODERATE_RAIN")) {
                return AppResources.Drawable2.bgModerateRain;
            }
            if (id.equals("HEAVY_RAIN")) {
                return AppResources.Drawable2.bgHeavyRain;
            }
            if (id.equals("STORM_RAIN")) {
                return AppResources.Drawable2.bgStormRain;
            }
            if (id.equals("17") || id.equals("18")) {
                return AppResources.Drawable2.bg17;
            }
            if (id.equals("19")) {
                return AppResources.Drawable2.bg19;
            }
            if (id.equals("20")) {
                return AppResources.Drawable2.bg20;
            }
            if (id.equals("21")) {
                return AppResources.Drawable2.bg21;
            }
            if (id.equals("LIGHT_SNOW")) {
                return AppResources.Drawable2.bgLightSnow;
            }
            if (id.equals("MODERATE_SNOW")) {
                return AppResources.Drawable2.bgModerateSnow;
            }
            if (id.equals("HEAVY_SNOW")) {
                return AppResources.Drawable2.bgHeavySnow;
            }
            if (id.equals("STORM_SNOW")) {
                return AppResources.Drawable2.bgStormSnow;
            }
            if (id.equals("SAND")) {
                return AppResources.Drawable2.bgSand;
            }
            if (id.contains("28") || id.equals("29")) {
                return AppResources.Drawable2.bg28;
            }
            if (id.equals("FOG")) {
                return AppResources.Drawable2.bgFog;
            }
            if (id.equals("DUST") || id.equals("LIGHT_HAZE") || id.equals("HEAVY_HAZE") || id.equals("MODERATE_HAZE")) {
                return AppResources.Drawable2.bgHaze;
            }
            if (id.contains("WIND")) {
                return AppResources.Drawable2.bgWind;
            }
            if (id.contains("34") || id.equals("35")) {
                return AppResources.Drawable2.bg34;
            }
            if (id.equals("36")) {
                return AppResources.Drawable2.bg36;
            }
            if (id.equals("37")) {
                return AppResources.Drawable2.bg37;
            }
            return AppResources.Drawable2.bgDefault;
        }
        return AppResources.Drawable2.bgPartlyCloudyDay;
    }

    /**
     * Formats a numeric string to at least one integer digit and exactly two decimals: "5" gives
     * "5.00", ".5" gives "0.50". A non-numeric string such as "abc" gives "".
     */
    public static String formatDecimal(String value) {
        try {
            return new DecimalFormat("#0.00").format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns Chinese text for a sky condition id. Both partly-cloudy ids read "多云"; any id not
     * listed, including "CLEAR_DAY", "CLEAR_NIGHT" and "CLOUDY" variants other than "CLOUDY"
     * itself, falls to "晴" (clear). A null id throws, because switch on a String calls hashCode.
     */
    public static String getWeatherText(String id) {
        switch (id) {
            case "FOG":
                return "雾";
            case "DUST":
                return "浮尘";
            case "SAND":
                return "沙尘";
            case "WIND":
                return "大风";
            case "LIGHT_HAZE":
                return "轻度雾霾";
            case "LIGHT_RAIN":
                return "小雨";
            case "LIGHT_SNOW":
                return "小雪";
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":
                return "多云";
            case "MODERATE_HAZE":
                return "中度雾霾";
            case "MODERATE_RAIN":
                return "中雨";
            case "MODERATE_SNOW":
                return "中雪";
            case "STORM_RAIN":
                return "暴雨";
            case "STORM_SNOW":
                return "暴雪";
            case "HEAVY_HAZE":
                return "重度雾霾";
            case "HEAVY_RAIN":
                return "大雨";
            case "HEAVY_SNOW":
                return "大雪";
            case "CLOUDY":
                return "阴";
            default:
                return "晴";
        }
    }

    /**
     * Takes the first two characters of an alert code as the disaster type and returns its Chinese
     * name, e.g. "0902" gives "09", which becomes "雷电". Codes outside "01" to "16" give "", and
     * null or codes shorter than two characters throw inside the try and also give "".
     */
    public static String getDisasterType(String disasterCode) {
        try {
            String titleType = disasterCode.substring(0, 2);
            // 65535 is the "no match" marker; it reaches the default branch and returns "".
            char c = 65535;
            // Two-step string switch: the cases are the String hash codes of "01" to "16", e.g.
            // "01" is 48*31+49 = 1537, and equals guards against a hash collision before an index
            // is chosen.
            switch (titleType.hashCode()) {
                case 1537:
                    if (titleType.equals("01")) {
                        c = 0;
                    }
                    break;
                case 1538:
                    if (titleType.equals("02")) {
                        c = 1;
                    }
                    break;
                case 1539:
                    if (titleType.equals("03")) {
                        c = 2;
                    }
                    break;
                case 1540:
                    if (titleType.equals("04")) {
                        c = 3;
                    }
                    break;
                case 1541:
                    if (titleType.equals("05")) {
                        c = 4;
                    }
                    break;
                case 1542:
                    if (titleType.equals("06")) {
                        c = 5;
                    }
                    break;
                case 1543:
                    if (titleType.equals("07")) {
                        c = 6;
                    }
                    break;
                case 1544:
                    if (titleType.equals("08")) {
                        c = 7;
                    }
                    break;
                case 1545:
                    if (titleType.equals("09")) {
                        c = '\b';
                    }
                    break;
                case 1567:
                    if (titleType.equals("10")) {
                        c = '\t';
                    }
                    break;
                case 1568:
                    if (titleType.equals("11")) {
                        c = '\n';
                    }
                    break;
                case 1569:
                    if (titleType.equals("12")) {
                        c = 11;
                    }
                    break;
                case 1570:
                    if (titleType.equals("13")) {
                        c = '\f';
                    }
                    break;
                case 1571:
                    if (titleType.equals("14")) {
                        c = '\r';
                    }
                    break;
                case 1572:
                    if (titleType.equals("15")) {
                        c = 14;
                    }
                    break;
                case 1573:
                    if (titleType.equals("16")) {
                        c = 15;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    return "台风";
                case 1:
                    return "暴雨";
                case 2:
                    return "暴雪";
                case 3:
                    return "寒潮";
                case 4:
                    return "大风";
                case 5:
                    return "沙尘暴";
                case 6:
                    return "高温";
                case 7:
                    return "干旱";
                case '\b':
                    return "雷电";
                case '\t':
                    return "冰雹";
                case '\n':
                    return "霜冻";
                case 11:
                    return "大雾";
                case '\f':
                    return "霾";
                case '\r':
                    return "道路结冰";
                case 14:
                    return "森林火灾";
                case 15:
                    return "雷雨大风";
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the alert level from index 2 to the end: "0902" gives "02", which becomes "黄色"
     * (yellow). Unknown levels, and null or short codes that throw, fall back to "蓝色" (blue).
     */
    public static String getAlertColor(String alertCode) {
        try {
            String level = alertCode.substring(2);
            return level.equals("01") ? "蓝色" : level.equals("02") ? "黄色" : level.equals("03") ? "橙色" : level.equals("04") ? "红色" : "蓝色";
        } catch (Exception e) {
            e.printStackTrace();
            return "蓝色";
        }
    }

    /**
     * Finds the first colour word in a title, checking blue, yellow, orange, red in that order,
     * and defaults to blue when none is present.
     */
    public static String getAlertColorName(String alertTitle) {
        return alertTitle.contains("蓝色") ? "蓝色" : alertTitle.contains("黄色") ? "黄色" : alertTitle.contains("橙色") ? "橙色" : alertTitle.contains("红色") ? "红色" : "蓝色";
    }

    /**
     * Returns the first disaster name found in a title, or "".
     */
    public static String getAlertTypeName(String alertTitle) {
        // "雷雨大风" is tested before "大风" because it contains "大风"; in the reverse order,
        // thunderstorm-gale titles would be reported as plain gale.
        return alertTitle.contains("雷雨大风") ? "雷雨大风" : alertTitle.contains("台风") ? "台风" : alertTitle.contains("暴雨") ? "暴雨" : alertTitle.contains("暴雪") ? "暴雪" : alertTitle.contains("寒潮") ? "寒潮" : alertTitle.contains("大风") ? "大风" : alertTitle.contains("沙尘暴") ? "沙尘暴" : alertTitle.contains("高温") ? "高温" : alertTitle.contains("干旱") ? "干旱" : alertTitle.contains("雷电") ? "雷电" : alertTitle.contains("冰雹") ? "冰雹" : alertTitle.contains("霜冻") ? "霜冻" : alertTitle.contains("大雾") ? "大雾" : alertTitle.contains("霾") ? "霾" : alertTitle.contains("道路结冰") ? "道路结冰" : alertTitle.contains("森林火灾") ? "森林火灾" : "";
    }

    /**
     * Builds a display name from a stored entry's fields. For located codes the name is split on
     * spaces and the second token is used, so "A B" gives "B" and a single word stays as is. Other
     * entries get the district appended after a space when it is non-empty.
     */
    public static String formatLocationName(String name, String district, String code) {
        if (code.endsWith("located")) {
            String[] split = name.split(" ");
            if (split.length > 1) {
                return split[1];
            }
            return name;
        } else if (!TextUtils.isEmpty(district)) {
            return name + " " + district;
        } else {
            return name;
        }
    }

    /**
     * Joins two conditions with "转" ("turning to"), e.g. "晴" and "多云" give "晴转多云"; equal values
     * are returned once.
     */
    public static String joinWithTransfer(String first, String second) {
        if (first.equals(second)) {
            return first;
        }
        return first + "转" + second;
    }

    /**
     * Like joinWithTransfer, but when the joined text would exceed 5 characters only the second
     * value is kept: "小雨转中雨" (5 chars) stays, while "轻度雾霾" with "多云" gives "多云".
     */
    public static String joinWithTransferShort(String first, String second) {
        if (first.equals(second)) {
            return first;
        }
        if ((first + "转" + second).length() > 5) {
            return second;
        }
        return first + "转" + second;
    }

    /**
     * Second space-separated token of a full name, e.g. "A B C" gives "B"; a name without spaces
     * is returned unchanged.
     */
    public static String getCityName(String fullName) {
        String[] split = fullName.split(" ");
        return split.length > 1 ? split[1] : fullName;
    }

    /**
     * Requests fine location through PermissionX. An explanation dialog appears when the system
     * asks for a reason, a settings dialog appears when the permission can only be granted there,
     * and the final result is passed to permissionCallback.
     */
    public static void requestLocationPermission(final FragmentActivity fragmentActivity, final PermissionCallback permissionCallback) {
        PermissionX.init(fragmentActivity).permissions("android.permission.ACCESS_FINE_LOCATION")
                .onExplainRequestReason((ExplainReasonCallback) (explainScope, list) -> showExplainDialog(fragmentActivity, explainScope, list))
                .onForwardToSettings((ForwardToSettingsCallback) (forwardScope, list) -> showSettingsDialog(fragmentActivity, forwardScope, list))
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(permissionCallback, allGranted, grantedList, deniedList));
    }

    private static void showExplainDialog(FragmentActivity fragmentActivity, ExplainScope explainScope, List list) {
        // The message reads, in Chinese, "To let <app name> protect your account and data
        // security, please enable the following permissions!", with confirm and cancel button
        // labels.
        explainScope.showRequestReasonDialog(list, "为了" + fragmentActivity.getString(AppResources.PermissionStrings.appName) + "能保护您的账号和数据安全，请开启以下权限！", fragmentActivity.getString(AppResources.PermissionStrings.confirm), fragmentActivity.getString(AppResources.PermissionStrings.cancel));
    }

    private static void showSettingsDialog(FragmentActivity fragmentActivity, ForwardScope forwardScope, List list) {
        forwardScope.showForwardToSettingsDialog(list, fragmentActivity.getString(AppResources.PermissionStrings.settingsHint), fragmentActivity.getString(AppResources.PermissionStrings.confirm), fragmentActivity.getString(AppResources.PermissionStrings.cancel));
    }

    /**
     * Only allGranted decides the outcome; the granted and denied lists are ignored.
     */
    private static void onPermissionResult(PermissionCallback permissionCallback, boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            permissionCallback.onGranted();
        } else {
            permissionCallback.onDenied();
        }
    }

    /**
     * Result of requestLocationPermission: onGranted when every requested permission was granted,
     * onDenied otherwise.
     */
    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    /**
     * Maps an AQI to a Chinese level using exclusive upper bounds: 0–50 "优", 51–100 "良", 101–150
     * light, 151–200 moderate, 201–300 heavy, above 300 severe pollution. For example, 150 gives
     * "轻度污染", and negative values give "优".
     */
    public static String getAirQualityLevel(int aqi) {
        if (aqi > 300) {
            return "严重污染";
        }
        if (aqi > 200) {
            return "重度污染";
        }
        if (aqi > 150) {
            return "中度污染";
        }
        if (aqi > 100) {
            return "轻度污染";
        }
        return aqi > 50 ? "良" : "优";
    }
}
