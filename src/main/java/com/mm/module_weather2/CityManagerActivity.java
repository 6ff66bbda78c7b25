/*
 * Shows the saved cities from LitePal and lets the user open one, add one, or locate the device;
 * each choice goes out over EventBus as a CityLocatedEvent. The activity listens for RemoveCity,
 * LocationWrapper, LocationFlags and CitySelectedEvent to update its list, progress bar and list
 * height. The cities list is the same instance the adapter holds, so code changes it in place and
 * then calls notifyDataSetChanged. EventBus registration happens in initView and is undone in
 * onDestroy.
 */
package com.mm.module_weather2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mm.common.util.LocationHelper;
import com.mm.common.util.ToastUtils;
import com.mm.module_weather2.adapter.CityWeatherAdapter;
import com.mm.module_weather2.asset.CityPresenterImpl;
import com.mm.module_weather2.contract.CityContract;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.RemoveCity;
import com.mm.module_weather2.model.CityLocatedEvent;
import com.mm.module_weather2.model.CitySelectedEvent;
import com.mm.module_weather2.model.LocationFlags;
import com.mm.module_weather2.model.LocationWrapper;
import com.mm.module_weather2.model2.CityManagerModel;
import com.mm.module_weather2.util.DensityUtil;
import com.mm.module_weather2.util.ThrottledClickListener;
import com.mm.module_weather2.util.WeatherHelper;
import com.mm.module_weather2.views.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 城市管理
 */
public class CityManagerActivity extends BaseActivity<CityPresenterImpl, CityManagerModel> implements CityContract.CityView {

    @BindView(R2.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R2.id.addCity)
    TextView mAddCityTv;
    @BindView(R2.id.locateView)
    View mLocateView;
    @BindView(R2.id.progress)
    ProgressBar mProgressBar;
    @BindView(R2.id.back)
    ImageView mBackIv;
    @BindView(R2.id.title)
    TextView mTitleTv;
    @BindView(R2.id.content)
    View mContentView;
    /**
     * Bottom edge of the add-city view, written by onAddCityLayoutChange on every layout pass of
     * that view.
     */
    int layoutBottom;
    private CityWeatherAdapter cityAdapter;
    /**
     * Shared with the adapter. Later code uses clear, addAll and add rather than assigning a new
     * list, so the adapter keeps seeing current data.
     */
    private List<CityWeather> cities;
    private String locatedCity;
    private String locatedStreet;
    private String locatedProvince;
    private String locatedCode;

    /**
     * True while a location request is pending, so more taps on the locate view start no second
     * request. Both the failure and success paths of the callback reset it.
     */
    private boolean locating;

    @Override
    public int getLayoutId() {
        return R.layout.city_manager;
    }

