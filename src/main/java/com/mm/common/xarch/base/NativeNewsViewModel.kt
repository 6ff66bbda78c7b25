/*
 * Holds a LiveData list of news items and reports the page name "WeatherAd".
 */
package com.mm.common.xarch.base

import androidx.lifecycle.MutableLiveData
import com.mm.common.bean.NativeNewsTreeBean

class NativeNewsViewModel :BaseViewModel(){
    val news=MutableLiveData<ArrayList<NativeNewsTreeBean.DataDTO>>()
    override fun getPageName(): String {
        return "WeatherAd"
    }
}
