package com.zhpan.a.a

import androidx.viewpager.widget.ViewPager

/**
 * Extends OnPageChangeListener so an indicator can be registered directly on a ViewPager.
 */
interface b_2 : ViewPager.OnPageChangeListener {
    /**
     * Set and update the indicator Options.
     *
     * @param options [com.zhpan.a.c.a_2]
     */
    fun setIndicatorOptions(options: com.zhpan.a.c.a_2)

    fun a()
}
