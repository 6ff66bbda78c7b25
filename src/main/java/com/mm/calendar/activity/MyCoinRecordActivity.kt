/*
 * Lists coin records for a token. start passes the token as an extra, and initView binds the
 * presenter to this view and model. initData reads the token, attaches a CoinRecordAdapter to the
 * list and asks the presenter to load records. The presenter answers through onMyCoinRecordLoaded,
 * which hands the bean's data list to the adapter.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.calendar.R
import com.mm.calendar.adapter.CoinRecordAdapter
import com.mm.calendar.bean.MyCoinRecordBean
import com.mm.calendar.calendarevent.EventGroupRecyclerView
import com.mm.calendar.contract.MyCoinRecordContract
import com.mm.calendar.model.MycoinModel
import com.mm.calendar.presenter.CoinRecordPresenter
import com.mm.common.util.Logger
import com.mm.common.util.ToastUtils

class MyCoinRecordActivity : BaseActivity<CoinRecordPresenter,MycoinModel>(),MyCoinRecordContract.MyCoinRecordView{
    /**
     * Starts empty and is replaced by the "token" extra in initData. It becomes null if the extra
     * is absent and is passed to the presenter unchanged.
     */
    private var token:String?=""
    private var adapter:CoinRecordAdapter?=null

    companion object{
        /**
         * A null context starts nothing because of the safe call.
         */
        fun start(context: Context?,token:String?) {
            val intent = Intent(context, MyCoinRecordActivity::class.java)
            intent.putExtra("token", token)
            context?.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_mycoin_record
    }

    override fun initView() {
        // Binding must happen before initData calls loadCoinRecords, or the presenter has no view
        // or model to use.
        presenter.bind(this,model)
    }

    override fun initData() {
        intent?.let { 
            token = it.getStringExtra("token")
        }
        findViewById<EventGroupRecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(context)
        adapter = CoinRecordAdapter(context)
        findViewById<EventGroupRecyclerView>(R.id.recyclerView).adapter=adapter

        findViewById<ImageView>(R.id.back).setOnClickListener { v -> onBackClick(v) }
        findViewById<TextView>(R.id.title).apply {
            this.text = "金币记录"
            this.setCompoundDrawables(null,null,null,null)
        }
        findViewById<TextView>(R.id.right_bt).visibility= View.GONE
        // The request is made last, after the adapter is attached, so a returned result has a list
        // to fill.
        presenter.loadCoinRecords(token)
    }

    private fun onBackClick(v: View?) {
        finish()
    }



    override fun onMyCoinRecordLoaded(bean:MyCoinRecordBean?) {
        // A null bean or null data is passed to setData as null; the log line then prints null for
        // the size.
        adapter?.setData(bean?.data)
        Logger.logInfo("得到的金币记录---->"+bean?.data?.size)
    }

    /**
     * Messages from the presenter are shown as short toasts.
     */
    override fun showToast(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showError(error: String?) {
    }

    override fun hideLoading() {
    }

}
