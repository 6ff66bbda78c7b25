/*
 * Returns the same captured fragment on every call, as a producer function.
 */
package com.mm.calendar.xarch.news

import androidx.fragment.app.Fragment

internal class FragmentHolder(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}
