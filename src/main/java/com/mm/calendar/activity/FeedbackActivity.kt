/*
 * A feedback form: the trimmed text is checked, signed together with the user's token and posted
 * to /api/user/feedback. The screen closes only on success; on error the message is shown as a
 * toast, and the form stays open with the text still in place so the user can send it again.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mm.calendar.R
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.ParamSigner
import com.mm.common.util.StatusBarUtils
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.callback.SimpleCallBack
import com.xuexiang.xhttp2.exception.ApiException

/** The settings screen's feedback page: the text goes to the server with the user's token, if any. */
class FeedbackActivity : FragmentActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent, so any context can open it; it needs no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_feedback)
        findViewById<TextView>(R.id.title).text = "意见反馈"
        // The shared title bar's right button has no use on this screen, so its text is cleared.
        findViewById<TextView>(R.id.right_bt).text = ""
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.feedback_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimming first means text of only spaces or line breaks counts as empty and is never
        // sent.
        val content = findViewById<EditText>(R.id.feedback_content).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入反馈内容")
            return
        }
        val param = LinkedHashMap<String, String>()
        // A user who is not logged in, or has no token, still sends feedback, with an empty token.
        param["usertoken"] = UserUtils.getInstance().user?.token ?: ""
        param["content"] = content
        // The request carries what ParamSigner.signParams returns for the map, not the raw map.
        XHttp.post("/api/user/feedback").params(ParamSigner.signParams(param))
            .execute(object : SimpleCallBack<String>() {
                // Success shows thanks and finishes, so the entered text is discarded only after
                // the server accepts it.
                override fun onSuccess(response: String) {
                    ToastUtils.showShort("感谢您的反馈")
                    finish()
                }

                override fun onError(e: ApiException) {
                    ToastUtils.showShort(e.message)
                }
            })
    }
}
