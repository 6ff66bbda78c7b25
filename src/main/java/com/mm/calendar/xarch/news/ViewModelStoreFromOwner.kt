/*
 * Calls the producer on each invoke and returns the result's ViewModelStore; a result that is not
 * a ViewModelStoreOwner throws ClassCastException.
 */
package com.mm.calendar.xarch.news

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreFromOwner(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
