/*
 * Returns the host activity's ViewModelStore, looked up at each call; it throws while the fragment
 * is detached.
 */
package com.mm.calendar.xarch.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
