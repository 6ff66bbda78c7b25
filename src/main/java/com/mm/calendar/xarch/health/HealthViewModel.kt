/*
 * Fetches health content from a shared repository in coroutines started by launch, and posts each
 * result to its own LiveData for observers. Every loader catches ApiException and posts an empty
 * bean or empty list instead, so observers still get a value when a request fails. The two
 * double-hour loaders work out a 0..11 period index from the current time and skip the request
 * when it matches the index they last requested.
 */
package com.mm.calendar.xarch.health

import androidx.lifecycle.MutableLiveData
import com.mm.calendar.adapter.ShichenAdapter
import com.mm.calendar.bean.HealthCookbookBean
import com.mm.calendar.bean.HealthHoursBean
import com.mm.calendar.bean.HealthTipBean
import com.mm.calendar.bean.LunarNewsBean
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.xarch.CalendarRepository
import com.mm.common.util.Logger
import com.mm.common.xarch.base.BaseViewModel
import com.xuexiang.xhttp2.exception.ApiException

class HealthViewModel : BaseViewModel() {
    companion object

    val tipLiveData = MutableLiveData<HealthTipBean.DataBean>()
    val hoursLiveData = MutableLiveData<HealthHoursBean.DataBean>()
    val nextHoursLiveData = MutableLiveData<HealthHoursBean.DataBean>()
    val cookbookLiveData = MutableLiveData<List<HealthCookbookBean.DataBean>>()
    val rumorLiveData = MutableLiveData<ArrayList<LunarNewsBean.DataDTO.ListsDTO>>()

    /**
     * -1 means nothing has been requested yet; real indexes are 0..11, so the first call always
     * passes the guard.
     */
    private var lastHoursIndex = -1
    private var nextHoursIndex = -1

    private val repository = CalendarRepository.getInstance()

    fun loadTodayTip() {
        launch {
            try {
                tipLiveData.postValue(repository.getHealthTip())
            } catch (e: ApiException) {
                Logger.logInfo("tip  error")
                tipLiveData.postValue(HealthTipBean.DataBean())
            }
        }
    }

    fun loadHealthHours() {
        val hoursIndex = findCurrentIndex()
        // The request is skipped while the current period has not changed, so repeated calls
        // within the same two hours reuse the posted value unless the last request failed.
        if (lastHoursIndex == hoursIndex) { //已请求过
            return
        }
        lastHoursIndex = hoursIndex
        launch {
            try {
                hoursLiveData.postValue(repository.getHealthHours(findCurrentIndex().toString()))
            } catch (e: ApiException) {
                // Resetting to -1 lets the next loadHealthHours call pass the guard and retry
                // within the same period.
                lastHoursIndex = -1
                hoursLiveData.postValue(HealthHoursBean.DataBean())
            }
        }
    }

    fun loadNextHealthHours() {
        // findCurrentIndex returns 0..11; the double-hour after 亥 (11) is 子 (0).
        val nextIndex = (findCurrentIndex() + 1) % 12
        if (nextHoursIndex == nextIndex) { //已请求过
            return
        }
        // Stored before the request and not reset on failure, so after a failed fetch for index 3,
        // later calls return early until the next index changes.
        nextHoursIndex = nextIndex
        launch {
            try {
                nextHoursLiveData.postValue(repository.getHealthHours(nextIndex.toString()))
            } catch (e: ApiException) {
                nextHoursLiveData.postValue(HealthHoursBean.DataBean())
            }
        }
    }

    fun loadCookbook() {
        launch {
            try {
                cookbookLiveData.postValue(repository.getCookbook())
            } catch (e: ApiException) {
                // An empty list rather than no post lets an observer tell a finished failed load
                // from one still pending.
                cookbookLiveData.postValue(arrayListOf<HealthCookbookBean.DataBean>())
            }
        }
    }

    fun loadRumor() {
        launch {
            try {
                rumorLiveData.postValue(repository.loadNews("10098", 3))
            } catch (e: ApiException) {
                rumorLiveData.postValue(arrayListOf<LunarNewsBean.DataDTO.ListsDTO>())
            }
        }
    }

    // Index of the two-hour period containing the current time; falls back to 1
    private fun findCurrentIndex(): Int {
        // Returns the first index whose range contains the current time, so if two ranges overlap,
        // the earlier one wins.
        for (idx in 0..11) {
            // Each entry of CalendarHelper.shichenTimeRanges is split on "-" into the bounds passed to
            // isNowInTimeRange.
            val strings = CalendarHelper.shichenTimeRanges[idx].split("-")
            if (ShichenAdapter.isNowInTimeRange(strings.toTypedArray())) {
                return idx
            }
        }
        return 1
    }

    /**
     * Supplies the page name that BaseViewModel asks its subclasses for.
     */
    override fun getPageName(): String = "health"
}
