/*
 * Feeds the home page. Each load method runs one repository or cache read inside the base class's
 * launch and posts the result to its own LiveData; postValue may be called off the main thread.
 * The public getters return those same LiveData objects, so whatever is posted here reaches the
 * page's observers. The loads share only the repository singleton and can run in any order or more
 * than once. Each call posts again, and observers see the most recent value delivered.
 */
package com.mm.calendar.xarch.news

import androidx.lifecycle.MutableLiveData
import com.mm.base.base.BaseApplication
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.bean.H5YunshiBean
import com.mm.calendar.bean.HolidayBean
import com.mm.calendar.bean.MonthBean
import com.mm.calendar.bean.QianBean
import com.mm.calendar.network.CalendarRepository
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.CacheUtils
import com.mm.common.xarch.base.BaseViewModel
import java.util.ArrayList

class HomeViewModel : BaseViewModel() {

    private val repository: CalendarRepository = CalendarRepository.getInstance()

    private val holidayLiveData = MutableLiveData<List<HolidayBean.DataDTO>>()
    private val qianLiveData = MutableLiveData<QianBean.DataDTO>()
    private val h5YunshiLiveData = MutableLiveData<H5YunshiBean.DataDTO>()
    private val dengLiveData = MutableLiveData<String>()
    private val alarmLiveData = MutableLiveData<List<AlarmBean>>()
    private val treeAdLiveData = MutableLiveData<ArrayList<NativeNewsTreeBean.DataDTO>>()
    private val monthLiveData = MutableLiveData<MonthBean.DataBean>()

    val holidayData: MutableLiveData<List<HolidayBean.DataDTO>> get() = holidayLiveData
    val qianData: MutableLiveData<QianBean.DataDTO> get() = qianLiveData
    val h5YunshiData: MutableLiveData<H5YunshiBean.DataDTO> get() = h5YunshiLiveData
    val dengData: MutableLiveData<String> get() = dengLiveData
    val alarmData: MutableLiveData<List<AlarmBean>> get() = alarmLiveData
    val treeAdData: MutableLiveData<ArrayList<NativeNewsTreeBean.DataDTO>> get() = treeAdLiveData
    val monthData: MutableLiveData<MonthBean.DataBean> get() = monthLiveData

    override fun getPageName(): String = "home"

    fun loadDayHoliday(from_date: String) {
        // The date string is passed through unchanged, in whatever format fetchHolidays expects.
        launch { holidayLiveData.postValue(repository.fetchHolidays(from_date)) }
    }

    fun loadQian() {
        launch { qianLiveData.postValue(repository.fetchQian()) }
    }

    fun loadH5Yunshi(
        year: String, month: String, day: String,
        name: String, gender: String, change: Boolean
    ) {
        launch {
            val d = repository.fetchYunshi(year, month, day, name, gender)
            // The caller's name and change flag are not part of the fetched data, so they are
            // copied onto it before posting. The observer then gets them along with the result.
            d.name = name
            d.isChange = change
            h5YunshiLiveData.postValue(d)
        }
    }

    fun loadDengData() {
        launch {
            // light data is read from the local cache, not from the network
            dengLiveData.postValue(
                CacheUtils.getInstance(BaseApplication.getContext()).get<String>("LightData")
            )
        }
    }

    fun loadTreeAd() {
        launch { treeAdLiveData.postValue(repository.fetchFxTree()) }
    }

    fun loadCalendarData(sYear: Int, sMonth: Int, sDay: Int) {
        launch {
            // The three numbers go to the repository as given, with no range check here.
            monthLiveData.postValue(repository.fetchMonthData(sYear, sMonth, sDay))
        }
    }
}
