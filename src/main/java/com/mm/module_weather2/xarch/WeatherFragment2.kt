/*
 * Shows one pager page per saved CityWeather row and keeps those rows in LitePal in step with city
 * events. loadCities is the single path that rebuilds the pages: it re-queries the rows, keeps any
 * existing WeatherView whose code matches, creates the rest, and then resets the adapter, dots and
 * title. onCityLocated upserts a row by code, drops that code's old page so it fetches again,
 * reloads, and posts LocationFlags. onCityRemoved deletes the row by code and reloads. EventBus
 * registration lasts from onViewCreated to onDestroyView.
 */
package com.mm.module_weather2.xarch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.mm.common.xarch.base.BaseFragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.mm.calendar.R
import com.mm.module_weather2.AddCityActivity
import com.mm.module_weather2.CityManagerActivity
import com.mm.module_weather2.VicinityActivity
import com.mm.module_weather2.adapter.CityPagerAdapter
import com.mm.module_weather2.bean.CaiYWeatherBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.bean.RemoveCity
import com.mm.module_weather2.contract.DataContract
import com.mm.module_weather2.model.CityLocatedEvent
import com.mm.module_weather2.model.LocationFlags
import com.mm.module_weather2.util.AlertDialogHelper
import com.mm.module_weather2.util.WeatherHelper
import com.mm.module_weather2.views.AstroView
import com.mm.module_weather2.views.BezierBannerDot
import com.mm.module_weather2.views.ForecastListView
import com.mm.module_weather2.views.LifeServicesViewPager
import com.mm.module_weather2.views.PrecipitationView
import com.mm.module_weather2.views.WeatherLineChartView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * The weather tab: one page per saved city (the located one first), each showing the city's
 * cached weather and then a fresh fetch. It adds the cities the add-city and city-manager screens
 * ask for, answering them with LocationFlags (enabled: the city was added; forced: it was the
 * first, so a screen that had to pick it may close), and deletes the row of a removed city.
 */
class WeatherFragment2 : BaseFragment() {
    private lateinit var pager: ViewPager
    private lateinit var dots: BezierBannerDot
    private lateinit var cityTitle: TextView
    /**
     * Kept in the same order as cities, so pages[i] shows cities[i] and a pager position indexes
     * both lists.
     */
    private val pages = ArrayList<View>()
    /**
     * Replaced whole by loadCities and empty before the first load.
     */
    private var cities: List<CityWeather> = emptyList()

