/*
 * Shows a map with the minutely precipitation passed in through start, and marks a starting point
 * from the given coordinates or by geocoding the place name. The user can pick other points by
 * tapping the map or by locating the device. Each picked point goes through onLocationSelected. It
 * marks the point, which also fetches the two-day forecast panel. It reverse-geocodes the point
 * for the title and address texts, and it loads the point's minutely precipitation into the chart.
 * currentLatLng and isWeatherLoading are shared between the locate icon and loadWeather's
 * callbacks, so that only the newest point's reply updates the chart.
 */
package com.mm.module_weather2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mm.common.util.LocationHelper;
import com.mm.module_weather2.contract.DataContract;
import com.mm.module_weather2.bean.CaiYWeatherBean;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.Weather.Daily;
import com.mm.module_weather2.bean.Weather.Minutely;
import com.mm.module_weather2.bean.Weather.Skycon_08h_20h;
import com.mm.module_weather2.bean.Weather.Skycon_20h_32h;
import com.mm.module_weather2.bean.Weather.Temperature;
import com.mm.module_weather2.util.ThrottledClickListener;
import com.mm.module_weather2.util.StatusBarUtil;
import com.mm.module_weather2.util.WeatherHelper;
import com.mm.module_weather2.views.PrecipitationView;
import com.mm.module_weather2.xarch.WeatherPresenter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 周边降水地图界面
 */
public class VicinityActivity extends BaseActivity implements  TencentMap.OnMapClickListener {
    private MapView mapView;
    private TencentMap tencentMap;

    /**
     * Holds the first space-separated token of each saved CityWeather's city, filled once in
     * onCreate from LitePal.
     */
    private final Set<String> cityNames = new HashSet<>();//已保存的城市名


    private TencentSearch tencentSearch;
    private TextView addressText,cityText;

    private PrecipitationView precipitationView;
    private View forecastPanel;
    private TextView skyconText1;
    private TextView skyconText2;
    private ImageView skyconIcon1;
    private ImageView skyconIcon2;
    private TextView temperatureText1;
    private TextView temperatureText2;
    private Context context;
    private TextView descriptionText;
    private String cityName;

    private ImageView locateIcon;
    private RotateAnimation locateAnimation;
    private WeatherPresenter weatherViewModel;

    /**
     * 除了经纬度外的其他信息
     */
    private String provinceName;
    /**
     * Filled by a successful reverse geocode reply, together with provinceName, adCode and
     * geocodedLatLng.
     */
    private String resolvedCityName;
    private String adCode;
    private LatLng geocodedLatLng;
    /**
     * The point the chart belongs to, set from the intent coordinates, the geocoded place or
     * loadWeather. The locate icon reloads it, and loadWeather's callbacks compare their point
     * with it by reference.
     */
    private LatLng currentLatLng;
    /**
     * Set before a loadWeather request and cleared in both callbacks of the latest point's request,
     * so further calls for that point while it is pending return at once.
     */
    private boolean isWeatherLoading = false;

    /**
     * Built once in initMap and reused for every marker, because markLocation clears the map
     * before adding its single marker.
     */
    private BitmapDescriptor markerIcon;

