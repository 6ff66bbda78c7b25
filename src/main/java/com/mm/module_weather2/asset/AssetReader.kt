/*
 * Reads a whole file from the app's assets as UTF-8 and returns its lines joined with no line
 * breaks between them. On an IOException the stack trace is printed and whatever was read so far
 * is returned, which may be empty.
 */
package com.mm.module_weather2.asset

import android.content.Context
import com.mm.module_weather2.contract.WeatherContract.WeatherPresenter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AssetReader : WeatherPresenter() {
    //获取assets目录下的文件数据
    fun readAsset(context: Context, fileName: String?): String {
        val builder = StringBuilder()
        //获取assets资源管理器
        val assetManager = context.assets

        try {
            //通过管理器打开文件并读取
            val reader = BufferedReader(InputStreamReader(assetManager.open(fileName!!), "utf-8"))

            // readLine returns null at end of file, which ends the loop.
            while (true) {
                val line = reader.readLine() ?: break
                builder.append(line)
            }

            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }
}
