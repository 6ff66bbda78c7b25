/*
 * Builds the app-start statistics record: BasicBean's shared fields plus open way, wake way,
 * return flag and push status, computed by initStartData from the init block after BasicBean's
 * construction.
 */
package com.mm.calendar.statistics.bean

import android.content.Context
import android.text.TextUtils

import com.mm.calendar.App
import com.mm.calendar.activity.SettingActivity
import com.mm.common.util.PrefsHelper

class StartBean(context: Context, openwayStr: String) : BasicBean() {
    private var openway: String = ""
    private var wakeway: String = ""
    private var isreturn: String = ""
    private var pushstat: String = ""


    init {
        initStartData(context, openwayStr)
    }

    fun initStartData(context: Context, openwayStr: String) {
        val isfh: Boolean = !TextUtils.isEmpty(App.getOaid())

        openway = openwayStr
        wakeway = ""
        isreturn = if (isfh) "2" else "1"

        // pushstat is "1" only when the weatherPush preference, read as 1 when absent, equals 1
        // and notifications are enabled; a stored 0 gives "0" either way.
        pushstat =
            if (PrefsHelper.getInt(
                    "weatherPush",
                    1
                ) == 1 && SettingActivity.areNotificationsEnabled2(context)
            ) "1" else "0"
    }
}
