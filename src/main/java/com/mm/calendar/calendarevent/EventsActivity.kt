/*
 * Shows the user's schedule list. initData wires the header buttons, observes the view model's
 * event LiveData, installs an EventListAdapter on the recycler and then requests the events. Each
 * result either fills the adapter or shows the empty view. An "EventChanged" string posted on
 * EventBus makes the screen reload through the same view model call. The add button and the bottom
 * button both open EventsEditActivity with a null argument.
 */
package com.mm.calendar.calendarevent

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.calendar.R
import com.mm.calendar.activity.BaseActivity
import com.mm.calendar.bean.AlarmBean
import com.mm.calendar.model.EventViewModel
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.util.AppHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventsActivity : BaseActivity<BasePresenter<*, *>, Marker?>() {
    /**
     * The activity registers with EventBus whenever the layout is asked for. onDestroy checks
     * isRegistered before unregistering.
     */
    override fun getLayoutId(): Int {
            EventBus.getDefault().register(this);//新增订阅者
            return R.layout.activity_events
        }

    override fun initView() {}
    override fun initData() {
        findViewById<ImageView>(R.id.back)!!.setOnClickListener { view: View -> onBackClick(view) }
        val tvTitle = findViewById<TextView>(R.id.title)
        tvTitle!!.text = "我的日程"
        tvTitle.setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.right_bt)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_bt)!!.setBackgroundResource(R.drawable.add_bt)
        findViewById<TextView>(R.id.right_bt)!!.setOnClickListener { view: View -> onAddClick(view) }
        findViewById<TextView>(R.id.bt_ok)!!.setOnClickListener { v: View -> onConfirmClick(v) }
        observeEvents()
        findViewById<EventGroupRecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        // The adapter is assigned before getEvents is called. updateEventList reaches setAlarms
        // through a safe call, so a list delivered while the adapter is null would be dropped.
        adapter = EventListAdapter(this)
        findViewById<EventGroupRecyclerView>(R.id.recyclerView)!!.adapter = adapter
        viewModel.getEvents(this)
        AppHelper.trackEvent("ME_RICHENG_MAIN", "我的_我的日程_主界面")

    }

    /**
     * Returns null until initData has created the adapter.
     */
    fun getEventListAdapter(): EventListAdapter? {
        return adapter
    }

    private fun observeEvents() {
        // The observer is bound to this activity's lifecycle, so each emission goes through
        // updateEventList only while the screen is active.
        viewModel.getEventLD.observe(this) { it -> updateEventList(it) }
    }

    /**
     * A null or empty list only shows noData. The adapter is left as it was and keeps the last
     * list it received.
     */
    private fun updateEventList(it: List<AlarmBean?>?) {
        if (it == null || it.isEmpty()) {
            findViewById<LinearLayout>(R.id.noData)!!.visibility = View.VISIBLE
        } else {
            adapter?.setAlarms(it)
            findViewById<LinearLayout>(R.id.noData)!!.visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddClick(view: View) {
        EventsEditActivity.Companion.start(this, null)
    }

    /**
     * Lazy, so ViewModelProvider runs on first use in initData, after the activity is created.
     */
    private val viewModel: EventViewModel by lazy{ ViewModelProvider(this).get(EventViewModel::class.java) }

    private fun onConfirmClick(v: View) {
        EventsEditActivity.Companion.start(this, null)
    }

    private var adapter: EventListAdapter? = null

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(msgEvent: String) {
        // The match is on the exact string. Any other String posted on the bus is ignored.
        if ("EventChanged" == msgEvent) {
            viewModel.getEvents(this)
        }
    }

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, EventsActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