    @Override
    public void initPresenter() {
        mPresenter.bind(this, mModel);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Because the list is ordered isLocated desc, a located entry can only be at index 0. The
     * locate prompt shows when the list is non-empty and has none; an empty list hides it. The
     * prompt takes a row, so the height is recomputed.
     */
    private void refreshLocateView() {
        mLocateView.setVisibility(View.GONE);
        if (cities.size() > 0 && cities.get(0).getIsLocated() != 1) {
            mLocateView.setVisibility(View.VISIBLE);
        }
        adjustListHeight();
    }

    @Override
    public void initView() {
        // Registered before any subscriber can be needed; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        locatedCity = getIntent().getStringExtra("locatedCity");
        locatedStreet = getIntent().getStringExtra("locatedStreet");
        locatedProvince = getIntent().getStringExtra("locatedProvince");
        locatedCode = getIntent().getStringExtra("locatedCode");

        mTitleTv.setText("城市管理");
        mBackIv.setOnClickListener(this::onBackClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isLocated desc puts the located entry (value 1) first, and id desc puts newer cities
        // before older ones. The index-0 checks elsewhere rely on this order.
        cities = LitePal.order("isLocated desc,id desc").find(CityWeather.class);
        refreshLocateView();

        mLocateView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Location starts only after permission is granted; a denial leaves the screen as
                // it is.
                WeatherHelper.requestLocationPermission(getActivity(), new WeatherHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startLocate();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        cityAdapter = new CityWeatherAdapter(this, cities, locatedCode);
        mRecyclerView.setAdapter(cityAdapter);

        mAddCityTv.addOnLayoutChangeListener(this::onAddCityLayoutChange);
        cityAdapter.setListener(new CityWeatherAdapter.WeatherItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A visible progress bar means an add or location is still pending, so clicks are
                // ignored until it hides. The event carries only the position, with empty strings,
                // and the screen closes.
                if (!isFinishing() && mProgressBar.getVisibility() == View.GONE) {
                    EventBus.getDefault().post(new CityLocatedEvent(position, "", "", "", "", true));
                    CityManagerActivity.this.finish();
                }
            }

            @Override
            public void onLocatedCityRemoved(boolean locatedCityRemoved) {
                // The prompt comes back so the user can locate again; the boolean argument is not
                // read.
                mLocateView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.addCity).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Passes the current locatedCity and locatedStreet, which reLocate may have
                // changed since launch.
                AddCityActivity.start(getContext(), locatedCity, locatedStreet);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAddCityLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.layoutBottom = bottom;
    }

    private void startLocate() {
        if (locating) {
            return;
        }

        locating = true;
        mProgressBar.setVisibility(View.VISIBLE);
        new LocationHelper().requestLocation(new TencentLocationListener() {
            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }

            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int code, String desc) {
                // An empty address counts as a failure even when the code is ERROR_OK. The flag is
                // reset and the progress bar is hidden, and the locate prompt stays visible.
                if (TextUtils.isEmpty(tencentLocation.getAddress()) || code != TencentLocation.ERROR_OK) {
                    locating = false;
                    ToastUtils.showShort("定位失败，请稍候重试");
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }

                locating = false;
                mLocateView.setVisibility(View.GONE);
                String street = tencentLocation.getName();
                // The place name is appended after a space only when it is non-empty, e.g. city
                // "A" and name "B" give "A B". The "located" suffix on the city code marks the
                // entry as a located one. Coordinates are "longitude,latitude", and street is
                // empty.
                CitySelectedEvent event = new CitySelectedEvent(
                        tencentLocation.getProvince(),
                        tencentLocation.getCity() + (TextUtils.isEmpty(street) ? "" : (" " + street)),
                        "",
                        tencentLocation.getCityCode() + "located",
                        tencentLocation.getLongitude() + "," + tencentLocation.getLatitude()
                );
                // A direct call, not a post, so this goes through addCity with showLoading true.
                // The progress bar stays on until LocationFlags arrives.
                selectedCityEvent(event);
            }
        });
    }

    /**
     * 调整列表高度
     */
    private void adjustListHeight() {
        // Before the first layout the measured height is 0. A one-shot listener then applies the
        // height on the next layout and removes itself, so it runs once per deferral.
        int height = mContentView.getMeasuredHeight();
        if (height == 0) {
            mContentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    applyListHeight(mContentView.getMeasuredHeight());
                    mContentView.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            applyListHeight(height);
        }
    }

    /**
     * Example: with a content height of 132 + 8×65 dp, (height − 132dp) / 65dp gives 8. The locate
     * prompt being visible lowers that to 7. A list at or above that count gets a fixed height of
     * maxVisibleItems×65 dp; a shorter one wraps its content. heightMode caches the branch taken,
     * and a later call that lands on the same branch returns without touching the layout.
     */
    private void applyListHeight(int contentHeight) {
        // 列表以外占132dp, 每个item长65dp, locateView也算一个item
        maxVisibleItems = (contentHeight - DensityUtil.dpToPx(getContext(), 132))
                / DensityUtil.dpToPx(getContext(), 65) - (mLocateView.getVisibility() == View.VISIBLE ? 1 : 0);
        if (cities.size() >= maxVisibleItems) {
            if (heightMode == 0) {
                return;
            }

            // 超出界面内容高度, 直接选择占满剩余高度
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            // layoutParams and params are the same object, so the height set here is what gets
            // passed back.
            layoutParams.height = DensityUtil.dpToPx(getContext(), maxVisibleItems * 65);
            mRecyclerView.setLayoutParams(params);
            heightMode = 0;
        } else {
            if (heightMode == 1) {
                return;
            }

            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutParams(params);
            heightMode = 1;
        }
    }

    /**
     * Starting value only; every applyListHeight call overwrites it before reading it.
     */
    private int maxVisibleItems = 8;
    /**
     * Starts at -1 so the first applyListHeight call always sets one of the two heights.
     */
    int heightMode = -1; // 0: 最大值, 1 WRAP_CONTENT

    /**
     * Only the list height is recomputed here; the cities list is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeCity(RemoveCity event) {
        adjustListHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Index 0 is the located entry only if isLocated is 1. Such an entry is updated in place when
     * both province and city are non-empty. The comparison builds city + " " + name the same way
     * setCity does below, so an unchanged location returns without a redraw. A location without a
     * province or city changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLocate(LocationWrapper event) {
        if (cities.size() <= 0) {
            return;
        }
        CityWeather locateCity = cities.get(0);
        TencentLocation mLocation = event.location;
        if (locateCity.getIsLocated() == 1) {
            String province = mLocation.getProvince();
            String city = mLocation.getCity();
            String street = mLocation.getName();
            String locatedCode = mLocation.getCityCode() + "located";
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                String oldCity = locateCity.getCity();
                String oldProvince = locateCity.getProvince();
                String oldCode = locateCity.getCode();
                if (locatedCode.equals(oldCode) && province.equals(oldProvince)
                        && (city + " " + street).equals(oldCity)) {
                    return;
                }
                locateCity.setProvince(province);
                locateCity.setCity(city + " " + street);
                locateCity.setStreet("");
                locateCity.setCode(locatedCode);
                // The place name becomes the value later passed to AddCityActivity.
                locatedCity = street;
                cityAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Without a located entry at the top, a new located one is added ahead of the others
        // without loading shown.
        if (!TextUtils.isEmpty(mLocation.getAddress())) {
            String street = mLocation.getName();
            locatedCity = street;
            CitySelectedEvent event2 = new CitySelectedEvent(
                    mLocation.getProvince(),
                    mLocation.getCity() + (TextUtils.isEmpty(street) ? "" : " " + street),
                    "",
                    mLocation.getCityCode() + "located",
                    mLocation.getLongitude() + "," + mLocation.getLatitude()
            );
            addCity(event2, false);
            return;
        }

        // There is no located entry and the location has no address, so nothing is added and only
        // the progress bar is hidden.
        mProgressBar.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAddedNewCityEvent(LocationFlags event) {
        // enabled together with forced closes the screen. Any other flags reload the list from the
        // database in initView's order and write it into the shared list. The null check skips
        // events that arrive before initView has loaded the list.
        if (event.enabled && event.forced) {
            this.finish();
            return;
        }
        if (cities != null) {
            mProgressBar.setVisibility(View.GONE);
            cities.clear();
            cities.addAll(LitePal.order("isLocated desc,id desc").find(CityWeather.class));
            cityAdapter.notifyDataSetChanged();
            refreshLocateView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedCityEvent(CitySelectedEvent event) {
        // Also called directly from startLocate with a built event.
        addCity(event, true);
    }

    /**
     * Adds a placeholder row just below a located entry at index 0, or at the top otherwise, so a
     * located entry stays first. The progress bar turns on whatever showLoading is; the flag is
     * only forwarded in the event. Position -1 separates this event from item clicks, which send a
     * list index. The adapter null check covers events delivered before initView creates the
     * adapter, since registration comes first there.
     */
    private void addCity(CitySelectedEvent event, boolean showLoading) {
        String city = event.getCity();
        CityWeather cityWeather = new CityWeather();
        cityWeather.setProvince(event.getProvince());
        cityWeather.setCity(city);
        cityWeather.setStreet(event.getStreet());
        if (cities.size() > 0 && cities.get(0).getIsLocated() == 1) {
            cities.add(1, cityWeather);
        } else {
            cities.add(0, cityWeather);
        }
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }

        mProgressBar.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new CityLocatedEvent(-1, event.getProvince(), city, event.getStreet(), event.getCode(), event.getCoordinates(), showLoading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the value of WeatherHelper.defaultTimeout, and nothing continues
        // unless GPS is enabled by the time the result comes back.
        if (requestCode == WeatherHelper.defaultTimeout) {
            if (WeatherHelper.isGpsEnabled(getContext())) {
                onLocationPermissionGranted();
            }
        }
    }

    private void onLocationPermissionGranted() {

    }

    /**
     * Returns this, so code inside anonymous listeners can reach the activity without the
     * outer-class prefix.
     */
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Returns this, so code inside anonymous listeners can reach the context without the
     * outer-class prefix.
     */
    public Context getContext() {
        return this;
    }

    /**
     * The extras use the same keys initView reads. The activity starts for a result with request
     * code 100, through the fragment so that the fragment receives the result.
     */
    public static void start(Fragment fragment, String locatedCity, String locatedProvince, String locatedStreet, String locatedCode) {
        Intent intent = new Intent(fragment.getContext(), CityManagerActivity.class);
        intent.putExtra("locatedCity", locatedCity);
        intent.putExtra("locatedStreet", locatedStreet);
        intent.putExtra("locatedProvince", locatedProvince);
        intent.putExtra("locatedCode", locatedCode);
        fragment.startActivityForResult(intent, 100);
    }
}
