/*
 * Gathers a snapshot of device and environment state as strings: network identifiers, location,
 * battery and charging, SIM and operator, brightness, volume, USB, CPU and lock-screen state.
 * Every field starts empty and is filled only by initAppInfoData; BasicBean holds one instance and
 * forwards its own initAppInfoData to it.
 */
package com.mm.calendar.statistics.bean

import android.content.Context

import com.mm.calendar.utils.DeviceInfoUtils
import com.mm.common.util.DeviceUtils

class AppInfo {
    private var mac: String = ""
    private var ssid: String = ""
    private var bssid: String = ""
    private var ipAddress: String = ""

    private var locationType: String = ""
    private var lat: String = ""
    private var lng: String = ""
    private var ele: String = ""
    private var state: String = ""
    private var temperature: String = ""

    private var insertsim: String = ""
    private var operatortype: String = ""
    private var brightness: String = ""
    private var volume: String = ""
    private var usb: String = ""
    private var cpu: String = ""
    private var lockscreen: String = ""

    fun initAppInfoData(context: Context, latStr: String, lngStr: String, locationTypeStr: String?) {
        // mac is always set to empty here, unlike the other network fields, which are read from
        // the device.
        mac = ""  //MAC地址
        ssid = DeviceUtils.getSsid(context)
        bssid = DeviceUtils.getBssid(context)
        ipAddress = DeviceUtils.getIpAddress(context)

        // A null location type is stored as empty; latitude and longitude are kept exactly as
        // given.
        locationType = locationTypeStr ?: ""
        lat = latStr
        lng = lngStr
        // Prefixing with "" turns numeric readings into strings; charging becomes "1" or "0".
        ele = "" + DeviceUtils.getBatteryLevel(context)
        state = if (DeviceUtils.isCharging(context)) "1" else "0"
        temperature = DeviceUtils.getTemperature(context)

        insertsim = "" + DeviceUtils.getSimState(context)
        operatortype = "" + DeviceInfoUtils.getOperatorType(context)
        brightness = "" + DeviceUtils.getBrightness(context)
        volume = "" + DeviceUtils.getVolume(context)
        usb = "" + DeviceUtils.getUsbState(context)
        cpu = DeviceUtils.getCpuInfo()
        lockscreen = "" + DeviceUtils.getLockScreenState(context)
    }


    /**
     * Maps a numeric location type to a label: 0, 1 and 6 have their own labels and every other
     * value, such as 2, maps to Wifi.
     */
    private fun getLocationTypeStr(locationType: Int): String {
        return when (locationType) {
            0 -> "定位失败"
            1 -> "GPS"
            6 -> "基站"
            else -> "Wifi"
        }
    }

}
