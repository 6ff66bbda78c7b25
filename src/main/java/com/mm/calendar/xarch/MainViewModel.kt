/*
 * Holds the home screen's observable state and fills it from CalendarRepository. Each public
 * action runs one repository call inside launch and posts the result into its own LiveData, so
 * screens observe results rather than receive return values. Private setters let screens observe
 * these LiveData objects but not replace them.
 */
package com.mm.calendar.xarch

import androidx.lifecycle.MutableLiveData
import com.mm.calendar.bean.CheckinBean
import com.mm.calendar.bean.HealthTipBean
import com.mm.calendar.bean.PhotoBean
import com.mm.calendar.event.DateSelectEvent
import com.mm.common.bean.LoginBean2
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.bean.WxgetBean
import com.mm.common.shareutils.login.result.BaseUser
import com.mm.common.xarch.base.BaseViewModel

class MainViewModel : BaseViewModel() {

    /**
     * Shared repository instance from getInstance; every request in this class goes through it.
     */
    private val repository = CalendarRepository.getInstance()
    override fun getPageName(): String {
        return "home"
    }
    var wxgetData = MutableLiveData<WxgetBean.DataBean>()
        private set
    private var photoList = MutableLiveData<List<PhotoBean.DataBean>>()
    var healthTipData = MutableLiveData<HealthTipBean.DataBean>()
        private set
    var loginData = MutableLiveData<LoginBean2.DataBean>()
        private set
    var checkinData = MutableLiveData<CheckinBean>()
        private set
    var counter = MutableLiveData<Int>()
        private set
    val newsList = MutableLiveData<java.util.ArrayList<NativeNewsTreeBean.DataDTO>>()

    val almanac = MutableLiveData<DateSelectEvent>()

    fun login(baseUser: BaseUser) {
        launch {
            // postValue is used instead of setValue because the result may arrive off the main
            // thread; if two results are posted before dispatch, observers see only the last one.
            loginData.postValue(repository.registerWx(baseUser))
        }
    }

    fun checkIn(token: String) {
        launch {
            checkinData.postValue(repository.checkIn(token))
        }
    }

    fun wxGet(token: String) {
        launch {
            val dataBean = repository.fetchWxUser(token)
            wxgetData.postValue(dataBean)
        }
    }

    fun getHealthTip() {
        launch {
            val healthTipBean = repository.getHealthTip()
            val bean = healthTipBean as HealthTipBean.DataBean
            healthTipData.postValue(bean)
        }
    }

}
