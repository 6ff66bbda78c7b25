/*
 * Shows the desktop-widget help screen with a white status bar and a header titled 桌面小组件. Back
 * finishes it. A click on widget_setting_layout opens the widget guide page under
 * Constants.cdnBaseUrl in BrowserVideoActivity. In onCreate only the back image registers this
 * activity as its listener.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mm.calendar.R
import com.mm.common.util.Constants
import com.mm.common.util.StatusBarUtils

class WidgetHelpActivity : FragmentActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_widget_help)
        val setTitle = findViewById<TextView>(R.id.title)
        // Clears the title's compound icons so only the text shows.
        setTitle.setCompoundDrawables(null, null, null, null)
        setTitle.text = "桌面小组件"
        findViewById<TextView>(R.id.right_bt).text = ""
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
    }

    companion object Launcher {
        /**
         * Unlike SubAdSimpleActivity.start, this adds no NEW_TASK flag, so callers pass an
         * Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, WidgetHelpActivity::class.java)
            context.startActivity(intent)

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mm.calendar.wnl.R.id.back -> finish()
            R.id.widget_setting_layout -> {
                BrowserVideoActivity.start(
                    this,
                    Constants.cdnBaseUrl + "tools/widget/index.html",
                    ""
                )
            }
        }
    }
}
