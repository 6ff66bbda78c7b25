/*
 * Loads withdrawal records for a user token and publishes them through recordLD. getRecord runs
 * the request inside BaseViewModel's launch, and getAd sends a signed POST whose callback posts
 * either the returned record list or an empty list.
 */
package com.mm.calendar.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.mm.calendar.bean.WdRecordBean
import com.mm.calendar.network.BaseViewModel
import com.mm.common.util.Logger
import com.mm.common.util.ParamSigner

class WithdrawViewModel(application: Application) : BaseViewModel(application) {
    var recordLD: MutableLiveData<ArrayList<WdRecordBean.DataBean>> = MutableLiveData()
    fun getRecord(token: String){
        launch {
            getAd(token)
        }
    }


    private fun getAd(token:String) {
        val params = mutableMapOf<String, String>()
        params["usertoken"] = token

        // The token goes in as usertoken, ParamSigner signs the map, and CallBackProxy unwraps the
        // WdRecordBean response so the callback receives just the DataBean list.
        com.xuexiang.xhttp2.XHttp.post("/api/bx/get").params(ParamSigner.signParams(params))
            .execute(object :
                com.xuexiang.xhttp2.callback.CallBackProxy<WdRecordBean<ArrayList<WdRecordBean.DataBean>>, ArrayList<WdRecordBean.DataBean>>(object :
                    com.xuexiang.xhttp2.callback.SimpleCallBack<ArrayList<WdRecordBean.DataBean>>() {
                    override fun onSuccess(response: ArrayList<WdRecordBean.DataBean>) {
                        Logger.logInfo("得到的提现记录---222222->$response")
                        recordLD.postValue(response)
                    }

                    override fun onError(e: com.xuexiang.xhttp2.exception.ApiException) {
                        Logger.logInfo("获取提现记录失败---->${e.message}")
                        // Posting an empty list on failure means observers of recordLD still get
                        // an update when the request fails.
                        recordLD.postValue(ArrayList())
                    }
                }) {

            })
    }
}