    /**
     * These extras are read back in onCreate and initMap. The title must be non-null because it is
     * split on spaces. The data extra is used as the Minutely at once. The coordinate is
     * "longitude,latitude", or empty to fall back to geocoding city plus title, in which case city
     * must be non-null.
     */
    public static void start(Context context, Minutely minutely,
                             String placeName, String currentCoordinates,
                             String currentCity) {
        Intent intent = new Intent(context, VicinityActivity.class);
        intent.putExtra("data",minutely);
        intent.putExtra("title", placeName);
        intent.putExtra("coordinate", currentCoordinates);
        intent.putExtra("city", currentCity);
        context.startActivity(intent);
    }
    /*
      move向指定地点
     */
    public void moveToPlace(String city, String placeName) {
        // 如果 city 和 placeName 相同就只使用一个
        String query = city.equals(placeName) ? city : city + placeName;

        // city must be non-null because equals is called on it. If city plus placeName finds
        // nothing, the method retries once with city alone. The retry passes an empty placeName,
        // so it cannot recurse again. An empty query does nothing, and an IOException only prints
        // the trace and leaves the camera where it was. The lookup blocks, so it runs off the UI
        // thread and the map is changed back on it.
        if (!TextUtils.isEmpty(query)) {
            // Locale.CHINA sets the locale of the geocoder's results, and only the coordinates of
            // the first match are used.
            Geocoder geocoder = new Geocoder(this, Locale.CHINA);
            try {
                // 查询最相关的地点（第一个结果）
                List<Address> addresses = geocoder.getFromLocationName(query, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);

                    double lat = address.getLatitude();
                    double lng = address.getLongitude();
                    LatLng latLng = new LatLng(lat, lng);

                    // currentLatLng is set here so the locate icon reloads this point. Only the
                    // forecast panel is refreshed, through markLocation. The precipitation chart
                    // keeps the intent's data until the locate icon or a map tap loads new data.
                    runOnUiThread(() -> {
                        markLocation(latLng);
                        currentLatLng = latLng;
                        tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
                    });

                } else if (!TextUtils.isEmpty(placeName)) {
                    moveToPlace(city, "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#FF3898FF"));
        setContentView(R.layout.activity_vicinity);

        // 初始化ViewModel
        weatherViewModel = new ViewModelProvider(this).get(WeatherPresenter.class);
        // 收集已保存的城市名
        List<CityWeather> weatherList = LitePal.findAll(CityWeather.class);
        // Keeps only the part before the first space, so "X Y" and "X Z" are stored once as "X".
        for (CityWeather weather : weatherList) {
            String formattedCity = weather.getCity().split(" ")[0];
            cityNames.add(formattedCity);
        }


        findViewById(R.id.ll_back_container).setOnClickListener(this::onBackClicked);
        addressText = findViewById(R.id.tv_address);
        cityText = findViewById(R.id.tv_title);
        locateIcon = findViewById(R.id.iv_locate);
        locateIcon.setVisibility(View.VISIBLE); // 显示定位图标

        // 初始化天气相关视图
        forecastPanel = findViewById(R.id.ll_forecast);
        skyconText1 = findViewById(R.id.tv_skycon_1);
        skyconText2 = findViewById(R.id.tv_skycon_2);
        skyconIcon1 = findViewById(R.id.iv_skycon_1);
        skyconIcon2 = findViewById(R.id.iv_skycon_2);
        temperatureText1 = findViewById(R.id.tv_temperature_1);
        temperatureText2 = findViewById(R.id.tv_temperature_2);

        String title = getIntent().getStringExtra("title");
        // Example: a title of "A B" shows "A" as the city and the whole title as the address. A
        // title without spaces is shown in both.
        String cityNameText = title.split(" ")[0]; // 截取城市
        cityText.setText(cityNameText);
        addressText.setText(title);

        // Used only when no coordinates were passed, as the city argument of moveToPlace.
        cityName = getIntent().getStringExtra("city");
        precipitationView = findViewById(R.id.precipitation_view);
        descriptionText = findViewById(R.id.tv_description);

        mapView = findViewById(R.id.map_view);
        // Must follow the lookups above, because initMap fills precipitationView and
        // descriptionText and may mark the map straight away.
        initMap(title);
    }

    // 返回按钮点击
    private void onBackClicked(View v) {
        finish();
    }
    /**
     * 初始化地图
     */
    private void initMap(String title) {
        // 城市选择按钮不响应点击
        View citySelectButton = findViewById(R.id.btn_city_select);
        // A null listener removes any click handler, so taps on these two buttons run nothing on
        // this screen.
        citySelectButton.setOnClickListener(null); // 清除城市选择事件

        // 定位按钮不响应点击
        View locateButton = findViewById(R.id.btn_locate);
        locateButton.setOnClickListener(null); // 清除定位事件

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker);
        // 申请定位权限后定位到当前位置
        findViewById(R.id.iv_my_location).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The device is located only after permission is granted. A denial leaves the map
                // as it is.
                WeatherHelper.requestLocationPermission(VicinityActivity.this, new WeatherHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locateDevice();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }
        });
        tencentSearch = new TencentSearch(this);
        tencentMap = mapView.getMap();
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        // 初始缩放级别
        tencentMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        // Map taps become picked points through onMapClick.
        tencentMap.setOnMapClickListener(this);

        // The Minutely must be present, because its description is read at once and a missing
        // extra throws.
        Minutely minutely = (Minutely) getIntent().getSerializableExtra("data");

        precipitationView.setData(minutely);
        descriptionText.setText(minutely.getDescription());

        // 传入的坐标，格式为 经度,纬度
        String currentCoordinates = getIntent().getStringExtra("coordinate");
        // Until a background geocode finishes, currentLatLng stays null, so a tap on the locate
        // icon makes loadWeather return without a request.
        if (!TextUtils.isEmpty(currentCoordinates)) {
            // Coordinates come as "longitude,latitude", so index 1 is the latitude. For example,
            // "116.40,39.91" gives LatLng(39.91, 116.40).
            LatLng latLng = new LatLng(Double.parseDouble(currentCoordinates.split(",")[1]),
                    Double.parseDouble(currentCoordinates.split(",")[0]));
            markLocation(latLng);
            currentLatLng = latLng;
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
        } else {
            //通过详细地址进行定位，并移动到合适的位置
            new Thread(() -> moveToPlace(cityName, title)).start();
        }

        locateIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The spinner runs until a callback for the current point stops it.
                startLocateAnimation();
                loadWeather(currentLatLng);
            }
        });
    }

    /**
     * 开始定位动画
     */
    private void startLocateAnimation() {
        // Makes one full turn every 500 ms around the icon's centre and repeats until cancelled.
        // Each call stores a new animation in the field, and stopLocateAnimation cancels only the
        // newest one.
        locateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        locateAnimation.setFillAfter(true);
        locateAnimation.setRepeatCount(Animation.INFINITE);
        locateAnimation.setDuration(500);
        locateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        locateIcon.startAnimation(locateAnimation);
    }

    /**
     * 停止定位动画
     */
    private void stopLocateAnimation() {
        if (locateAnimation != null) {
            locateAnimation.cancel();
        }
    }

    /**
     * 加载天气信息
     */
    private void loadWeather(LatLng latLng) {
        // Returns early on a null point or while a request for the same point is pending, so
        // repeated taps on the locate icon start only one request. A new point starts its own
        // request, and the answer for the older point is then dropped.
        if (latLng == null) return;
        // Points are compared by reference, not by value. The locate icon passes currentLatLng
        // itself, while a LatLng object other than currentLatLng counts as a new point even when
        // its coordinates are equal.
        if (isWeatherLoading && latLng == currentLatLng) return;
        isWeatherLoading = true;
        currentLatLng = latLng;

        // Longitude goes first. A point at latitude 39.91 and longitude 116.40 is sent as
        // "116.4,39.91".
        String location = latLng.longitude + "," + latLng.latitude;
        weatherViewModel.fetchLifeIndex(
                "",
                location,
                new DataContract.DataCallback() {

                    @Override
                    public void onSuccess(CaiYWeatherBean.Data result) {
                        // A reply for a point that is no longer current is dropped without
                        // touching isWeatherLoading or the animation, which now belong to the
                        // newer request.
                        if (latLng != currentLatLng) return;
                        isWeatherLoading = false;
                        // Only the minutely description and chart change here. The forecast panel
                        // is filled by markLocation's own request.
                        descriptionText.setText(result.getWeather().getMinutely().getDescription());
                        precipitationView.setData(result.getWeather().getMinutely());
                        stopLocateAnimation(); // 停止动画
                    }

                    @Override
                    public void onFailure() {
                        if (latLng != currentLatLng) return;
                        isWeatherLoading = false;
                        stopLocateAnimation(); // 停止动画
                    }
                }
        );
    }
    /**
     * 标记位置
     */
    private void markLocation(LatLng latLng) {
        // 清除之前的标记
        tencentMap.clear();
        // 添加新标记
        MarkerOptions options=new MarkerOptions();
        // The map was just cleared, so markers added by this class never pile up and only this one
        // is shown.
        options.icon(markerIcon);
        options.position(latLng);
        tencentMap.addMarker(options);

        // 获取新坐标的天气信息
        String location = latLng.longitude + "," + latLng.latitude;
        // A second request for the same point, separate from loadWeather's, fills the two-day
        // forecast panel.
        weatherViewModel.fetchLifeIndex(
                "",
                location,
                new DataContract.DataCallback() {

                    @Override
                    public void onSuccess(CaiYWeatherBean.Data result) {
                        forecastPanel.setVisibility(View.VISIBLE);

                        // Entries 1 and 2 of the daily lists feed the two columns and entry 0 is
                        // not shown, so each list needs at least three entries.
                        Daily daily = result.getWeather().getDaily();
                        List<Skycon_08h_20h> skycon08h20h = daily.getSkycon_08h_20h();
                        List<Skycon_20h_32h> skycon20h32h = daily.getSkycon_20h_32h();

                        // 设置天气文本
                        String weather1 = WeatherHelper.joinWithTransfer(
                                WeatherHelper.getWeatherText(skycon08h20h.get(1).getValue()),
                                WeatherHelper.getWeatherText(skycon20h32h.get(1).getValue()));
                        skyconText1.setText(weather1);

                        String weather2 = WeatherHelper.joinWithTransfer(
                                WeatherHelper.getWeatherText(skycon08h20h.get(2).getValue()),
                                WeatherHelper.getWeatherText(skycon20h32h.get(2).getValue()));
                        skyconText2.setText(weather2);

                        // 设置天气图标
                        skyconIcon1.setImageResource(WeatherHelper.getWeatherIconRes(skycon08h20h.get(1).getValue()));
                        // Both icons come from the 08h–20h value only, while the texts above
                        // combine both halves of the day.
                        skyconIcon2.setImageResource(WeatherHelper.getWeatherIconRes(skycon08h20h.get(2).getValue()));

                        // 设置温度
                        List<Temperature> temperatures = daily.getTemperature();
                        Temperature temp1 = temperatures.get(1);
                        Temperature temp2 = temperatures.get(2);
                        // Each text puts the minimum before the maximum, in the form min°/max°.
                        temperatureText1.setText(temp1.getMin() + "°/" + temp1.getMax() + "°");
                        temperatureText2.setText(temp2.getMin() + "°/" + temp2.getMax() + "°");
                    }

                    // On failure the panel is left as it was.
                    @Override
                    public void onFailure() {

                    }
                }
        );

    }

    /**
     * 逆向地理编码
     */
    private void geocodeLocation(LatLng latLng) {
        // Latitude goes first. reverseGeocode builds its own LatLng from the two numbers.
        reverseGeocode(latLng.latitude, latLng.longitude);
    }

    public void reverseGeocode(double latitude, double longitude) {
        LatLng location = new LatLng(latitude, longitude);
        // 配置地理位置参数
        Geo2AddressParam param = new Geo2AddressParam(location)
                .getPoi(true) // 获取周边POI信息
                .setPoiOptions(new Geo2AddressParam.PoiOptions()
                        .setRadius(1000) // 设置POI检索半径
                        .setPolicy(1)); // 设置POI策略

        // Asks for nearby POIs with radius 1000 and policy 1. Only the reply's city, province and
        // formatted address are used.
        tencentSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                // The response is cast to BaseObject and then to Geo2AddressResultObject, so the
                // reply must be of that type.
                handleResult(statusCode, (BaseObject) response);

            }

            // A failed lookup leaves the title and address texts unchanged.
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
            }

            public void handleResult(int statusCode, BaseObject lbsResp) {
                if (lbsResp == null) {
                    return;
                }

                Geo2AddressResultObject reverseGeoResp = (Geo2AddressResultObject) lbsResp;
                // These fields record the last successful lookup. adCode is set to the fixed
                // "10000" whatever the reply holds.
                geocodedLatLng = new LatLng(latitude, longitude);
                String city = resolvedCityName = reverseGeoResp.result.address_component.city;
                provinceName = reverseGeoResp.result.address_component.province;
                adCode = "10000";

                // 显示城市名
                if (TextUtils.isEmpty(city) || city.equals("null")) {
                    // A city that is empty or the text "null" shows rounded coordinates instead.
                    // setScale(2, 4) rounds half-up to two places, so longitude 116.4039 and
                    // latitude 39.9087 read "经度116.40°，纬度39.91°".
                    try {
                        cityText.setText("经度" + (new BigDecimal(longitude)).setScale(2, 4) + "°，纬度" + (new BigDecimal(latitude)).setScale(2, 4) + "°");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    cityText.setText(city);
                }


                // 显示详细地址
                String address = reverseGeoResp.result.address;
                addressText.setText(address);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int result = grantResults[0];
        }
    }
    /**
     * 定位
     */
    private void locateDevice() {
        try {
            LocationHelper helper = new LocationHelper();
            // LocationHelper reports through this listener. A reply with any error other than
            // ERROR_OK is ignored. A success centres the camera at zoom 6 and is then handled like
            // a map tap.
            helper.requestLocation(new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                    if (error != TencentLocation.ERROR_OK) return;
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()), 6));
                    onLocationSelected(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {

                }
            });
        } catch (Exception e) {
            // An exception while starting the request is only printed, and the map stays where it
            // was.
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // 页面销毁的时候，需要调用MapView的destroy方法，以释放MapView所占用的系统资源
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 页面pause的时候，需要调用MapView的onPause方法，不能省略
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        // 页面resume的时候，需要调用MapView的onResume方法，不能省略
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marking the point fetches its forecast, reverse geocoding fills the texts, and loadWeather
     * makes the point current and loads the chart. The three requests run independently.
     */
    private void onLocationSelected(LatLng position) {
        markLocation(position);
        geocodeLocation(position);
        loadWeather(position);
    }
    @Override
    public void onMapClick(LatLng latLng) {
        onLocationSelected(latLng);
    }
}
