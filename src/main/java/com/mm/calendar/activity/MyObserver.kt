package com.mm.calendar.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mm.common.util.Logger

/**
 * Logs the lifecycle events of the screen it is added to.
 */
class MyObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.logInfo("${source.javaClass.simpleName} $event")
    }
}
