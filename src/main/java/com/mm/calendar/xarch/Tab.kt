/*
 * Describes one tab: its id, title, icon and the fragment class it shows.
 */
package com.mm.calendar.xarch

import com.mm.common.xarch.base.BaseFragment
import kotlin.reflect.KClass

data class Tab(val id: String, val title: String, val icon: String, val fragmentClz: KClass<out BaseFragment>)
