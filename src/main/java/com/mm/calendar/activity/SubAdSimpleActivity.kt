/*
 * Hosts a ContentVideoFragment in a single container, under a white status bar with dark icons.
 * Launcher.start opens it from any Context.
 */
package com.mm.calendar.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.mm.calendar.R
import com.mm.calendar.fragment.ContentVideoFragment

class SubAdSimpleActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emptycontainer)
        initImmersionBar();
        // replace leaves only this fragment in R.id.container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, ContentVideoFragment())
            .commit()
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            // Keeps content laid out below the status bar rather than under it.
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            init()
        }
    }


    companion object Launcher {

        fun start(context: Context?) {
            val intent = Intent(context, SubAdSimpleActivity::class.java)
            //若不是从Activity启动Activity，则需加上 NEW_TASK 标志
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null context starts nothing.
            context?.startActivity(intent)
        }
    }
}
