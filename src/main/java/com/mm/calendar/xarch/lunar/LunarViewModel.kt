/*
 * Loads the lunar page's data. Each load method starts a coroutine through the base class's launch
 * and posts its result to one LiveData, which the page reads through the matching getter. The
 * almanac comes from a local solar-to-lunar conversion, while the news lists and FoJieRi data come
 * from the shared repository. The three loads share no state and can be called in any order.
 */
package com.mm.calendar.xarch.lunar

import androidx.lifecycle.MutableLiveData
import com.haibin.calendarview.LunarUtil
import com.nlf.calendar.Lunar
import com.mm.calendar.bean.FoJieRiBean
import com.mm.calendar.bean.LunarNewsBean
import com.mm.calendar.xarch.CalendarRepository
import com.mm.common.xarch.base.BaseViewModel
import java.util.ArrayList

class LunarViewModel : BaseViewModel() {

    private val repository: CalendarRepository = CalendarRepository.getInstance()

    private val yellowLiveData = MutableLiveData<Lunar>()
    private val lunarNewsLiveData = MutableLiveData<List<ArrayList<LunarNewsBean.DataDTO.ListsDTO>>>()
    private val foLiveData = MutableLiveData<ArrayList<FoJieRiBean.DataDTO>>()

    val yellowData: MutableLiveData<Lunar> get() = yellowLiveData
    val lunarNewsData: MutableLiveData<List<ArrayList<LunarNewsBean.DataDTO.ListsDTO>>> get() = lunarNewsLiveData
    val foData: MutableLiveData<ArrayList<FoJieRiBean.DataDTO>> get() = foLiveData

    override fun getPageName(): String = "lunar"

    fun loadYellowList(solYear: Int, solMonth: Int, solDay: Int) {
        launch {
            // the almanac is built from the lunar date of the given solar day
            val almanac: Lunar? =
                try {
                    val lunar = LunarUtil.solarToLunar(solYear, solMonth, solDay)
                    // Indexes 0 to 2 hold the lunar year, month and day, and index 3 flags a leap
                    // month. A leap month is passed on as a negative month, so leap month 4
                    // becomes -4.
                    Lunar.fromYmdHms(lunar[0], if (lunar[3] == 1) -lunar[1] else lunar[1], lunar[2], 0, 0, 0)
                } catch (e: Exception) {
                    // If the conversion fails, nothing is posted, so observers keep the last
                    // almanac they received.
                    e.printStackTrace()
                    null
                }
            if (almanac != null) {
                yellowLiveData.postValue(almanac)
            }
        }
    }

    fun loadLunarNews() {
        launch {
            // one news list per category id, posted in this order
            val newsList = ArrayList<ArrayList<LunarNewsBean.DataDTO.ListsDTO>>()
            // The calls run one after another, so the list is posted only after all three have
            // returned.
            newsList.add(repository.getLunarNews("10094"))
            newsList.add(repository.getLunarNews("10093"))
            newsList.add(repository.getLunarNews("10090"))
            lunarNewsLiveData.postValue(newsList)
        }
    }

    fun loadFoData(ymd: String) {
        launch {
            foLiveData.postValue(repository.getFoJieRi(ymd))
        }
    }
}
