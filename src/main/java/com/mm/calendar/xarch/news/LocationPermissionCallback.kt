/*
 * Records the location permission outcome under locate_permission_time; isCancelled is not read,
 * so only granted decides the value.
 */
package com.mm.calendar.xarch.news

import com.mm.calendar.utils.PermissionDialogs.PermissionListener
import com.mm.common.util.PrefsHelper

class LocationPermissionCallback : PermissionListener {
    override fun onResult(granted: Boolean, isCancelled: Boolean) {
        if (granted) {
            PrefsHelper.putLong("locate_permission_time", System.currentTimeMillis())
        } else {
            // -1 marks a denial and stays distinct from any real timestamp.
            PrefsHelper.putLong("locate_permission_time", -1L)
        }
    }
}
