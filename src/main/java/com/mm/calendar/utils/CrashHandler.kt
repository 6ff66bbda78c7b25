/*
 * Installs a lazily created, synchronized singleton as the process-wide uncaught-exception
 * handler. init records the context and whatever default handler was set before, and
 * uncaughtException hands each crash to that previous handler, or only prints the stack trace when
 * there was none.
 */
package com.mm.calendar.utils

import android.content.Context

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private val lazyInstance: Lazy<CrashHandler> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        val instance: CrashHandler
            get() = lazyInstance.value
    }

    private lateinit var context: Context

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        this.context = context
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Skipping itself stops a repeated init from chaining the handler to itself, which would
        // recurse on every crash.
        if (previous !== this) defaultHandler = previous
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 未捕获的异常交给原有的默认处理器处理
        defaultHandler?.uncaughtException(t, e) ?: e.printStackTrace()
    }


}
