/*
 * Routes a notification tap to the app. If the main screen is already running, it reopens that
 * screen; otherwise it starts the splash screen. Both routes carry the "direct" = "weather" extra,
 * and then this activity closes itself.
 */
package com.mm.calendar.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mm.calendar.R
import com.mm.calendar.xarch.MainActivityNew
import com.mm.calendar.xarch.SplashAdShowActivity
import com.mm.module_weather2.util.ActivityUtil

class NotifyClickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_ad_show)
        //进入首页
        launchHome()

    }

    private fun launchHome() {
        try {
            var splashIntent: Intent
            // SINGLE_TOP lets a running MainActivityNew that is on top of its task take this
            // intent through onNewIntent rather than stacking a second copy. If launching fails,
            // the exception is printed and this activity stays open.
            if (ActivityUtil.isActivityRunning(MainActivityNew::class.java)) {
                splashIntent = Intent(this, MainActivityNew::class.java)
                splashIntent.putExtra("direct", "weather")
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            } else {
                splashIntent = Intent(this, SplashAdShowActivity::class.java)
                splashIntent.putExtra("direct", "weather")
            }
            startActivity(splashIntent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
