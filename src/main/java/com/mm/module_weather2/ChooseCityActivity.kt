/*
 * Shows the cities of one province passed in by the caller and, once a city is picked, that city's
 * sub-areas; tapping a sub-area hands province, city, street and code back to the caller and
 * closes the screen. start launches it with the city list and province name as extras. onCreate
 * hides three layout sections and calls initViews, which reads saved CityWeather rows from LitePal
 * before initData builds both grids. The saved codes and street names go to the sub-area adapter,
 * and selectCity keeps the checked flags, city title and sub-area list in step.
 */
package com.mm.module_weather2

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.module_weather2.adapter.CityChildAdapter
import com.mm.module_weather2.adapter.SubCityAdapter
import com.mm.module_weather2.bean.CityBean
import com.mm.module_weather2.bean.CityWeather
import com.mm.module_weather2.util.StatusBarUtil
import org.litepal.LitePal

class ChooseCityActivity : BaseActivity() {
    /**
     * Read from the "children" extra; selectCity rewrites each element's checked flag so only the
     * tapped one is true.
     */
    private lateinit var children: ArrayList<CityBean.Children>
    var cityName = ""
        private set
    var provinceName = ""
        private set
    /**
     * Codes and street names of every stored CityWeather row, collected once before being handed
     * to SubCityAdapter.
     */
    private val cityCodes = mutableSetOf<String>()
    private val streetNames = mutableSetOf<String>()
    private lateinit var cityAdapter: CityChildAdapter
    private lateinit var streetAdapter: SubCityAdapter
    /**
     * The street adapter holds this same list instance, so selectCity clears and refills it in
     * place rather than replacing it.
     */
    private val streets = mutableListOf<CityBean.SubChildren>()

    companion object {
        // Does nothing when activity is null; the list travels as a Serializable extra, and the
        // result comes back under request code 100 with result code 101.
        fun start(activity: Activity?, children: ArrayList<CityBean.Children?>, provinceName: String) {
            activity?: return

            val intent = Intent(activity, ChooseCityActivity::class.java)
            intent.putExtra("children", children)
            intent.putExtra("provinceName", provinceName)
            activity.startActivityForResult(intent, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_city)
        StatusBarUtil.setColor(this, Color.parseColor("#FF3898FF"))
        findViewById<RelativeLayout>(R.id.rl_hidden).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_hidden).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_street).visibility = View.GONE
        initViews()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).also {
            it.setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv_title).text = "添加城市"
        // Must run before initData, which passes both sets to SubCityAdapter.
        loadSavedCities()
        initData()
    }

    private fun loadSavedCities() {
        LitePal.findAll(CityWeather::class.java).forEach {
            cityCodes.add(it.code)
            streetNames.add(it.street)
        }
    }

    private fun initData() {
        // A missing provinceName extra throws here.
        provinceName = intent.getStringExtra("provinceName")!!
        findViewById<TextView>(R.id.tv_province).text = provinceName

        children = intent.getSerializableExtra("children") as ArrayList<CityBean.Children>

        findViewById<RecyclerView>(R.id.rv_city).layoutManager = GridLayoutManager(this, 4)
        cityAdapter = CityChildAdapter(this, children)
        findViewById<RecyclerView>(R.id.rv_city).adapter = cityAdapter

        findViewById<RecyclerView>(R.id.rv_street).layoutManager = GridLayoutManager(this, 4)
        streetAdapter = SubCityAdapter(this, streets, streetNames, cityCodes)
        findViewById<RecyclerView>(R.id.rv_street).adapter = streetAdapter

        // Taps past the end of the current list are ignored; for city 市辖区 the province name is
        // sent as "city", and a street named 市辖区 is sent as an empty string.
        streetAdapter.setListener { view, position ->
            if(position <= streets.size-1) {
                val cityName = if("市辖区" == this.cityName)  provinceName else this.cityName
                val streetName = streets[position].getName().let {
                    if("市辖区" == it) "" else it
                }
                val intent = Intent()
                intent.putExtra("province", provinceName)
                intent.putExtra("city", cityName)
                intent.putExtra("street", streetName)
                intent.putExtra("code", streets[position].getCode().toString())
                setResult(101, intent)
                finish()
            }
        }

        cityAdapter.setItemClickListener { view, position ->
            selectCity(position)
        }

        // Preselects the first city so the street grid is filled and visible when the screen
        // opens.
        selectCity(0)
    }

    /**
     * With three cities and position 1, the flags become false, true, false, the title shows the
     * second city's name and the street grid shows its children.
     */
    private fun selectCity(position: Int) {
        val size = children.size
        if(size > 0) {
            for (i in 0 until size) {
                children[i].checked = (i == position)
                cityAdapter.notifyDataSetChanged()
            }
        }

        // The street section hidden in onCreate becomes visible on the first selection.
        if(findViewById<LinearLayout>(R.id.ll_street).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_street).visibility = View.VISIBLE
        }
        cityName = children[position].getName()
        findViewById<TextView>(R.id.tv_city).text = cityName

        streets.clear()
        streets.addAll(children[position].getChildren())
        streetAdapter.notifyDataSetChanged()
    }
}
