/*
 * Builds the "me" page: user score, nickname and avatar, daily sign-in buttons, and a custom area
 * whose grids and settings bar come from server config. Data arrives through LiveData on the
 * activity-scoped MainViewModel. A login success goes to login(), loginData triggers wxGet(), and
 * wxgetData fills userBean, refreshes the views and resolves any pending loginEmitter. checkIn()
 * results come back through checkinData, which updates the score and opens the red-packet dialog.
 * EventBus events for exit, coin changes and ad refresh feed the same state. Shared state is
 * userBean, which is null when logged out, plus the gold texts that refreshUserViews derives from
 * it.
 */
package com.mm.calendar.xarch.mine

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.mm.base.base.BaseApplication
import com.mm.calendar.App
import com.mm.calendar.CalendarUtils
import com.mm.calendar.R
import com.mm.calendar.activity.BrowserActivity
import com.mm.calendar.activity.MyCoinRecordActivity
import com.mm.calendar.activity.SettingActivity
import com.mm.calendar.activity.WithdrawActivity
import com.mm.calendar.activity.YunshiSetActivity
import com.mm.calendar.adapter.GridAdapter
import com.mm.calendar.calendarevent.DateUtil
import com.mm.calendar.calendarevent.EventsActivity
import com.mm.calendar.databinding.FragmentMeBinding
import com.mm.calendar.event.CoinEvent
import com.mm.calendar.event.ExitEvent
import com.mm.calendar.event.GoldUpdateEvent
import com.mm.calendar.event.RefreshAdsEvent
import com.mm.calendar.news.CalendarDialog
import com.mm.calendar.utils.AppInitializer
import com.mm.calendar.utils.DecimalUtils
import com.mm.calendar.utils.ImageLoader
import com.mm.calendar.utils.RewardVideoHelper
import com.mm.calendar.view.MyGridView
import com.mm.calendar.xarch.MainViewModel
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.bean.WxgetBean
import com.mm.common.dialog.LoadingDialog
import com.mm.common.shareutils.LoginUtil
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.login.LoginListener
import com.mm.common.shareutils.login.LoginResult
import com.mm.common.shareutils.login.result.BaseToken
import com.mm.common.util.AppHelper
import com.mm.common.util.BannerAdController
import com.mm.common.util.CacheUtils
import com.mm.common.util.Logger
import com.mm.common.util.PrefsHelper
import com.mm.common.xarch.base.BaseFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的页面 Fragment
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; every view access below assumes it is already initialized.
     */
    private lateinit var binding: FragmentMeBinding

    /**
     * Obtained in onCreateView. handleNewsTree removes the keys "txBannerAd" and "txVideoAd"
     * before each rebuild, and handleSlotItem writes them again from config.
     */
    var adCache: CacheUtils? = null
        private set

    /**
     * The logged-in user, or null when logged out. refreshUserViews branches on it, the wxgetData
     * observer sets it, and ExitEvent clears it.
     */
    private var userBean: WxgetBean.DataBean? = null
    private var loadingDialog: LoadingDialog? = null
    private var adLoader: BannerAdController? = null
    private var rewardDialog: RewardVideoHelper? = null
    private var redPacketDialog: CalendarDialog? = null
    /**
     * Emitter of a deferred action that waits for login. The wxgetData observer emits once,
     * completes it and nulls it. Only one can be pending, and a newer login request overwrites it.
     */
    private var loginEmitter: ObservableEmitter<String>? = null

    /** 自定义广告布局 */
    private var adLayout: View? = null
    /**
     * Inflated once with customLayout as parent for layout params but not attached; handleSlotItem
     * inserts adLayout and adLayout2 at index 0 when their config item appears.
     */
    private var adLayout2: View? = null
    /**
     * Holds bt1–bt4 and ad_tv. It is attached in initAdViews, detached by handleNewsTree's
     * removeAllViews, and re-added by handleSlotItem for mid "20006".
     */
    private var settingBar: View? = null

    /**
     * Preference keys for the last day (yyyy-MM-dd) and the count used by updateHbRewards; the
     * count is reset to 0 when the day changes.
     */
    private val hbTimeKey = "me_hb_time"
    private val hbCountKey = "me_hb_count"
    private var shareDialog: RewardVideoHelper? = null

    /**
     * Copied from userBean.goldcoin_1yuan in refreshUserViews. It is the divisor for scoreDestroy
     * and is passed to WithdrawActivity, and it stays empty until a user has loaded.
     */
    var goldcoin1YuanText: String = ""
        private set
    /**
     * Copied from userBean.goldcoin_sign_in_new and handed to CalendarDialog after a check-in.
     */
    var signInGoldText: String = ""
        private set
    /**
     * Set to true when config item "20001" is present, so refreshUserViews stops re-showing the
     * sign-in buttons that handleNewsTree hid.
     */
    private var adHidden: Boolean = false

    /**
     * Activity-scoped, so other fragments of the same activity share these LiveData instances.
     */
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Registers with EventBus before the views exist; onDestroyView unregisters, so each recreated
     * view registers once. initAdViews runs before observeViewModel because the observers write
     * into settingBar and the inflated layouts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.logInfo("onCreateView")
        EventBus.getDefault().register(this)
        adCache = CacheUtils.getInstance(BaseApplication.getContext())
        binding = FragmentMeBinding.inflate(inflater, container, false)
        applyTitleBarMargin(binding.root)
        initAdViews()
        observeViewModel()
        return binding.root
    }

    /**
     * The title bar layout is shared, so the calendar shortcut, the right-hand controls and the
     * title drawables are removed and the title is set to the "me" string.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.goCalendarText.visibility = View.GONE
        binding.titleBar.rightLayout.visibility = View.GONE
        binding.titleBar.monthDayText.text = getString(R.string.me)
        binding.titleBar.monthDayText.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Inflates the custom-area views, applies the numeric font to the score texts and routes
     * clicks to onClick.
     */
    private fun initAdViews() {
        val inflater = LayoutInflater.from(activity)
        adLayout = inflater.inflate(R.layout.me_ad_layout, binding.customLayout, false)
        adLayout2 = inflater.inflate(R.layout.me_ad_layout2, binding.customLayout, false)
        settingBar = inflater.inflate(R.layout.me_setbar, binding.customLayout, false)
        binding.customLayout.addView(settingBar)

        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/rili_number.otf")
        binding.score.setTypeface(typeface)
        binding.scoreAdd.setTypeface(typeface)
        binding.scoreDestroy.setTypeface(typeface)

        CalendarUtils.setOnSingleClickListener(binding.loginBt, this)
        CalendarUtils.setOnSingleClickListener(binding.qiandaoOk, this)
        CalendarUtils.setOnSingleClickListener(binding.qiandaoNo, this)
        CalendarUtils.setOnSingleClickListener(binding.headIcon, this)
        CalendarUtils.setOnSingleClickListener(binding.scoreLayout, this)
        CalendarUtils.setOnSingleClickListener(binding.withdraw, this)
        CalendarUtils.setOnSingleClickListener(binding.nameLayout, this)

        // Settings-bar buttons also route to onClick. bindAdItem may later replace a button's
        // listener with a browser opener when its config entry has a URL.
        settingBar?.findViewById<View?>(R.id.bt1)?.let { CalendarUtils.setOnSingleClickListener(it, this) }
        settingBar?.findViewById<View?>(R.id.bt2)?.let { CalendarUtils.setOnSingleClickListener(it, this) }
        settingBar?.findViewById<View?>(R.id.bt3)?.let { CalendarUtils.setOnSingleClickListener(it, this) }
        settingBar?.findViewById<View?>(R.id.bt4)?.let { CalendarUtils.setOnSingleClickListener(it, this) }

        updateHbRewards()

        // The reward helpers are created only once AppInitializer reports ready. Until then they
        // are null, and the safe calls in onClick skip the reward video.
        AppInitializer.getInstance(App.getContext()).runWhenReady(Runnable {
            shareDialog = RewardVideoHelper(activity, "")
            rewardDialog = RewardVideoHelper(activity)
        })
    }

    private fun observeViewModel() {
        viewModel.newsList.observe(viewLifecycleOwner, Observer { list ->
            handleNewsTree(list)
        })

        // score_tx is split on "_" and its first part is stored with "起提" appended; for example
        // "10_20_50" stores "10起提" under "from_yuan", which refreshUserViews shows. If anything
        // throws before userBean = bean, the previous user stays in place.
        viewModel.wxgetData.observe(viewLifecycleOwner, Observer { bean ->
            if (bean != null) {
                Logger.logInfo("得到登陆信息------>$bean")
                try {
                    val goldcoin = bean.score_tx
                    PrefsHelper.putString("goldcoin_button", goldcoin)
                    val split = goldcoin.split(Regex("_")).toTypedArray()
                    PrefsHelper.putString("from_yuan", split[0] + "起提")
                    userBean = bean
                    // refreshUserViews runs before the emitter fires, so a deferred withdraw
                    // already sees the new goldcoin1YuanText.
                    refreshUserViews()
                    UserUtils.getInstance().setUser(userBean)
                    // Resolves the action waiting on login, such as opening withdraw or checking
                    // in. Nulling it stops the next wxGet result from firing that action again.
                    loginEmitter?.onNext("")
                    loginEmitter?.onComplete()
                    loginEmitter = null
                    EventBus.getDefault().post(GoldUpdateEvent())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Closes the loading dialog first. The local score is updated only when issigned is not
        // "1", and the dialog is shown in both cases with the resulting signed flag.
        viewModel.checkinData.observe(viewLifecycleOwner, Observer { bean ->
            if (bean != null) {
                loadingDialog?.dismiss()
                var signed = false
                try {
                    if (userBean != null && "1" == userBean!!.issigned) {
                        signed = true
                    }
                    if (!signed) {
                        userBean!!.score = "${bean.data.myscore}"
                        // Adds the server's set score to today's total, for example "30" + 20
                        // gives "50". A non-numeric value throws and is caught, which skips the
                        // view refresh.
                        val todayAdd = userBean!!.score_today_add.toInt() + bean.data.apidata.setscore
                        userBean!!.score_today_add = "$todayAdd"
                        refreshUserViews()
                        // After 1 s, a type-0 CoinEvent makes Event(CoinEvent) re-fetch the user
                        // with the stored user's token, so the server totals replace the local
                        // sums.
                        Handler().postDelayed({ EventBus.getDefault().post(CoinEvent(0, "")) }, 1000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This fragment is passed to the dialog; onClick's bt_bottom2 and close branches
                // dismiss it through redPacketDialog.
                val dialog = CalendarDialog(activity, bean, signed, signInGoldText, this)
                redPacketDialog = dialog
                if (!dialog.isShowing) dialog.show()
            }
        })

        // Second step of the login chain: the login result's token drives wxGet, whose answer
        // arrives in wxgetData.
        viewModel.loginData.observe(viewLifecycleOwner, Observer { bean ->
            if (bean != null) {
                viewModel.wxGet(bean.token)
            }
        })
    }

    // --- 事件处理 ---

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: RefreshAdsEvent?) {
        if (event != null) {
            showAdSlot(R.id.lv1, R.id.iv1, R.id.ad_tv1, R.id.tv1)
            showAdSlot(R.id.lv2, R.id.iv2, R.id.ad_tv2, R.id.tv2)
            showAdSlot(R.id.lv3, R.id.iv3, R.id.ad_tv3, R.id.tv3)
            showAdSlot(R.id.lv4, R.id.iv4, 0, R.id.tv4)
            updateHbRewards()
        }
    }

    /**
     * Resets to the logged-out state: local user, views and stored user are all cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: ExitEvent?) {
        userBean = null
        refreshUserViews()
        UserUtils.getInstance().removeUser()
    }

    /**
     * Type 1 re-fetches with the stored token when one exists. Type 0 re-fetches with the stored
     * user's token. Type 1 with an empty token falls through to the type-0 check and does nothing,
     * and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: CoinEvent) {
        val token = UserUtils.getInstance().getToken()
        if (event.type == 1 && !TextUtils.isEmpty(token)) {
            viewModel.wxGet(token)
            return
        }
        if (UserUtils.getInstance().getUser() != null && event.type == 0) {
            viewModel.wxGet(UserUtils.getInstance().getUser().getToken())
        }
    }

    /**
     * "scoreIsChange" is a one-shot flag. It is cleared before fetching, so the re-fetch runs once
     * per flag set, and only with a non-empty token.
     */
    private fun refreshScoreIfChanged(token: String?) {
        if (PrefsHelper.getBoolean("scoreIsChange", false) && !TextUtils.isEmpty(token)) {
            PrefsHelper.putBoolean("scoreIsChange", false)
            viewModel.wxGet(token!!)
        }
    }

    // --- 生命周期 ---

    override fun onHiddenChanged(hidden: Boolean) {
        // Runs when the fragment is shown or hidden by show/hide. Becoming visible applies any
        // pending score refresh and consumes the "exitAppDialog" flag once.
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshScoreIfChanged(UserUtils.getInstance().getToken())
            if (PrefsHelper.getBoolean("exitAppDialog", false)) {
                PrefsHelper.putBoolean("exitAppDialog", false)
                // With a stored user this checks in directly; otherwise it logs in first.
                refreshOrConfirmExit(UserUtils.getInstance().getUser())
            }
        }
    }

    /**
     * Unregistering pairs with the registration in onCreateView, so events stop reaching a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        adLoader?.destroy()
    }

    // --- UI 方法 ---

    /** 刷新用户信息视图 */
    private fun refreshUserViews() {
        // Two separate try blocks, so a failure in the text fields does not block the gold
        // conversion, and the reverse.
        if (userBean != null) {
            try {
                val fromYuan = PrefsHelper.getString("from_yuan")
                if (!TextUtils.isEmpty(fromYuan)) {
                    val adTv = settingBar?.findViewById<TextView?>(R.id.ad_tv)
                    adTv?.text = fromYuan
                }
                binding.score.text = userBean?.score
                binding.nickName.text = "${userBean?.nickname} ${DateUtil.getGreeting()}"
                binding.scoreTitle.text = userBean?.score_title
                binding.scoreAdd.text = userBean?.score_today_add
                binding.loginBt.visibility = View.GONE
                ImageLoader.loadImage(context, userBean?.headimgurl, binding.headIcon,
                    R.drawable.my_ic_head, R.drawable.my_ic_head)

                // While adHidden is true, the sign-in buttons keep the GONE state that
                // handleNewsTree set.
                if (!adHidden) {
                    if ("1" == userBean?.issigned) {
                        binding.qiandaoOk.visibility = View.VISIBLE
                        // Posting defers playAnimation until the view has been laid out after
                        // becoming visible.
                        binding.qiandaoOk.post { binding.qiandaoOk.playAnimation() }
                        binding.qiandaoNo.visibility = View.GONE
                    } else {
                        binding.qiandaoNo.visibility = View.VISIBLE
                        binding.qiandaoNo.post { binding.qiandaoNo.playAnimation() }
                        binding.qiandaoOk.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A null goldcoin_1yuan or goldcoin_sign_in_new throws at !!, leaving both texts
                // and scoreDestroy at their previous values. The converted amount is score divided
                // by coins per yuan, as computed by DecimalUtils.
                goldcoin1YuanText = userBean?.goldcoin_1yuan!!
                signInGoldText = userBean?.goldcoin_sign_in_new!!
                val score = DecimalUtils.divideScaled(
                    userBean?.score?.toDouble()!!, goldcoin1YuanText.toDouble())
                binding.scoreDestroy.text = "$score"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Logged-out placeholders; the animations are cancelled after the buttons are hidden.
            val adTv = settingBar?.findViewById<TextView?>(R.id.ad_tv)
            adTv?.text = "待提现"
            binding.score.text = "00"
            binding.scoreAdd.text = "00"
            binding.scoreDestroy.text = "00"
            binding.nickName.text = "登录后祈福领钱"
            binding.loginBt.visibility = View.VISIBLE
            ImageLoader.loadImage(context, "", binding.headIcon,
                R.drawable.my_ic_head, R.drawable.my_ic_head)
            binding.qiandaoOk.visibility = View.GONE
            binding.qiandaoOk.post { binding.qiandaoOk.cancelAnimation() }
            binding.qiandaoNo.visibility = View.GONE
            binding.qiandaoNo.post { binding.qiandaoNo.cancelAnimation() }
        }
    }

    /**
     * Called by handleNewsTree for mid "20001"; refreshUserViews reads it.
     */
    fun setAdHidden(hidden: Boolean) {
        this.adHidden = hidden
    }

    /**
     * 处理新闻树数据，更新广告视图
     */
    private fun handleNewsTree(data: ArrayList<NativeNewsTreeBean.DataDTO>?) {
        // Only top-level entries with mid "20" are processed. Each one empties customLayout,
        // resets the "hideQianDaoBt" flag and drops the cached ad configs before rebuilding from
        // its sub_types.
        if (data == null) return
        try {
            for (tree in data) {
                if ("20" != tree.mid) continue
                binding.customLayout.removeAllViews()
                PrefsHelper.putBoolean("hideQianDaoBt", false)
                adCache?.remove("txBannerAd")
                adCache?.remove("txVideoAd")

                for (item in tree.sub_types) {
                    // An item goes to handleSlotItem when disp is not "1", when the
                    // version/channel check fails, or when mid is "20003". Items that pass all
                    // three are read as switches: "20001" hides sign-in and "20008" hides the
                    // score area. Other items are skipped.
                    if ("1" != item.disp || !AppHelper.matchesVersionChannel(item.vcode, item.channel) ||
                        "20003" == item.mid) {
                        handleSlotItem(item)
                        continue
                    }

                    // The preference flag and adHidden keep the buttons hidden across later
                    // refreshUserViews calls.
                    if ("20001" == item.mid) {
                        binding.qiandaoOk.visibility = View.GONE
                        binding.qiandaoNo.visibility = View.GONE
                        PrefsHelper.putBoolean("hideQianDaoBt", true)
                        setAdHidden(true)
                        continue
                    }

                    if ("20008" == item.mid) {
                        binding.scoreLayout.visibility = View.GONE
                        binding.btOkTip.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 处理单个广告位 */
    private fun handleSlotItem(item: NativeNewsTreeBean.DataDTO.SubTypesDTO) {
        // Dispatches on mid. A view that already has a parent makes addView throw, so each layout
        // can be added once per rebuild. The exception is caught in handleNewsTree and ends that
        // loop.
        val datas = item.sub_datas
        if ("20005" == item.mid) {
            if (datas != null && !datas.isEmpty()) {
                // Clicks open the entry's URL and log a 1-based event, for example position 0 logs
                // "RL_BOX_1".
                val adapter = GridAdapter(activity, datas) { position ->
                    BrowserActivity.openUrl(activity, datas[position].url, datas[position].appname)
                    AppHelper.trackEvent("RL_BOX_${position + 1}",
                        "日历_好运百宝箱_${position + 1}")
                }
                adLayout?.findViewById<MyGridView?>(R.id.gridView)?.setAdapter(adapter)
            }
            // Added even when datas is empty, in which case any adapter from an earlier rebuild
            // stays on the grid.
            binding.customLayout.addView(adLayout, 0)
            return
        }

        if ("20004" == item.mid) {
            if (datas != null && !datas.isEmpty()) {
                val adapter2 = GridAdapter(activity, datas) { position ->
                    BrowserActivity.openUrl(activity, datas[position].url, datas[position].appname)
                    AppHelper.trackEvent("ME_TOOL_${position + 1}",
                        "我的_工具_${position + 1}")
                }
                adLayout2?.findViewById<MyGridView?>(R.id.gridView)?.setAdapter(adapter2)
            }
            binding.customLayout.addView(adLayout2, 0)
            return
        }

        if ("20006" == item.mid) {
            if (datas != null && !datas.isEmpty()) {
                // Only the first four entries are bound, to bt1–bt4; further entries are ignored.
                for (i in datas.indices) {
                    when (i) {
                        0 -> {
                            // A URL on the first entry hides the "from yuan" label and keeps its
                            // space, since bt1 then opens that URL instead of withdraw.
                            if (!TextUtils.isEmpty(datas[0].url)) {
                                settingBar?.findViewById<TextView?>(R.id.ad_tv)?.visibility = View.INVISIBLE
                            }
                            bindAdItem(datas[0], settingBar?.findViewById(R.id.bt1),
                                settingBar?.findViewById(R.id.tv1), settingBar?.findViewById(R.id.iv1))
                        }
                        1 -> bindAdItem(datas[1], settingBar?.findViewById(R.id.bt2),
                            settingBar?.findViewById(R.id.tv2), settingBar?.findViewById(R.id.iv2))
                        2 -> bindAdItem(datas[2], settingBar?.findViewById(R.id.bt3),
                            settingBar?.findViewById(R.id.tv3), settingBar?.findViewById(R.id.iv3))
                        3 -> bindAdItem(datas[3], settingBar?.findViewById(R.id.bt4),
                            settingBar?.findViewById(R.id.tv4), settingBar?.findViewById(R.id.iv4))
                    }
                }
            }
            binding.customLayout.addView(settingBar, 0)
            return
        }

        if ("20002" == item.mid) {
            // Stored for lookup by key. Because handleNewsTree removes both keys first, a tree
            // without this item leaves no old entry behind.
            adCache?.put("txBannerAd", item as Serializable)
            return
        }

        if ("20003" == item.mid) {
            adCache?.put("txVideoAd", item as Serializable)
            return
        }

        if ("15006" == item.mid) return

        if ("15008" == item.mid) {
        }
    }

    /**
     * The URL check guards only the listener swap, which replaces the onClick routing from
     * initAdViews. The name and image are set for every entry, and 0 is passed for both image
     * placeholders.
     */
    private fun bindAdItem(ad: NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO,
                           bt: View?, tv: TextView?, iv: ImageView?) {
        if (!TextUtils.isEmpty(ad.url) && bt != null) {
            bt.setOnClickListener { BrowserActivity.openUrl(activity, ad.url, ad.appname) }
        }
        tv?.text = ad.appname
        ImageLoader.loadImage(activity, ad.images, iv, 0, 0)
    }

    /**
     * A stored user checks in at once. Otherwise the check-in is deferred until login completes
     * and wxgetData emits, and then uses the new userBean token.
     */
    private fun refreshOrConfirmExit(bean: WxgetBean.DataBean?) {
        if (bean != null) {
            viewModel.checkIn(bean.token)
        } else {
            // The create block runs on the io scheduler, which is why showLoginDialog hops to the
            // UI thread.
            Observable.create<String> { emitter ->
                loginEmitter = emitter
                showLoginDialog("退出弹窗")
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s ->
                    if (userBean != null) viewModel.checkIn(userBean!!.token)
                }
        }
    }

    /**
     * Only a successful login continues the chain, through viewModel.login. Cancel and failure do
     * nothing, so a pending loginEmitter stays unresolved until a later login succeeds.
     */
    private fun showLoginDialog(plat: String) {
        activity?.runOnUiThread {
            LoginUtil.login(activity, 3, object : LoginListener {
                override fun beforeFetchUserInfo(token: BaseToken) {}
                override fun loginSuccess(result: LoginResult) {
                    val user = result.userInfo
                    viewModel.login(user)
                }
                override fun loginCancel() {}
                override fun loginFailure(e: Exception) {}
            }, true, plat)
        }
    }

    // --- 点击事件 ---

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt1, R.id.withdraw -> {
                // Both ids close the red-packet dialog. When logged out, opening withdraw is
                // deferred until login fills userBean.
                redPacketDialog?.dismiss()
                if (userBean == null) {
                    Observable.create<String> { emitter ->
                        loginEmitter = emitter
                        showLoginDialog("我的_兑换提现")
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { s -> if (userBean != null) WithdrawActivity.start(activity, goldcoin1YuanText) }
                } else {
                    WithdrawActivity.start(activity, goldcoin1YuanText)
                }
                AppHelper.trackEvent("ME_COINEXCHANGE", "我的_兑换提现")
            }
            R.id.bt2 -> {
                EventsActivity.start(activity)
                AppHelper.trackEvent("ME_RICHENG", "我的_我的日程")
            }
            R.id.bt3 -> {
                // Posts the plain String "SwitchToWeather" on EventBus, which reaches String
                // subscribers.
                EventBus.getDefault().post("SwitchToWeather")
                AppHelper.trackEvent("ME_WEATHER", "我的_知心天气")
            }
            R.id.bt4 -> {
                SettingActivity.startSettings(activity)
                AppHelper.trackEvent("ME_SETTING", "我的_高级设置")
            }
            // These ids come from the red-packet dialog; both dismiss it and request a reward
            // video once the helper exists.
            R.id.bt_bottom2 -> {
                redPacketDialog?.dismiss()
                rewardDialog?.showRewardVideo(null)
                AppHelper.trackEvent("ME_COINMORE_MORE", "我的_金币翻倍_去翻倍")
            }
            R.id.close -> {
                redPacketDialog?.dismiss()
                rewardDialog?.showRewardVideo(null)
            }
            R.id.hb_bt1 -> hideHbSlot(R.id.hb_bt1, R.id.tv1, 0)
            R.id.hb_bt2 -> hideHbSlot(R.id.hb_bt2, R.id.tv2, 1)
            R.id.hb_bt3 -> hideHbSlot(R.id.hb_bt3, R.id.tv3, 2)
            R.id.hb_bt4 -> hideHbSlot(R.id.hb_bt4, R.id.tv4, 3)
            // Checks the user stored in UserUtils rather than userBean. Only a tap on the avatar
            // logs "ME_PIC", not a tap on the name row.
            R.id.head_icon, R.id.name_layout -> {
                if (UserUtils.getInstance().user == null) {
                    showLoginDialog("我的_点击头像")
                    AppHelper.trackEvent("ME_LOGINBUTTON", "我的_登录按钮")
                } else {
                    YunshiSetActivity.start(activity)
                    if (v.id == R.id.head_icon) AppHelper.trackEvent("ME_PIC", "我的_头像")
                }
            }
            R.id.score_layout -> {
                if (userBean != null) {
                    MyCoinRecordActivity.start(activity, userBean!!.token)
                }
            }
            R.id.login_bt -> {
                showLoginDialog("我的_登陆按钮")
                AppHelper.trackEvent("ME_LOGINBUTTON", "我的_登录按钮")
            }
            // The sign-in buttons are visible only after refreshUserViews has loaded a user, which
            // userBean!! relies on.
            R.id.qiandao_ok, R.id.qiandao_no -> {
                viewModel.checkIn(userBean!!.token)
                AppHelper.trackEvent("ME_COINMORE", "我的_金币翻倍")
            }
        }
    }

    /**
     * Same-day runs choose slots from the stored count. For example, a count of 2 selects lv3 for
     * hideAdSlot and slots 1 and 2 for hideAdSlotViews. A new day stores today's date, resets the
     * count to 0 and selects lv1.
     */
    private fun updateHbRewards() {
        val today = DateUtil.formatNow("yyyy-MM-dd")
        val saved = PrefsHelper.getString(hbTimeKey)
        if (today == saved) {
            val count = PrefsHelper.getInt(hbCountKey)
            if (count == 0) hideAdSlot(R.id.lv1)
            if (count == 1) hideAdSlot(R.id.lv2)
            if (count == 2) hideAdSlot(R.id.lv3)
            if (count > 0) hideAdSlotViews(R.id.lv1, R.id.iv1, R.id.ad_tv1, R.id.tv1)
            if (count > 1) hideAdSlotViews(R.id.lv2, R.id.iv2, R.id.ad_tv2, R.id.tv2)
            if (count > 2) hideAdSlotViews(R.id.lv3, R.id.iv3, R.id.ad_tv3, R.id.tv3)
            if (count > 3) hideAdSlotViews(R.id.lv4, R.id.iv4, 0, R.id.tv4)
        } else {
            PrefsHelper.putString(hbTimeKey, today)
            PrefsHelper.putInt(hbCountKey, 0)
            hideAdSlot(R.id.lv1)
        }
    }

    private fun hideAdSlot(layoutId: Int) {}
    private fun hideAdSlotViews(layoutId: Int, ivId: Int, tvAdId: Int, tvId: Int) {}
    private fun showAdSlot(layoutId: Int, ivId: Int, tvAdId: Int, tvId: Int) {}
    private fun hideHbSlot(layoutId: Int, tvId: Int, index: Int) {}

    /**
     * Page name reported to BaseFragment.
     */
    override fun getPageName(): String = "mine"
}
