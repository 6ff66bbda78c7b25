/*
 * Reads the alarms from CalendarEventUtil inside BaseViewModel's launch and publishes them through
 * getEventLD, where postValue lets the update come from a non-main thread.
 */
package com.mm.calendar.model

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.calendarevent.CalendarEventUtil
import com.mm.calendar.network.BaseViewModel

class EventViewModel(application: Application) : BaseViewModel(application) {
    var getEventLD: MutableLiveData<List<AlarmBean>> = MutableLiveData()

    fun getEvents(context: Context) {
        launch {
            getEventLD.postValue(CalendarEventUtil.getAlarms())
        }
    }
}
