/*
 * Lets the signed-in user pick a cash amount and a payout type, checks the choice against their
 * coin balance and the coins-per-yuan rate passed in by start, and hands the converted coin total
 * to Withdraw2Activity. onCreate binds the six amount selectors and two type selectors into one
 * SelectorGroup, whose listener writes the money and type fields. It also sets up the optional
 * banner and reward-video ad views from cached ad config. onResume refreshes user and the balance
 * labels, and onClick reads user, money, type and goldCoinRate, so the record and next buttons do
 * nothing until onResume has found a user.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mm.calendar.App
import com.mm.calendar.R
import com.mm.calendar.adapter.PictureBannerAdapter
import com.mm.calendar.news.CalendarDialog
import com.mm.common.base.ActivityStack
import com.mm.calendar.utils.AppInitializer
import com.mm.calendar.utils.DecimalUtils
import com.mm.calendar.utils.ImageLoader
import com.mm.calendar.utils.RewardVideoHelper
import com.mm.calendar.view.SelectorGroup
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.bean.WxgetBean
import com.mm.common.shareutils.UserUtils
import com.mm.common.util.AppHelper
import com.mm.common.util.CacheUtils
import com.mm.common.util.Constants
import com.mm.common.util.DimenUtils
import com.mm.common.util.PrefsHelper
import com.mm.common.util.StatusBarUtils
import com.zhpan.bannerview.BannerViewPager
import android.widget.ImageView
import com.mm.calendar.view.SelectorMoney
import com.mm.calendar.view.SelectorType

class WithdrawActivity : FragmentActivity(), View.OnClickListener {

    companion object{
        /**
         * Passes the rate as an Int extra. A value that does not parse, such as "1.5", is
         * swallowed and the extra is left out, so onCreate falls back to 10000 coins per yuan.
         */
        fun start(context: Context?,goldcoin_1yuan:String){
            val intent = Intent(context,WithdrawActivity::class.java)
            try {
                intent.putExtra("goldcoin_1yuan",goldcoin_1yuan.toInt())
            }catch (e:Exception){

            }
            context?.startActivity(intent)
        }
    }

    private val right_bt by lazy { findViewById<TextView>(R.id.right_bt) }
    private val back by lazy { findViewById<View>(R.id.back) }
    private val single10 by lazy { findViewById<SelectorMoney>(R.id.single10) }
    private val single20 by lazy { findViewById<SelectorMoney>(R.id.single20) }
    private val single30 by lazy { findViewById<SelectorMoney>(R.id.single30) }
    private val single40 by lazy { findViewById<SelectorMoney>(R.id.single40) }
    private val single50 by lazy { findViewById<SelectorMoney>(R.id.single50) }
    private val single60 by lazy { findViewById<SelectorMoney>(R.id.single60) }
    private val type1 by lazy { findViewById<SelectorType>(R.id.type1) }
    private val type2 by lazy { findViewById<SelectorType>(R.id.type2) }
    private val nextBt by lazy { findViewById<View>(R.id.nextBt) }
    private val doubleBt by lazy { findViewById<TextView>(R.id.doubleBt) }
    private val doubleBt_iv by lazy { findViewById<ImageView>(R.id.doubleBt_iv) }
    private val tip by lazy { findViewById<TextView>(R.id.tip) }
    private val count_tip by lazy { findViewById<TextView>(R.id.count_tip) }
    private val count by lazy { findViewById<TextView>(R.id.count) }
    private val bannerViewPager by lazy { findViewById<View>(R.id.bannerViewPager) }

    /**
     * Coins per 1 yuan, read from the intent in onCreate; every cost check and balance conversion
     * multiplies or divides by it.
     */
    var goldCoinRate = 0

    /**
     * Refreshed in each onResume; while it is null the record and next buttons are no-ops.
     */
    private var user: WxgetBean.DataBean? = null
    var dialog: CalendarDialog?= null
    var loader : RewardVideoHelper ?= null
    private var adConfig : CacheUtils ?= null

    /**
     * Selected amount as text, parsed with toFloat on each next click and replaced by whatever
     * value the money group reports.
     */
    var money : String = "1.00"
    var type : String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().push(this)
        StatusBarUtils.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_withdraw)
        adConfig = CacheUtils.getInstance(App.getContext())
        type = getString(R.string.wx)
        val title: TextView = findViewById(R.id.title)
        title.setCompoundDrawables(null,null,null,null)
        title.text = "兑换提现"
        right_bt.visibility = View.VISIBLE
        right_bt.text = "兑换记录"
        val selectorGroup = SelectorGroup()
        selectorGroup.mode = (1)
        // Each selector is bound with a group name: a report from the "money" group sets money,
        // and a report from any other group sets type.
        selectorGroup.setStateListener { group: String, value: String, checked: Boolean ->
            if (group == "money"){
                money = value
            }else{
                type = value
            }
        }
        try {
            // "goldcoin_button" holds the amounts of the six buttons, separated by "_"
            val button = PrefsHelper.getString("goldcoin_button", null)
            if (button != null){
                // Values map by position, so "5_10_20" sets the first three buttons to 5, 10 and
                // 20 and leaves the rest as laid out, and entries past the sixth are ignored. An
                // empty stored string still splits into one empty entry, which goes to the first
                // button.
                val list = button.split("_")
                if (list.isNotEmpty()){
                    list.forEachIndexed { index, s ->
                        when(index){
                            0 -> single10.setValue(s)
                            1 -> single20.setValue(s)
                            2 -> single30.setValue(s)
                            3 -> single40.setValue(s)
                            4 -> single50.setValue(s)
                            5 -> single60.setValue(s)
                        }
                    }
                }
            }
        }catch (e:Exception){

        }

        single10.bind("money",selectorGroup)
        single20.bind("money",selectorGroup)
        single30.bind("money",selectorGroup)
        single40.bind("money",selectorGroup)
        single50.bind("money",selectorGroup)
        single60.bind("money",selectorGroup)

        type1.setTip("推荐")

        type1.bind("type",selectorGroup)
        type2.bind("type",selectorGroup)

        // Preselects the first amount and the first payout type so the screen opens with a choice
        // already made.
        selectorGroup.setSelected(true,single10)
        selectorGroup.setSelected(true,type1)

        back.setOnClickListener(this)
        nextBt.setOnClickListener(this)
        doubleBt.setOnClickListener(this)
        right_bt.setOnClickListener(this)

        // The reward-video helper exists only once app initialization is ready; until then a
        // double-button click reaches a null loader and does nothing.
        AppInitializer.getInstance(App.getContext()).runWhenReady {
            loader = RewardVideoHelper(this)
        }

        try {
            // Defaults to 10000 when start left the extra out, for example after a parse failure.
            goldCoinRate = intent.getIntExtra("goldcoin_1yuan",10000)
            tip.text = "${goldCoinRate}金币=1元"

            run {
                // The cast throws if the cached entry has another type, and the surrounding catch
                // then skips the rest of the ad setup.
                val bannerConfig = adConfig?.get("txBannerAd") as NativeNewsTreeBean.DataDTO.SubTypesDTO?
                if (bannerConfig != null && bannerConfig.sub_datas != null && !PrefsHelper.getBoolean(
                        Constants.yunshiHintKey, false
                    )
                ) {
                    // Reached only when banner entries exist and the stored hint flag is false.
                    // The pager loops without autoplay, and a page click opens the URL of the
                    // entry at that page index.
                    bannerViewPager.visibility = View.VISIBLE
                    val bannerViewPager = findViewById<BannerViewPager<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO>>(R.id.bannerViewPager)
                    bannerViewPager.setAutoPlay(false)
                    bannerViewPager.setIndicatorStyle(4)
                    bannerViewPager.setCanLoop(true)
                    bannerViewPager.setIndicatorSliderRadius(DimenUtils.dpToPx(4f))
                    bannerViewPager.setIndicatorSliderColor(Color.parseColor("#ffffff"), Color.parseColor("#8C6C6D72"))
                    bannerViewPager.setIndicatorSlideMode(4)
                    bannerViewPager.setAdapter(PictureBannerAdapter())
                    bannerViewPager.stopLoop()
                    bannerViewPager.setOnPageClickListener { p: Int ->
                        BrowserActivity.openUrl(
                            this, bannerConfig.sub_datas[p].url, bannerConfig.sub_datas[p].appname
                        )
                    }
                    bannerViewPager.create(bannerConfig.sub_datas)
                }
            }
            run {
                val videoConfig = adConfig?.get("txVideoAd") as NativeNewsTreeBean.DataDTO.SubTypesDTO?
                if (videoConfig != null) {
                    val sub_datas = videoConfig.sub_datas
                    // If the first video entry has an image, the text button is swapped for that
                    // image, which opens the entry's URL instead of playing a reward video.
                    if (sub_datas != null && sub_datas.isNotEmpty()) {
                        val image = sub_datas[0].images
                        if (!image.isNullOrEmpty()) {
                            doubleBt.visibility = View.GONE
                            doubleBt_iv.visibility = View.VISIBLE
                            ImageLoader.loadImage(this, sub_datas[0].images, doubleBt_iv, 0, 0)
                            doubleBt_iv.setOnClickListener {
                                BrowserActivity.openUrl(
                                    this, sub_datas[0].url, sub_datas[0].appname
                                )
                            }
                        }
                    }
                    // Runs after the image swap, so a "1" display flag with a matching version and
                    // channel hides both the text and image buttons, whichever was showing.
                    if ("1" == videoConfig.disp) {
                        val matched = AppHelper.matchesVersionChannel(videoConfig.vcode, videoConfig.channel)
                        if (matched) {
                            doubleBt.visibility = View.GONE
                            doubleBt_iv.visibility = View.GONE
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        AppHelper.trackEvent("ME_COINEXCHANGE_MAIN", "我的_兑换提现_主界面")
    }

    /**
     * Finishes through ActivityStack instead of calling super, which keeps the stack that onCreate
     * pushed this activity onto in step.
     */
    override fun onBackPressed() {
        ActivityStack.getInstance().finishActivity(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> {
                ActivityStack.getInstance().finishActivity(this)
            }
            R.id.right_bt -> {
                user?.let {
                    WithdrawRecordActivity.start(this, it.token)
                }
            }
            R.id.doubleBt -> {
                loader?.showRewardVideo(null)
            }
            // Reached from the insufficient-coins dialog, which gets this activity as its click
            // listener; closing it dismisses it and starts a reward video.
            R.id.close ->{
                dialog?.dismiss()
                loader?.showRewardVideo(null)
            }
            R.id.nextBt -> {
                user?.let {
                    // A payout of type "微信" must be at least 1.00, so an amount such as "0.5"
                    // stops here with a notice.
                    if ("微信" == type && money.toFloat() < 1f){
                        dialog = CalendarDialog(this,"温馨提示","微信提现不能小于1.00元！","知道了"){
                            dialog?.dismiss()
                        }
                        dialog?.show()
                        return
                    }
                    val score = it.score
                    val parseLong = score.toLong()
                    // Cost is money times rate: "10" at 10000 coins per yuan needs 100000 coins,
                    // so a score of 50000 opens the dialog offering a video instead. A score that
                    // is not a whole number throws from toLong.
                    if (money.toFloat() * goldCoinRate > parseLong) {
                        dialog = CalendarDialog(
                            this,
                            "金币不足",
                            getString(R.string.go_vedio_ad),
                            "去观看",
                            this
                        )
                        dialog?.show()
                        return
                    }
                    // Passes the coin cost truncated to Long, "alipay" for type "支付宝" and "weixin"
                    // for any other type, plus the amount text.
                    Withdraw2Activity.start(this, (money.toFloat() * goldCoinRate).toLong(), if ("支付宝" == type) "alipay" else "weixin",money)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val dataBean = UserUtils.getInstance().user
        user = dataBean
        user?.let{
            count_tip.text = "(${it.score}金币)"
            try {
                val score = it.score
                val parseDouble = score.toDouble()
                // Shows the balance in yuan as score divided by goldCoinRate: 123456 coins at
                // 10000 per yuan is 12.3456 before DecimalUtils scales it. A score that does not
                // parse leaves this label unchanged and logs the error.
                count.text = DecimalUtils.divideScaled(parseDouble,goldCoinRate.toDouble()).toString()
                return
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }

}
