/*
 * Shows the activity_test layout; the companion and click handler are empty, so nothing reacts to
 * input.
 */
package com.mm.calendar.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.mm.calendar.R

class TestActivity : FragmentActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }

    companion object {

    }

    override fun onClick(v: View?) {

    }
}
