/*
 * Lists a user's withdrawal records, fetched through WithdrawViewModel for the token passed by
 * start. initData reads the token, subscribes to recordLD and asks the view model for records. It
 * then attaches a RecordSectionAdapter to the list and sets up the title bar, hiding its right
 * button.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.calendar.R
import com.mm.calendar.adapter.RecordSectionAdapter
import com.mm.calendar.model.WithdrawViewModel
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.util.Logger
import androidx.recyclerview.widget.RecyclerView

class WithdrawRecordActivity : BaseActivity<BasePresenter<*, *>, Marker>() {
	companion object {
		fun start(context: Context, token: String?) {
			val intent = Intent(context, WithdrawRecordActivity::class.java)
			intent.putExtra("token", token)
			context.startActivity(intent)
		}
	}
	
	var adapter: RecordSectionAdapter? = null
	/**
	 * Null when the extra is missing, in which case no records are requested.
	 */
	private var token: String? = ""
	
	private val viewModel: WithdrawViewModel by lazy {
		ViewModelProvider(this)[WithdrawViewModel::class.java]
	}
	
	override fun getLayoutId(): Int {
		return R.layout.activity_mycoin_record
	}
	
	override fun initView() {
	
	}
	
	private fun observeRecords() {
		// Uses a safe call on adapter because the observer is registered before initData creates
		// it; a list delivered while adapter is still null is not shown.
		viewModel.recordLD.observe(this, Observer { list ->
			Logger.logInfo("这边得到的----->$list")
			adapter?.setRecords(list)
		})
	}
	
	override fun initData() {
		if (intent != null) {
			token = intent.getStringExtra("token")
		}
		observeRecords()
		token?.let { viewModel.getRecord(it) }
		val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
		recyclerView.layoutManager = LinearLayoutManager(context)
		adapter = RecordSectionAdapter(context)
		recyclerView.adapter = adapter
		findViewById<View>(R.id.back).setOnClickListener { finish() }
		val title: TextView = findViewById(R.id.title)
		title.text = "提现记录"
		title.setCompoundDrawables(null,null,null,null)
		findViewById<View>(R.id.right_bt).visibility = View.GONE
	}
}
