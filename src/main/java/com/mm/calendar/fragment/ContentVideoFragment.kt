/*
 * Embeds the ad SDK's scrolling video content page as a child fragment and ties its playback to a
 * countdown progress view. Video start and resume events resume the countdown, while pause and
 * completion events pause it. Each finished countdown plays the Lottie animation and resets the
 * progress view. Logged-out users see only a login button, and a successful login switches them to
 * the progress and animation views. When an item with material type 2 starts playing, a signed
 * join request is posted, and its success shows the score and sets a preferences flag.
 */
package com.mm.calendar.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.mm.calendar.App
import com.mm.calendar.CalendarUtils
import com.mm.calendar.R
import com.mm.calendar.bean.ShareResultBean
import com.mm.calendar.event.GoldUpdateEvent
import com.mm.calendar.news.CalendarDialog
import com.mm.calendar.utils.AppInitializer
import com.mm.calendar.utils.RewardVideoHelper
import com.mm.calendar.view.KsVideoProgressView
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.bean.LoginBean2
import com.mm.common.ui.BaseFragment
import com.mm.common.shareutils.LoginUtil
import com.mm.common.shareutils.UserUtils
import com.mm.common.shareutils.login.LoginListener2
import com.mm.common.util.Logger
import com.mm.common.util.ParamSigner
import com.mm.common.util.PrefsHelper
import com.mm.common.util.ToastUtils
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.callback.CallBackProxy
import com.xuexiang.xhttp2.callback.SimpleCallBack
import com.xuexiang.xhttp2.exception.ApiException
import org.greenrobot.eventbus.EventBus

