/*
 * Returns the host activity's default ViewModel factory, looked up at each call; it throws while
 * the fragment is detached.
 */
package com.mm.calendar.xarch.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryHolder(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
