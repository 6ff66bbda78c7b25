/*
 * Lets the user pick a city to add from a grid of hot cities, a grid of provinces that opens
 * ChooseCityActivity, a text search over the three-level tree parsed from citys.json, or the
 * device location. Cities already stored through LitePal are first loaded into a code set and a
 * name set, and the adapters receive those same sets. Every choice ends in selectCity. It either
 * posts CitySelectedEvent and finishes, or, in directCreateCity mode, posts CityLocatedEvent and
 * waits behind a progress bar for a LocationFlags event. Location requests pass through a
 * permission callback and then the nested LocationListener, and both paths clear the locating
 * flag.
 */
package com.mm.module_weather2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.common.util.LocationHelper
import com.mm.module_weather2.adapter.CityListAdapter
import com.mm.module_weather2.adapter.HotCityAdapter
import com.mm.module_weather2.adapter.SelectedCityAdapter
import com.mm.module_weather2.asset.AssetReader
import com.mm.module_weather2.bean.CityBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.bean.HotCity
import com.mm.module_weather2.contract.WeatherContract
import com.mm.module_weather2.model.CityLocatedEvent
import com.mm.module_weather2.model.CitySelectedEvent
import com.mm.module_weather2.model.LocationFlags
import com.mm.module_weather2.model.LocationWrapper
import com.mm.module_weather2.model2.AddCityModel
import com.mm.module_weather2.util.KeyboardUtils
import com.mm.module_weather2.util.WeatherHelper
import com.mm.module_weather2.views.BaseActivity
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class AddCityActivity : BaseActivity<AssetReader, AddCityModel>(), WeatherContract.WeatherView {
    /**
     * Parsed province tree. It stays null until initCityLists runs, and filterCities does nothing
     * while it is null.
     */
    var cityList: List<CityBean>? = null
        private set
    private var searchAdapter: SelectedCityAdapter? = null
    /**
     * Backing list for searchAdapter. filterCities clears and refills this same instance, so the
     * adapter never needs a new list.
     */
    val searchResults: MutableList<HotCity> = ArrayList()
    /**
     * Filled once by loadAddedCities before any adapter is built; the hot-city and search adapters
     * are handed these same sets.
     */
    private val addedCityCodes: MutableSet<String> = HashSet()
    private val addedCityNames: MutableSet<String> = HashSet()
    /**
     * Stops a second location request while one is pending; cleared on permission denial or on any
     * location callback.
     */
    private var locating = false
    /**
     * Read from the intent in initView. When true, the back button is hidden and selectCity waits
     * for LocationFlags instead of finishing at once.
     */
    var directCreateCity = false
        private set
    /**
     * While the search panel is open, back closes the search instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (findViewById<RelativeLayout>(R.id.searchLayout).visibility == View.VISIBLE) {
            resetSearchView()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.module_weather_activity_add_city
    }

    override fun initPresenter() {
        mPresenter.bind(this, mModel)
    }

    override fun showToast(msg: String) {
    }

    override fun showError(msg: String) {
    }

    override fun showLoading() {
    }

    /**
     * Clearing the text fires afterTextChanged, which calls filterCities with an empty key, and
     * that hides the result list and empty label.
     */
    private fun resetSearchView() {
        findViewById<EditText>(R.id.searchEdit).setText("")
        findViewById<View>(R.id.searchLayout).setVisibility(View.GONE)
        findViewById<View>(R.id.searchResultLayout).setVisibility(View.GONE)
        findViewById<View>(R.id.searchEntry).setVisibility(View.VISIBLE)
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.searchEdit), this)
    }

    override fun initView() {
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleText).text = "添加城市"
        directCreateCity = intent.getBooleanExtra("directCreateCity", false)
        if (directCreateCity) {
            findViewById<ImageView>(R.id.backButton).visibility = View.GONE
        }
        val city = intent.getStringExtra("locatedCity")
        findViewById<TextView>(R.id.locationText).text = city + "[点击重新定位]"
        findViewById<TextView>(R.id.locationText).setOnClickListener { startLocating() }
        // Order matters here: the added sets must be filled before the adapters take them, and
        // searchAdapter must exist before any text change reaches filterCities.
        loadAddedCities()
        initHotCities()
        initCityLists()
        findViewById<View>(R.id.searchEntry).setOnClickListener {
            findViewById<RelativeLayout>(R.id.searchLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.searchEntry).setVisibility(View.GONE)
            findViewById<View>(R.id.searchEdit).requestFocus()
            KeyboardUtils.showKeyboard(findViewById<View>(R.id.searchEdit))
        }
        findViewById<View>(R.id.closeSearchButton)
            .setOnClickListener { resetSearchView() }
        findViewById<EditText>(R.id.searchEdit).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The text is trimmed, so a key made only of spaces counts as empty and hides the
            // results.
            override fun afterTextChanged(s: Editable) {
                val place = s.toString()
                val trimPlace = place.trim()
                filterCities(trimPlace)
            }
        })
    }

    private fun startLocating() {
        // Blocks overlapping requests until onDenied or the listener callback clears the flag.
        if (locating) {
            return
        }
        locating = true
        findViewById<TextView>(R.id.locationText).text = "正在定位..."
        WeatherHelper.requestLocationPermission(this, object : WeatherHelper.PermissionCallback {
            override fun onGranted() {
                // A new LocationHelper is made for each request, and the listener keeps a
                // reference to this activity so it can update the label.
                LocationHelper().requestLocation(LocationListener(this@AddCityActivity))
            }

            override fun onDenied() {
                locating = false
                findViewById<TextView>(R.id.locationText).text = "定位失败[点击重新定位]"
            }
        })
    }

    /**
     * Registration is lazy, done only on the directCreateCity paths that expect LocationFlags. The
     * check avoids registering twice, which EventBus rejects.
     */
    private fun ensureEventBusRegistered() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A null location leaves the label as it was. An empty name falls back to the street.
     */
    private fun displayLocation(location: TencentLocation?) {
        if (location != null) {
            var city = location.name
            if (TextUtils.isEmpty(city)) {
                city = location.street
            }
            findViewById<TextView>(R.id.locationText).text = city + "[点击重新定位]"
        }
    }

    /**
     * Matches at the highest level it can. A first-level name match adds every third-level entry
     * under it and skips deeper tests. Otherwise a second-level name match adds all its children.
     * Otherwise only third-level names are tested. Each entry is the second-level name,
     * first-level name, third-level name and third-level code as text. Example: a first-level
     * entry with two children holding 3 and 4 entries, and a key matching its name, gives 7
     * results, each added once because of the continue.
     */
    private fun filterCities(key: String) {
        if (cityList == null) return
        searchResults.clear()
        if (!TextUtils.isEmpty(key)) {
            var province: CityBean
            var city: CityBean
            var district: CityBean.Children
            for (i in cityList!!.indices) {
                province = cityList!![i]
                if (province.name.contains(key)) {
                    city = province
                    for (j in city.children.indices) {
                        district = city.children[j]
                        for (k in district.children.indices) {
                            searchResults.add(
                                HotCity(
                                    district.name,
                                    province.name,
                                    district.children[k].name,
                                    district.children[k].code.toString()
                                )
                            )
                        }
                    }
                    continue
                }
                city = province
                for (j in city.children.indices) {
                    district = city.children[j]
                    if (district.name.contains(key)) {
                        for (k in district.children.indices) {
                            searchResults.add(
                                HotCity(
                                    district.name,
                                    province.name,
                                    district.children[k].name,
                                    district.children[k].code.toString()
                                )
                            )
                        }
                        continue
                    }
                    for (k in district.children.indices) {
                        if (district.children[k].name.contains(key)) {
                            searchResults.add(
                                HotCity(
                                    district.name,
                                    province.name,
                                    district.children[k].name,
                                    district.children[k].code.toString()
                                )
                            )
                        }
                    }
                }
            }
            // The result panel shows for any non-empty key, even with zero matches, and then the
            // empty label below becomes visible.
            findViewById<View>(R.id.searchResultLayout).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.searchResultLayout).setVisibility(View.GONE)
        }
        findViewById<View>(R.id.emptyText)
            .setVisibility(if (searchResults.size == 0) View.VISIBLE else View.GONE)
        // Relies on initCityLists having created searchAdapter.
        searchAdapter!!.notifyDataSetChanged()
    }

    /**
     * The sort order has no effect on the two sets. Repeated codes or names collapse into one
     * entry.
     */
    private fun loadAddedCities() {
        val addedCities: List<CityWeather> =
            LitePal.order("isLocated desc,id desc").find(CityWeather::class.java)
        for (city in addedCities) {
            addedCityCodes.add(city.code)
            addedCityNames.add(city.city)
        }
    }

    /**
     * 热门城市
     */
    private fun initHotCities() {
        findViewById<RecyclerView>(R.id.hotCityList).layoutManager = GridLayoutManager(this, 4)
        val adapter = HotCityAdapter(this, addedCityNames, addedCityCodes)
        // A hot-city tap passes the item's fields straight to selectCity, as a search result does.
        adapter.setListener { view, item ->
            selectCity(
                item.province,
                item.name,
                item.street,
                item.code
            )
        }
        findViewById<RecyclerView>(R.id.hotCityList).setAdapter(adapter)
    }

    private fun initCityLists() {
        val gson = Gson()
        // TypeToken keeps the generic List<CityBean> type so Gson builds CityBean elements rather
        // than maps.
        val type = object : TypeToken<List<CityBean>>() {}.type
        cityList =
            gson.fromJson(mPresenter.readAsset(this, "citys.json"), type)
        findViewById<RecyclerView>(R.id.cityGroupList).layoutManager =
            GridLayoutManager(this, 4)
        val adapter = CityListAdapter(this, cityList)
        // Opens ChooseCityActivity with the tapped group's children and name. A pick made there
        // comes back through onActivityResult.
        adapter.setItemClickListener { view, pos ->
            ChooseCityActivity.start(
                activity,
                cityList!![pos].children,
                cityList!![pos].name
            )
        }
        findViewById<RecyclerView>(R.id.cityGroupList).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.selectedCityList).layoutManager =
            LinearLayoutManager(this)
        searchAdapter =
            SelectedCityAdapter(this, searchResults, addedCityNames, addedCityCodes)
        searchAdapter!!.setListener { view, pos ->
            val item = searchResults[pos]
            selectCity(
                item.province,
                item.name,
                item.street,
                item.code
            )
        }
        findViewById<RecyclerView>(R.id.selectedCityList).setAdapter(searchAdapter)
    }

    /**
     * Gives lambdas and listeners a plain reference to this activity.
     */
    val activity: Activity
        get() = this

    private fun selectCity(
        province: String?,
        city: String?,
        district: String?,
        code: String?
    ) {
        // "市辖区" is not a real city name: use the province instead
        var cityName = city
        if (city == "市辖区") {
            cityName = province
        }
        var districtName = district
        // Like the city rule above, a district of that name becomes an empty string rather than
        // the province.
        if (district == "市辖区") {
            districtName = ""
        }
        // Stays open behind a progress bar; finishing waits for a LocationFlags event with
        // enabled and forced set.
        if (directCreateCity) {
            ensureEventBusRegistered()
            // The code is passed on unchanged. The progress bar stays up until
            // receiveAddedNewCityEvent finishes the activity.
            EventBus.getDefault()
                .post(CityLocatedEvent(-1, province, cityName, districtName, code, true))
            findViewById<View>(R.id.progressBar).visibility =
                View.VISIBLE
        } else {
            // The normal path hands the choice to subscribers and closes at once.
            EventBus.getDefault().post(CitySelectedEvent(province, cityName, districtName, code))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 101 is handled and requestCode is not checked. The "street" extra
        // becomes the district argument.
        if (resultCode == 101) {
            if (data != null) {
                val province = data.getStringExtra("province")
                val city = data.getStringExtra("city")
                val dist = data.getStringExtra("street")
                val code = data.getStringExtra("code")
                selectCity(
                    province,
                    city,
                    dist,
                    code
                )
            }
        }
    }

    override fun onDestroy() {
        // Guarded because registration happens only on some paths.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread. Only an event with both enabled and forced set finishes the
     * activity; any other flags leave the progress bar showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAddedNewCityEvent(e: LocationFlags) {
        if (e.enabled && e.forced) {
            finish()
        }
    }

    class LocationListener(private val activity: AddCityActivity) : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
            // A nonzero error shows the failure label so locating can be tried again.
            if (error != 0) {
                activity.locating = false
                activity.findViewById<TextView>(R.id.locationText).text =
                    "定位失败[点击重新定位]"
                return
            }
            // Cleared before the address check, so an empty address also allows another try.
            activity.locating = false
            if (TextUtils.isEmpty(location?.address)) {
                activity.findViewById<TextView>(R.id.locationText).text =
                    "定位失败[点击重新定位]"
            } else {
                // In directCreateCity mode the district is street followed by streetNo, the code
                // is cityCode with "located" appended, and the coordinates are
                // "longitude,latitude", for example 116.4 and 39.9 give "116.4,39.9".
                if (activity.directCreateCity) {
                    activity.displayLocation(location)
                    activity.ensureEventBusRegistered()
                    EventBus.getDefault().post(
                        CityLocatedEvent(
                            -1,
                            location?.province,
                            location?.city,
                            location?.street + location?.streetNo,
                            location?.cityCode + "located",
                            "${location?.longitude},${location?.latitude}",
                            true
                        )
                    )
                    activity.findViewById<View>(R.id.progressBar)
                        .setVisibility(View.VISIBLE)
                } else {
                    // Outside directCreateCity mode the location is only broadcast and shown; the
                    // activity stays open so the user can still pick.
                    EventBus.getDefault().post(LocationWrapper(location))
                    activity.displayLocation(location)
                }
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    }

    companion object {
        @JvmStatic
        fun start(context: Context?, locatedCity: String, locatedSteet: String) {
            // A null context makes the call do nothing, with no error.
            if (context == null) return
            // Without a directCreateCity extra, initView reads false, so this overload opens the
            // normal mode that finishes right after a choice.
            val intent = Intent(context, AddCityActivity::class.java)
            intent.putExtra("locatedCity", locatedCity)
            intent.putExtra("locatedSteet", locatedSteet)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            context: Context?,
            locatedCity: String,
            locatedSteet: String,
            directCreateCity: Boolean
        ) {
            // Same as the overload above, and it also sets the directCreateCity flag that initView
            // reads.
            if (context == null) return
            val intent = Intent(context, AddCityActivity::class.java)
            intent.putExtra("locatedCity", locatedCity)
            intent.putExtra("locatedSteet", locatedSteet)
            intent.putExtra("directCreateCity", directCreateCity)
            context.startActivity(intent)
        }
    }
}
