package com.mm.common.xarch.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mm.common.util.Logger
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Disposables are released in onCleared; loading tracks whether a launch block is running.
 */
abstract class BaseViewModel : ViewModel(), PageNameProvider {
    private val disposables = CompositeDisposable()
    val loading = MutableLiveData<Boolean>()
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Launches a new coroutine for loading data.
     * This method is used to load data asynchronously and handle the loading state.
     *
     * @param block the code block to be executed in the coroutine
     * @return a [Job] object representing the coroutine job
     */
    fun launch(block: suspend () -> Unit):Job = viewModelScope.launch {
        // loading is set outside withContext, in viewModelScope's main-thread context, while block
        // runs in the context passed to withContext.
        try {
            // Set the loading state to true
            loading.value = true
            // Execute the block of code
            withContext(Dispatchers.IO) {
                block()
            }
            // Set the loading state to false
            loading.value = false
        } catch (e: Throwable) {
            // Every throwable from block is logged and swallowed; loading is reset to false on
            // both paths.
            Logger.logInfo("请求出问题这里处理 应用不会崩溃---------->" + e.message)
            // Handle any exceptions
            e.printStackTrace()
            // Set the loading state to false
            loading.value = false
        }
    }


}
