/*
 * Defines the shared statistics fields that AdBean, EventBean, OnlineTimeBean and StartBean
 * inherit: app identity and channel, version, OS and device model, region, network, user and
 * session identifiers, and a timestamp. A caller fills them by running initBaseData; until then
 * each field is empty. Device environment data lives in a separate AppInfo held in appinfo and
 * filled through initAppInfoData.
 */
package com.mm.calendar.statistics.bean

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.utils.DeviceInfoUtils
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.AppHelper
import com.mm.common.util.Constants
import com.mm.common.util.DeviceUtils
import com.mm.common.util.Logger

import java.text.SimpleDateFormat
import java.util.Date

open class BasicBean {
    private var imei: String = ""
    private var apppackage: String = ""    //应用包名
    private var deviceid: String = ""  //android_id
    private var uid: String = ""   //用户uid
    private var muid: String = ""  //手机归属用户ID，默认0
    private var appname: String = ""   //应用名称
    private var appqid: String = ""    //渠道名（渠道+日期）
    private var appcqid: String = ""   //渠道号
    private var appver: String = ""    //应用开发版本号（版本号）
    private var appverint: String = ""    //应用版本
    private var os: String = ""    //操作系统（Android）
    private var osversion: String = ""    //操作系统版本号
    private var device: String = ""    //设备的型号
    private var devicebrand: String = ""    //手机品牌
    private var province: String = ""    //应答数据省
    private var city: String = ""    //应答数据市
    private var country: String = ""    //应答数据区
    private var pixel: String = ""
    private var network: String = ""    //网络状态
    private var istourist: String = ""    //是否为游客：0否，1是
    private var obatchid: String = ""    //session id
    private var isyueyu: String = ""
    private var aaid: String = ""
    private var oaid: String = ""
    private var ts: String = ""
    private var rt: String = ""     //注册时间

    var appinfo: AppInfo = AppInfo()

    fun initBaseData(
        context: Context,
        province: String?,
        city: String?,
        country: String?,
        aaid: String
    ) {
        // Tourist status is decided once, from whether UserUtils has no user, and drives muid,
        // istourist and rt so the three stay consistent.
        val istourist = UserUtils.getInstance().user == null
        imei = DeviceUtils.getImei(context)
        apppackage = context.packageName
        Logger.logInfo("getAndroidId")
        deviceid = Settings.System.getString(context.contentResolver, "android_id")
        uid = DeviceUtils.getUid(context)
        muid = if (istourist) "0" else UserUtils.getInstance().user.id
        appname = context.getString(R.string.app_name)

        // appqid is the channel, a space and today's date in yyyyMMdd form, while appcqid is the
        // channel alone; the formatter is built on each call.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val currentTimestamp = System.currentTimeMillis()
        appqid =
            AppHelper.getChannel(Constants.channelMetaKey) + " " + sdf.format(Date(currentTimestamp))
        appcqid = AppHelper.getChannel(Constants.channelMetaKey)    //渠道号
        appver = DeviceUtils.getVersionName(context)
        appverint = DeviceUtils.getVersionCode(context)
        os = "Android"
        // osversion is the numeric API level, not the release name.
        osversion = "" + Build.VERSION.SDK_INT
        device = Build.MODEL
        devicebrand = Build.BRAND
        // Null region values from the caller are stored as empty strings.
        this.province = province ?: ""
        this.city = city ?: ""
        this.country = country ?: ""

        pixel = DeviceUtils.getPixel(context)
        network = DeviceInfoUtils.getNetworkTypeName(context)
        this.istourist = if (istourist) "1" else "0"
        obatchid = App.sessionId
        isyueyu = "" + DeviceUtils.getYueyu()
        this.aaid = aaid
        // oaid takes App.getOaid(); StartBean uses the same value to decide isreturn.
        oaid = App.getOaid()
        // ts is whole seconds since the epoch; the integer division truncates, so 5999 ms gives
        // "5".
        ts = ((System.currentTimeMillis()) / 1000).toString()
        rt = if (istourist) {
            "0"
        } else {
            UserUtils.getInstance().user.regtime
        }
    }

    /**
     * Forwards to the held AppInfo, so base data and device data are filled by separate calls and
     * either can run without the other.
     */
    fun initAppInfoData(
        context: Context,
        latStr: String,
        lngStr: String,
        locationTypeStr: String?
    ) {
        appinfo.initAppInfoData(context, latStr, lngStr, locationTypeStr)
    }
}