    override fun getPageName(): String = "weather"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weather2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pager = view.findViewById(R.id.weather_pager)
        dots = view.findViewById(R.id.weather_dots)
        cityTitle = view.findViewById(R.id.weather_city)
        // Keeps the title in step with whichever page the user swipes to.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTitle(position)
        })
        view.findViewById<View>(R.id.weather_manage_cities).setOnClickListener {
            // With no located row, each of the four fields passed below becomes "".
            val located = cities.firstOrNull { it.isLocated == 1 }
            CityManagerActivity.start(this, located?.city ?: "", located?.province ?: "", located?.street ?: "", located?.code ?: "")
        }
        dots.setNeedLocationIconAtFirst(true)
        // the dots read the pager's adapter when attached; loadCities then updates their count
        pager.adapter = CityPagerAdapter(pages)
        dots.attachToViewpager(pager)
        // Loads the rows before the emptiness check, so the add-city screen opens only when the
        // database holds no city at all.
        loadCities(0)
        if (cities.isEmpty()) AddCityActivity.start(context, "", "", true)
        // Registering last means a sticky CityLocatedEvent that is already waiting is handled only
        // after the pager, dots and cities are ready.
        EventBus.getDefault().register(this)
    }

    /**
     * Clearing pages keeps a later onViewCreated from reusing views that belonged to the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        pages.clear()
        super.onDestroyView()
    }

    private fun loadCities(selected: Int) {
        // Sorts located rows first and then by descending id, so with one located city the most
        // recently added other city sits at position 1.
        cities = LitePal.order("isLocated desc,id desc").find(CityWeather::class.java)
        // A city that already has a page keeps it, so only new cities fetch their weather.
        val shown = pages.associateBy { (it as WeatherView).cityCode }
        pages.clear()
        cities.forEach { pages.add(shown[it.code] ?: WeatherView(requireContext(), it)) }
        // Sets a fresh adapter instead of notifying the old one, so the pager drops every old page
        // view.
        pager.adapter = CityPagerAdapter(pages)
        dots.updateCount()
        // Runs showTitle directly as well, because setting currentItem to the page already shown
        // fires no page-selected callback.
        pager.currentItem = selected
        showTitle(selected)
    }

    private fun showTitle(position: Int) {
        // Returns without touching the title when there are no cities or the position is past the
        // end.
        val city = cities.getOrNull(position) ?: return
        cityTitle.text = WeatherHelper.formatLocationName(city.city, city.street, city.code)
    }

    /**
     * Being sticky lets an event posted while this tab had no view still arrive on registration;
     * removing it first stops a recreated view from handling it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    fun onCityLocated(event: CityLocatedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // A saved city's page is only switched to, with no save and no LocationFlags reply.
        if (event.position >= 0) {
            pager.currentItem = event.position
            return
        }
        // Measured before saving, so it is true only when this city becomes the first saved row.
        val first = cities.isEmpty()
        // An existing row with the same code is updated in place and keeps its id and its sort
        // place; otherwise a new row is made.
        val city = LitePal.where("code = ?", event.code).findFirst(CityWeather::class.java) ?: CityWeather()
        city.province = event.province
        city.city = event.city
        city.street = event.street
        city.code = event.code
        city.detail = event.coordinates
        // Takes the located flag from the code's suffix, so "xlocated" gives 1 and "x" gives 0.
        city.isLocated = if (event.code.endsWith("located")) 1 else 0
        city.save()
        // Dropping the old page for this code makes loadCities build a new WeatherView that reads
        // the cache and fetches again with the new fields.
        pages.removeAll { (it as WeatherView).cityCode == event.code }
        loadCities(0)
        // Moves from page 0 to the saved city, and the page listener then updates the title.
        pager.currentItem = cities.indexOfFirst { it.code == event.code }
        // Sent only after the row is saved and its page is shown, so the screen that asked can
        // rely on the city being present.
        EventBus.getDefault().post(LocationFlags(true, first))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityRemoved(event: RemoveCity) {
        // Deletes every row with this code; the remaining cities keep their existing pages and the
        // pager returns to page 0.
        LitePal.deleteAll(CityWeather::class.java, "code = ?", event.cityCode)
        loadCities(0)
    }

    /** One city's page; cityCode tells the dots which page is the located city. */
    class WeatherView(context: Context, private val city: CityWeather) : FrameLayout(context) {
        /**
         * A plain public field, so Java code can read it without a getter.
         */
        @JvmField
        var cityCode: String = city.code

        init {
            LayoutInflater.from(context).inflate(R.layout.weather_page, this)
            // The label follows the visibility state that switchLastTenDataVisible returns, and
            // uses the same text that show sets after each update.
            findViewById<TextView>(R.id.weather_forecast_more).setOnClickListener { more ->
                (more as TextView).text = if (findViewById<ForecastListView>(R.id.weather_forecast).switchLastTenDataVisible()) "查看15天天气" else "收起"
            }
            // Shows the cached JSON first so the page has content before the network answers; a
            // null parse result is skipped and the page stays empty until the fetch.
            Gson().fromJson(WeatherHelper.readFile(context, cityCode), CaiYWeatherBean.Data::class.java)?.let { show(it) }
            // A successful fetch redraws the page over the cached data; a failure leaves whatever
            // the cache showed.
            WeatherHelper.fetchWeatherForCity(context, city, null, object : DataContract.DataCallback {
                override fun onSuccess(weatherData: CaiYWeatherBean.Data) = show(weatherData)

                override fun onFailure() {}
            })
        }

        fun show(data: CaiYWeatherBean.Data) {
            val weather = data.weather
            findViewById<TextView>(R.id.weather_temperature).text = weather.realtime.temperature.split(".")[0] + "°"
            findViewById<TextView>(R.id.weather_text).text =
                WeatherHelper.getWeatherText(weather.realtime.skycon) + "  空气" + weather.realtime.air_quality.description.chn
            // A missing alert section, content list or entry each give null here.
            val alert = weather.alert?.content?.firstOrNull()
            findViewById<TextView>(R.id.weather_alert).apply {
                visibility = if (alert == null) View.GONE else View.VISIBLE
                text = alert?.title
                // Assumes the page was built with an Activity context, because the cast fails for
                // any other context.
                setOnClickListener { AlertDialogHelper.showAlert(context as android.app.Activity, alert) }
            }
            findViewById<TextView>(R.id.weather_minutely).apply {
                text = weather.minutely.description
                setOnClickListener {
                    // Trimming drops the trailing space when the street is empty, so "Beijing "
                    // becomes "Beijing".
                    VicinityActivity.start(context, weather.minutely, "${city.city} ${city.street}".trim(), city.detail, city.city)
                }
            }
            findViewById<PrecipitationView>(R.id.weather_precipitation).setData(weather.minutely)
            findViewById<ForecastListView>(R.id.weather_forecast).updateData(weather.daily)
            findViewById<TextView>(R.id.weather_forecast_more).text = "查看15天天气" // updateData folds the last ten days
            findViewById<WeatherLineChartView>(R.id.weather_chart).apply {
                setData(weather.daily)
                apply()
            }
            findViewById<LifeServicesViewPager>(R.id.weather_life).setData(data.lifeindex, emptyList())
            // Index 1 is today because the daily lists start with yesterday, so a forecast with
            // fewer than two days throws here.
            val astro = weather.daily.astro[1]
            findViewById<AstroView>(R.id.weather_astro).setData(
                astro.sunrise.time, astro.sunset.time, data.moon.moonrise, data.moon.moonset,
                weather.daily.wind[1].avg.speed_level[0].toInt(), data.moon.phase
            )
        }
    }
}
