/*
 * Runs a suspend request block on the IO dispatcher inside viewModelScope and publishes a loading
 * flag through isLoading around it. Any Throwable, including cancellation, is logged and
 * swallowed, and the flag is reset to false.
 */
package com.mm.calendar.network

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mm.common.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    var isLoading = MutableLiveData<Boolean>()

    /**
     * 网络请求
     * @param block 请求体
     */
    fun launch(block: suspend () -> Unit): Job = viewModelScope.launch {
        try {
            // viewModelScope runs on the main thread, so isLoading.value is set here and after
            // withContext returns, never inside the IO block.
            isLoading.value = true
            withContext(Dispatchers.IO) {
                block()
            }
            isLoading.value = false
        } catch (e: Throwable) {
            Logger.logInfo("请求出问题这里处理 应用不会崩溃---------->" + e.message)
            e.printStackTrace()
            isLoading.value = false
        }
    }
}
