package com.mm.calendar.utils

import android.content.Context

/**
 * A single process-wide handler, created lazily under a lock on first access.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private val lazyInstance: Lazy<CrashHandler> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        val instance: CrashHandler
            get() = lazyInstance.value
    }

    private lateinit var context: Context

    /**
     * Installs this object as the default uncaught-exception handler for all threads.
     */
    fun init(context: Context) {
        this.context = context
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 未捕获的异常不做处理
    }


}
