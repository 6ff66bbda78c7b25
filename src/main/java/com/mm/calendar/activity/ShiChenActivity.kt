/*
 * Shows a list of hour periods for one day and scrolls to the period that holds the current time.
 * Launcher.start stores the bean under "mDataBean", and initData reads that same key back, so the
 * two must stay equal. If the extra is missing or has another type, the cast fails silently and
 * the list is never built. The back icon closes the screen.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.calendar.R
import com.mm.calendar.adapter.HourSectionAdapter
import com.mm.calendar.base.HourItemDecoration
import com.mm.calendar.bean.YellowBean3
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 时辰宜忌界面
 */
class ShiChenActivity : BaseActivity<BasePresenter<*, *>, Marker>(), View.OnClickListener {

    private var dataBean: YellowBean3.DataBean.ListBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_shichen
    }

    override fun initView() {

    }

    override fun initData() {
        val setTitle = findViewById<TextView>(R.id.title)
        setTitle.setCompoundDrawables(null, null, null, null)
        setTitle.text = "时辰宜忌"
        findViewById<TextView>(R.id.right_bt).text = ""
        findViewById<ImageView>(R.id.back).setOnClickListener(this)

        try {
            // A failed cast is swallowed, so dataBean stays null and the let block below is
            // skipped.
            dataBean = intent.getSerializableExtra("mDataBean") as YellowBean3.DataBean.ListBean
        } catch (e: Exception) {
        }

        dataBean?.let {
            // Stays 0 when no period contains the current time.
            var position = 0
            // 找出当前时间所在的时辰
            for (bean in it.hours) {
                try {
                    // shike is expected as "HH:mm-HH:mm". With no dash, split[1] throws and the
                    // catch skips that period.
                    val split = bean.shike.split("-")
                    // Formatting now and parsing it back drops the date, so all three values fall
                    // on the same parsed day. For example, 13:30 becomes the same-day 13:30 that a
                    // bound "13:00" is compared against.
                    if (HourSectionAdapter.isInRange(
                            SimpleDateFormat("HH:mm").parse(SimpleDateFormat("HH:mm").format(Date())),
                            SimpleDateFormat("HH:mm").parse(split[0]),
                            SimpleDateFormat("HH:mm").parse(split[1])
                        )
                    ) {
                        // There is no break, so the last matching period wins; indexOf gives the
                        // first element equal to bean.
                        position = it.hours.indexOf(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            findViewById<RecyclerView>(R.id.shichen_rv).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.shichen_rv).addItemDecoration(HourItemDecoration())
            val hourSectionAdapter = HourSectionAdapter(this)
            // The adapter gets the matched index along with the list.
            hourSectionAdapter.setHours(it.hours, position)
            findViewById<RecyclerView>(R.id.shichen_rv).adapter = hourSectionAdapter
            findViewById<RecyclerView>(R.id.shichen_rv).scrollToPosition(position)
        }
    }

    companion object Launcher {
        /**
         * @param context  上下文
         * @param bean 页面展示需要的数据
         */
        fun start(context: Context, bean: YellowBean3.DataBean.ListBean?) {
            val intent = Intent(context, ShiChenActivity::class.java)
            // With a null bean, no screen is started.
            bean?.let {
                intent.putExtra("mDataBean", bean)
                context.startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mm.calendar.wnl.R.id.back -> finish()
        }
    }
}