class ContentVideoFragment : BaseFragment<BasePresenter<*, *>, Marker>(),View.OnClickListener,
    KsVideoProgressView.OnProgressCompleteListener{
    /**
     * Stays null if the SDK has no load manager or returns no page; in that case no listeners and
     * no child fragment are attached.
     */
    private var contentPage: KsContentPage? = null
    /**
     * Assigned only once the initializer reports ready, so it can still be null when the reward
     * dialog's button clears its listener; the ?. call skips that case.
     */
    private var popupDialog: RewardVideoHelper? = null
    /**
     * Readable from outside but assigned only here, and replaced by a new dialog on every
     * progress-view tap.
     */
    var rewardDialog: CalendarDialog? = null
        private set
    private var progressView: KsVideoProgressView? = null
    private var lottieView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // prepare popupDialog
        AppInitializer.getInstance(App.getContext()).runWhenReady {
            popupDialog = RewardVideoHelper(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lottieView = rootView.findViewById(R.id.la)

        progressView = rootView.findViewById(R.id.progressView)
        // Clicks go through the single-click wrapper and are dispatched by view id in onClick.
        progressView?.let { CalendarUtils.setOnSingleClickListener(it,this) }

        CalendarUtils.setOnSingleClickListener(getView()?.findViewById(R.id.bt_login3), this)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_content_alliacnce_video
    }

    override fun initViews() {
        updateLoginViews()
        progressView?.setOnProgressCompliteListener(this)
        // The countdown starts at once with the value 10.0. The video listener then pauses and
        // resumes it with playback, and onComplete resets it after each full run.
        progressView?.setSecond(10.0)
        progressView?.start()
    }

    override fun initData() {
        loadContentPage()
    }

    private fun loadContentPage() {
        //      场景id
        val scene = KsScene.Builder(5699000065L)
            .build()

        val loadManager = KsAdSDK.getLoadManager()

        contentPage = loadManager?.loadContentPage(scene)
        // Listeners are attached before the page's fragment is committed, so they are in place
        // once the page begins showing content.
        if (contentPage != null) setContentListeners()

        contentPage?.let {
            // commitAllowingStateLoss lets the replace go through even after the host's state has
            // been saved, at the cost of the transaction not being restored.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.content_alliance_ad_container, it.fragment
                )
                .commitAllowingStateLoss()
        }

    }


    private fun setContentListeners() {
        // `!!` holds because this method is only called after the non-null check in
        // loadContentPage.
        contentPage!!.setPageListener(PageLogListener())
        contentPage!!.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayStart(contentItem: KsContentPage.ContentItem) {
                progressView?.resume()


                // Only starts, not resumes, of items whose materialType equals 2 call
                // joinActivity, so each fresh start of such an item sends another request.
                if (contentItem.materialType == 2) {
                    joinActivity()
                }
                Log.e(
                    "ContentPage",
                    "position: " + contentItem.position + "视频PlayStart"
                )
            }

            override fun onVideoPlayPaused(contentItem: KsContentPage.ContentItem) {
                progressView?.pause()
                Log.e(
                    "ContentPage",
                    "position: " + contentItem.position + "视频PlayPaused"
                )
            }

            override fun onVideoPlayResume(contentItem: KsContentPage.ContentItem) {

                progressView?.resume()
                Log.e(
                    "ContentPage",
                    "position: " + contentItem.position + "视频PlayResume"
                )
            }

            // Completion pauses the countdown rather than resetting it, so the progress carries
            // over into the next video's start.
            override fun onVideoPlayCompleted(contentItem: KsContentPage.ContentItem) {
                progressView?.pause()
                Log.e(
                    "ContentPage",
                    "position: " + contentItem.position + "视频PlayCompleted"
                )
            }

            // Errors are only logged, and the countdown stays in whatever state it was in.
            override fun onVideoPlayError(
                contentItem: KsContentPage.ContentItem, errorCode: Int,
                errorInfo: Int
            ) {
                Log.e(
                    "ContentPage",
                    "position: " + contentItem.position + "视频PlayError"
                )
            }
        })

    }

    private fun joinActivity() {
        val token = UserUtils.getInstance().token
        // Without a token no request is made.
        if (TextUtils.isEmpty(token)) {
            return
        }
        // A LinkedHashMap keeps usertoken before typeid, so the signer sees the parameters in
        // insertion order.
        val params: MutableMap<String, String?> = LinkedHashMap()
        params["usertoken"] = token
        params["typeid"] = "21"
        // JoinActivityCallback unwraps the ShareResultBean response and hands its inner DataBean
        // to ScoreCallback.
        XHttp.post("/api/wx/wxactivityjoin").params(ParamSigner.signParams(params))
            .execute(JoinActivityCallback(ScoreCallback()))
    }

    private fun updateLoginViews(){
        // A null or empty token shows only the login button and hides both the progress and
        // animation views. Any other token shows the reverse.
        if (TextUtils.isEmpty(UserUtils.getInstance().getToken())){
            getView()?.findViewById<LottieAnimationView>(R.id.bt_login3)!!.visibility = View.VISIBLE
            progressView?.visibility = View.GONE
            lottieView?.visibility = View.GONE
        }else{
            getView()?.findViewById<LottieAnimationView>(R.id.bt_login3)!!.visibility = View.GONE
            progressView?.visibility = View.VISIBLE
            lottieView?.visibility = View.VISIBLE
        }
    }

    /**
     * The animation start is posted to progressView's message queue and runs only if the animation
     * is not already playing. The calling thread then blocks for 3000 ms before the reset, so the
     * next count begins after that pause.
     */
    override fun onComplete() {
        Logger.logInfo("当前进程----->" + Thread.currentThread())

        lottieView?.let { lottie ->
            progressView?.post {
                    if (!lottie.isAnimating) {
                        lottie.playAnimation()
                         }

            }

        }
        Thread.sleep(3000)
        progressView?.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressView?.stop()
    }


    /**
     * Declares the wrapper type ShareResultBean<DataBean> and its inner DataBean for the proxy,
     * and adds no behaviour of its own.
     */
    class JoinActivityCallback(callback: ScoreCallback) :
        CallBackProxy<ShareResultBean<ShareResultBean.DataBean>, ShareResultBean.DataBean>(
            callback
        )

    override fun onClick(v: View) {
        when(v.id){
            com.mm.calendar.wnl.R.id.bt_login3 ->{
                //点击登录
                if (UserUtils.getInstance().getUser() == null) {
                    LoginUtil.login(activity, 3, object : LoginListener2 {
                        override fun loginSuccess(bean: LoginBean2.DataBean?) {
                            ToastUtils.showShort("登录成功")
                            val userUtils = UserUtils.getInstance()
                            userUtils.setToken(bean!!.token)
                            // The flag and the GoldUpdateEvent let other subscribers refresh the
                            // score. The view swap matches the logged-in branch of
                            // updateLoginViews.
                            PrefsHelper.putBoolean("scoreIsChange",true)
                            EventBus.getDefault().post(GoldUpdateEvent())
                            getView()?.findViewById<LottieAnimationView>(R.id.bt_login3)!!.visibility = View.GONE
                            progressView?.visibility = View.VISIBLE
                            lottieView?.visibility = View.VISIBLE
                        }

                        // Failures are ignored, so the login button stays visible.
                        override fun loginFailure(e: Exception?) {}
                    }, "视频页_登陆按钮")
                }
            }
            R.id.progressView -> {
                // The dialog's button dismisses it and detaches popupDialog's listener.
                rewardDialog = CalendarDialog(
                    activity, "翻倍奖励",
                    "点击观看视频可获得双倍奖励哦",
                    "去观看"
                ) { rewardDialog?.dismiss()
                popupDialog?.listener = null}

                // The dialog was just created, so it is normally not showing yet and is shown on
                // every tap.
                if (rewardDialog!!.isShowing == false){
                    rewardDialog?.show()
                }
            }

        }

    }

    /**
     * On success it shows the earned score, for example usescore 5 gives "金币+5". A null bean
     * yields "金币+null" through Kotlin string concatenation, and errors are ignored.
     */
    class ScoreCallback : SimpleCallBack<ShareResultBean.DataBean?>() {
        override fun onSuccess(data: ShareResultBean.DataBean?) {
            addScore(data)
        }

        override fun onError(e: ApiException) {}
        private fun addScore(bean: ShareResultBean.DataBean?) {
            ToastUtils.showShort("金币+" + bean?.usescore)
            PrefsHelper.putBoolean("scoreIsChange", true)
        }
    }

    /**
     * Only logs page lifecycle events with the item position; onPageEnter also logs the
     * materialType.
     */
    class PageLogListener : KsContentPage.PageListener {
        override fun onPageEnter(contentItem: KsContentPage.ContentItem) {
            Log.e(
                "ContentPage",
                "position: " + contentItem.position + "页面Enter" + "--->"
                        + contentItem.materialType
            )
        }

        override fun onPageResume(contentItem: KsContentPage.ContentItem) {
            Log.e(
                "ContentPage",
                "position: " + contentItem.position + "页面Resume"
            )
        }

        override fun onPagePause(contentItem: KsContentPage.ContentItem) {
            Log.e(
                "ContentPage",
                "position: " + contentItem.position + "页面Pause"
            )
        }

        override fun onPageLeave(contentItem: KsContentPage.ContentItem) {
            Log.e(
                "ContentPage",
                "position: " + contentItem.position + "页面Leave"
            )
        }
    }



}
