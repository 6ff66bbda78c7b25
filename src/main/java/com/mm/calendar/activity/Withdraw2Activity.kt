/*
 * Collects an account and a real name to withdraw coins, sends a signed request and shows a
 * success dialog. Launcher.start passes coin, type and tag extras. When type is "weixin" the
 * labels switch to WeChat wording; any other value keeps the default labels and uses the Alipay
 * tip. Pressing okBt validates both fields and posts them to /api/bx/sent. The reply goes through
 * WithdrawResponseCallback to WithdrawResultCallback, which shows dialog. The screen is pushed on
 * ActivityStack: back finishes it through the stack, and the dialog's close control finishes every
 * stacked screen.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mm.calendar.R
import com.mm.calendar.news.CalendarDialog
import com.mm.common.base.ActivityStack
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.ParamSigner
import com.mm.common.util.StatusBarUtils
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.XHttp
import java.util.LinkedHashMap

class Withdraw2Activity : FragmentActivity(), View.OnClickListener {
    /**
     * Read from the intent and sent as the request's type field.
     */
    var type: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with ActivityStack so that finishActivity and finishAll can close this screen.
        ActivityStack.getInstance().push(this)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_withdraw2)
        val setTitle = findViewById<TextView>(R.id.title)
        setTitle.setCompoundDrawables(null, null, null, null)
        setTitle.text = "金币提现"
        findViewById<TextView>(R.id.right_bt).text = ""
        // Defaults to 0 when the extra is missing.
        coin = intent.getLongExtra("coin", 0)
        type = intent.getStringExtra("type")
        val string = intent.getStringExtra("tag")
        findViewById<TextView>(R.id.money).text = string

        if ("weixin" == type) {
            findViewById<TextView>(R.id.account).text = "微信号"
            findViewById<EditText>(R.id.accountNumber).hint = "请输入微信号"
            findViewById<TextView>(R.id.name).text = "真实姓名"
            findViewById<EditText>(R.id.name_et).hint = "请填写微信实名认证的姓名"
            findViewById<TextView>(R.id.tip).text =
                String.format(getString(R.string.withdraw2_tip), getString(R.string.wx))
        } else {
            findViewById<TextView>(R.id.tip).text =
                String.format(getString(R.string.withdraw2_tip), getString(R.string.ali))
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.okBt).setOnClickListener(this)
        // Built in onCreate, before any request can finish, because WithdrawResultCallback reads
        // dialog with !!.
        dialog = CalendarDialog(this, "提现成功", "你的提现申请成功，\n请在个人中心-金币记录里查看", "知道了", this)
        // Touching outside does not dismiss it, so the user has to use a control.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * super is not called: back removes this screen from ActivityStack, which finishes it.
     */
    override fun onBackPressed() {
        ActivityStack.getInstance().finishActivity(this)
    }

    /**
     * Initialized at construction, so it already exists when onCreate assigns it.
     */
    private var coin = 0L
    var dialog: CalendarDialog? = null
        private set

    companion object Launcher {
        fun start(context: Context, coin: Long, type: String, tag: String) {
            val intent = Intent(context, Withdraw2Activity::class.java)

            intent.putExtra("coin", coin)
            intent.putExtra("type", type)
            intent.putExtra("tag", tag)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mm.calendar.wnl.R.id.back -> ActivityStack.getInstance().finishActivity(this)
            R.id.close -> {
                dialog?.dismiss()
                // Closes every screen on ActivityStack, not only this one.
                ActivityStack.getInstance().finishAll()
            }
            com.mm.calendar.wnl.R.id.okBt -> {
                val name = findViewById<EditText>(R.id.name_et).text.toString()
                val account = findViewById<EditText>(R.id.accountNumber).text.toString()
                // The account is checked first, so with both fields empty only the account toast
                // shows.
                if (account.isEmpty()) {
                    ToastUtils.showShort("请输入账号")
                    return
                }
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入真实姓名")
                    return
                }
                val user = UserUtils.getInstance().getUser()
                // With no logged-in user, no request is sent and no message is shown.
                user?.let {
                    // LinkedHashMap keeps the keys in insertion order when they are passed to
                    // ParamSigner.signParams.
                    val param = LinkedHashMap<String?, Any?>()
                    param["usertoken"] = user.getToken()
                    param["type"] = type
                    param["score"] = coin
                    param["realname"] = name
                    param["account"] = account
                    // The proxy unwraps the response, and the result callback keeps this activity
                    // so it can show dialog.
                    XHttp.post("/api/bx/sent").params(ParamSigner.signParams(param))
                        .execute(WithdrawResponseCallback(WithdrawResultCallback(this)))
                }
            }
        }
    }

}
