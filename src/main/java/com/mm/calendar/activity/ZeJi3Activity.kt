/*
 * Shows an almanac page for a Gregorian date passed in the intent. initData converts that date to
 * a lunar date with LunarUtil and builds a Lunar object. It fills the views with that day's
 * suitable and unsuitable activities, deities, positions and twelve two-hour entries, and wires
 * clicks to web pages, the compass screen and the hour detail screen. A compass needle follows the
 * orientation sensor through shared companion state: the sensor listener stores a target heading
 * and posts compassRunnable, which eases azimuth toward it while paused is false. A cached ad
 * group rotates images in the top-right slot, and the lifecycle methods pause, resume and release
 * the sensor, runnables and banner ad.
 */
package com.mm.calendar.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Criteria
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nlf.calendar.Lunar
import com.nlf.calendar.EightChar
import com.nlf.calendar.Foto
import com.haibin.calendarview.LunarUtil
import com.mm.base.base.BaseApplication
import com.mm.calendar.App
import com.mm.calendar.onSingleClick
import com.mm.calendar.R
import com.mm.calendar.adapter.ShichenAdapter
import com.mm.calendar.bean.YellowBean3
import com.mm.calendar.utils.CalendarHelper
import com.mm.calendar.utils.ImageLoader
import com.mm.calendar.view.CompassView
import com.mm.common.base.BasePresenter
import com.mm.common.base.Marker
import com.mm.common.bean.NativeNewsTreeBean
import com.mm.common.util.AppHelper
import com.mm.common.util.CacheUtils
import com.mm.common.util.Constants
import com.mm.common.util.NativeAdHolder
import kotlin.math.abs

class ZeJi3Activity : BaseActivity<BasePresenter<*, *>?, Marker?>(), View.OnClickListener {
    /**
     * Lunar view of the intent's date; set in initData, read by onClick for the compass positions,
     * and left null only if Lunar.fromYmdHms returns null.
     */
    private var lunarCalendar: Lunar? = null
    /**
     * Gregorian date from the intent extras; used for the title and for the query string of every
     * detail page opened in onClick.
     */
    private var year = 0;
    private var month = 0;
    private var day = 0
    private var adBanner: NativeAdHolder? = null
    /**
     * Ad group read from the cache under "zeji3Ad"; its sub_datas entries supply the rotating
     * image, link and app name.
     */
    private var adData: NativeNewsTreeBean.DataDTO.SubTypesDTO? = null
    /**
     * Kept in a field so onDestroy can remove it from the shared handler once the screen is gone.
     */
    private var adRunnable: Runnable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_zeji3
    }

    override fun initView() {
        adBanner = NativeAdHolder(
            context!!,
            findViewById<ViewGroup>(R.id.ad_container),
            findViewById<View>(R.id.ad_container_scroll_layout),
            "YOUR_PLACEMENT_ID"
        )
    }

    override fun initData() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        val textView: TextView = findViewById<TextView>(R.id.title)
        textView.setCompoundDrawables(null, null, null, null)
        findViewById<View>(R.id.right_bt).visibility = View.GONE
        // resetValues leaves paused true, so the compassRunnable posted below does nothing until
        // onResume clears paused.
        resetValues()
        setupSensorManager()
        sensorManager?.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        handler.postDelayed(compassRunnable, 50)
        // Defaults apply only when launch was bypassed and an extra is absent; launch always sets
        // all three.
        year = intent.getIntExtra("year", 2020)
        month = intent.getIntExtra("month", 12)
        day = intent.getIntExtra("day", 15)
        textView.text =
            year.toString() + "." + CalendarHelper.formatTwoDigits(month) + "." + CalendarHelper.formatTwoDigits(
                day
            )


        //右上角广告
        try {
            // A missing cache entry makes this cast to a non-null type throw, and the catch below
            // absorbs it, so the top-right ad layout is then left as the layout defines it.
            adData = CacheUtils.getInstance(App.getContext()).get<Any>("zeji3Ad") as NativeNewsTreeBean.DataDTO.SubTypesDTO
            if (adData != null) {
                findViewById<View>(R.id.top_right_ad_layout).visibility = View.VISIBLE
                // Position in sub_datas, captured by the runnable and advanced on each run so the
                // images cycle.
                var index = 0
                adRunnable = object : Runnable {
                    override fun run() {
                        if (findViewById<View>(R.id.top_right_ad) == null) {
                            return
                        }
                        if (adData!!.sub_datas == null || adData!!.sub_datas!!.size < 1) {
                            return
                        }
                        // Wraps to the first entry, so with 3 entries the indexes run 0, 1, 2, 0,
                        // and it also recovers if the list shrank between runs.
                        if (index > adData!!.sub_datas!!.size - 1) {
                            index = 0
                        }
                        // url and appname are read at this run's index, so the click listener set
                        // below opens the ad whose image is currently shown.
                        val url = adData!!.sub_datas!![index].url
                        val appname = adData!!.sub_datas!![index].appname
                        findViewById<ImageView>(R.id.top_right_ad)
                            .setOnClickListener(View.OnClickListener {
                                BrowserActivity.openUrl(context, url, appname)
                                AppHelper.trackEvent(
                                    "HL_CESUAN_BANNER",
                                    "黄历_测算"
                                );
                            })
                        ImageLoader.loadImage(
                            this@ZeJi3Activity,
                            adData!!.sub_datas!![index].images,
                            findViewById(R.id.top_right_ad),
                            0,
                            0
                        )
                        // A single entry is shown once and never rescheduled; otherwise the
                        // runnable clears any queued copy of itself before reposting, so only one
                        // rotation is pending at a time.
                        if (adData!!.sub_datas!!.size > 1) {
                            index++
                            handler.removeCallbacks(this)
                            handler.postDelayed(this, 5000)
                        }
                    }
                }
                handler.post(adRunnable!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //宜忌
        val solar: IntArray = LunarUtil.solarToLunar(year, month, day)
        // solarToLunar's result is read as year, month, day and a leap flag; a negative month
        // tells Lunar.fromYmdHms the date falls in a leap month.
        lunarCalendar = Lunar.fromYmdHms(solar[0], if (solar[3] == 1) -solar[1] else solar[1], solar[2], 0, 0, 0)
        // The Yi list is printed with its bracketed toString, then the brackets are stripped and
        // commas become spaces, leaving the items space-separated.
        findViewById<TextView>(R.id.yi).setText(
            lunarCalendar?.getDayYi().toString().replace("[", "").replace(
                "]",
                ""
            ).replace(",", " ")
        )
        findViewById<TextView>(R.id.ji).setText(
            lunarCalendar?.getDayJi().toString().replace("[", "").replace(
                "]",
                ""
            ).replace(",", " ")
        )

        // These controls are hidden here; fo_line is shown again below if the day has Buddhist
        // festivals.
        findViewById<ImageView>(R.id.zeji_bt).visibility = View.GONE
        findViewById<ImageView>(R.id.next_right).visibility = View.GONE
        findViewById<ImageView>(R.id.next_left).visibility = View.GONE
        findViewById<View>(R.id.fo_line).visibility = View.GONE
        findViewById<View>(R.id.yi_layout).onSingleClick(this)
        findViewById<View>(R.id.ji_layout).onSingleClick(this)
        compassView = findViewById(R.id.compass_view)
        findViewById<View>(R.id.context_layout).onSingleClick(this)
        findViewById<View>(R.id.fo_layout).onSingleClick(this)
        findViewById<View>(R.id.xiandaiwen).onSingleClick(this)
        findViewById<View>(R.id.yellow_bt2).onSingleClick(this)
        findViewById<View>(R.id.yellow_bt5).onSingleClick(this)
        findViewById<View>(R.id.yellow_bt6).onSingleClick(this)
        findViewById<View>(R.id.yellow_bt7).onSingleClick(this)
        findViewById<View>(R.id.yellow_bt8).onSingleClick(this)
        // Every day-based field, the festival line and the hour grid depend on the lunar date, so
        // none of them are filled when it is null.
        if (lunarCalendar != null) {
            findViewById<TextView>(R.id.lunar).setText(lunarCalendar!!.getMonthInChinese()
                .toString() + "月" + lunarCalendar!!.getDayInChinese().toString())
            // Loads the font file from the app assets on every call, so the file must exist there
            // or this throws.
            findViewById<TextView>(R.id.lunar).setTypeface(Typeface.createFromAsset(getAssets(), "songti.otf"))
            findViewById<TextView>(R.id.lunarYear).setText(
                lunarCalendar!!.getYearInGanZhi()
                    .toString() + lunarCalendar!!.getYearShengXiao().toString() + "年 " + lunarCalendar!!.getMonthInGanZhi()
                    .toString() + "月 " + lunarCalendar!!.getDayInGanZhi()
                    .toString() + "日　星期" + lunarCalendar!!.getWeekInChinese()
            )
            // Each festival name is appended with a leading space, so the result starts with a
            // space, which trim removes; with no festivals it stays empty and both festival views
            // are hidden.
            var luckStr = ""
            for (siJ in Foto.fromLunar(lunarCalendar).getFestivals()) {
                luckStr = "$luckStr " + siJ.getName()
            }
            findViewById<TextView>(R.id.fo_name).text = luckStr.trim()
            val foVisibility = if (luckStr.isEmpty()) View.GONE else View.VISIBLE
            findViewById<View>(R.id.fo_layout).visibility = foVisibility
            findViewById<View>(R.id.fo_line).visibility = foVisibility
            val eightChar: EightChar = lunarCalendar!!.getEightChar()
            findViewById<TextView>(R.id.xingxiu).setText(
                lunarCalendar!!.getXiu()
                    .toString() + lunarCalendar!!.getZheng().toString() + lunarCalendar!!.getAnimal().toString()
            )
            findViewById<TextView>(R.id.jianchu).setText(lunarCalendar!!.getZhiXing().toString() + "日")
            findViewById<TextView>(R.id.chongsha).setText(
                "冲" + lunarCalendar!!.getDayChongDesc().toString() + "煞" + lunarCalendar!!.getDaySha()
            )
            findViewById<TextView>(R.id.wuxing).setText(eightChar.getDayWuXing())
            findViewById<TextView>(R.id.hdjr).setText(lunarCalendar!!.getDayTianShen() + lunarCalendar!!.getDayTianShenType())
            findViewById<TextView>(R.id.baiji).setText(
                lunarCalendar!!.getPengZuGan().toString() + "  " + lunarCalendar!!.getPengZuZhi().toString()
            )
            findViewById<TextView>(R.id.caishen).setText(lunarCalendar!!.getDayPositionCaiDesc())
            findViewById<TextView>(R.id.fushen).setText(lunarCalendar!!.getDayPositionFuDesc())
            findViewById<TextView>(R.id.xishen).setText(lunarCalendar!!.getDayPositionXiDesc())
            findViewById<TextView>(R.id.taishen).setText(lunarCalendar!!.getDayPositionTai())
            // The list is split on commas, so every item after the first keeps a leading space.
            val shiList: Array<String> =
                lunarCalendar!!.getDayJiShen().toString().replace("[", "").replace("]", "").split(",")
                    .toTypedArray()
            val stringBuilder = StringBuilder()
            // Even indexes end with a space and odd ones with a newline, putting two names on each
            // line: ["A"," B"," C"] becomes "A  B\n C ".
            for (i in shiList.indices) {
                if (i % 2 != 0) {
                    stringBuilder.append(shiList[i] + "\n")
                } else {
                    stringBuilder.append(shiList[i] + " ")
                }
            }
            findViewById<TextView>(R.id.jishen).setText(stringBuilder)

            val xList: Array<String> =
                lunarCalendar!!.getDayXiongSha().toString().replace("[", "").replace("]", "").split(",")
                    .toTypedArray()
            val xstringBuilder = StringBuilder()

            // Same two-per-line layout as the jishen text above.
            for (i in xList.indices) {
                if (i % 2 != 0) {
                    xstringBuilder.append(xList[i] + "\n")
                } else {
                    xstringBuilder.append(xList[i] + " ")
                }
            }
            findViewById<TextView>(R.id.xiongshen).setText(xstringBuilder)
            var s4 = 0
            val list: MutableList<YellowBean3.DataBean.ListBean.HoursBean> = ArrayList()
            // One entry per shichen: s4 = 0..11 asks for hours 0, 2, ..., 22 at minute 5, and
            // indexes CalendarHelper.shichenTimeRanges and CalendarHelper.shichenNames, which need at least 12
            // entries.
            while (s4 < 12) {
                // Built from the lunar year, month and day of lunarCalendar, so each entry
                // describes a time on the same day.
                val lunarTime: Lunar = Lunar.fromYmdHms(
                    lunarCalendar!!.getYear(),
                    lunarCalendar!!.getMonth(),
                    lunarCalendar!!.getDay(),
                    s4 * 2,
                    5,
                    0
                )
                val datas = YellowBean3.DataBean.ListBean.HoursBean()
                datas.setShike(CalendarHelper.shichenTimeRanges[s4])
                datas.setJixiong(lunarTime.getTimeTianShenLuck())
                datas.setShichen(lunarTime.getTimeGan() + CalendarHelper.shichenNames[s4].replace("时", ""))
                datas.setShengxiao(lunarTime.getTimeChongShengXiao())
                datas.setShafang(lunarTime.getTimeSha())
                // Combines the hour's Cai and Fu position descriptions into one line, each
                // prefixed with a label.
                datas.setCaixi(" 财神-" + lunarTime.getTimePositionCaiDesc() + " " + "福神-" + lunarTime.getTimePositionFuDesc() + "")
                datas.setYi(
                    lunarTime.getTimeYi().toString().replace("[", "").replace("]", "").replace(",", " ")
                )
                datas.setJi(
                    lunarTime.getTimeJi().toString().replace("[", "").replace("]", "").replace(",", " ")
                )
                list.add(datas)
                s4++
            }

            val bean: YellowBean3.DataBean.ListBean = YellowBean3.DataBean.ListBean()
            bean.setHours(list)

            // The adapter gets the same list stored in bean, so the detail screen opened on a
            // click sees all twelve entries.
            val adapter = ShichenAdapter(this,
                bean.getHours()
            ) { text: String? -> onHourSelected(text) }
            adapter.addChildClickViewIds(R.id.root)
            // Any item's root view opens ShiChenActivity with the whole bean; which item was
            // tapped is not passed on.
            adapter.setOnItemChildClickListener { baseViewHolders, view, any ->
                ShiChenActivity.start(
                    this,
                    bean
                )
            }
            // Twelve spans hold all twelve hour entries in one row.
            val layoutManager = GridLayoutManager(BaseApplication.getContext(), 12)
            findViewById<RecyclerView>(R.id.layout2_recyclerView).setLayoutManager(layoutManager)
            findViewById<RecyclerView>(R.id.layout2_recyclerView).setAdapter(adapter)
        }
    }

    private fun onHourSelected(text: String?) {}
    /**
     * Buttons are mapped to a page id in type; -1 means no id page, and exceptions from opening a
     * page are printed and not rethrown.
     */
    override fun onClick(v: View) {
        try {
            var type = -1
            when (v.id) {
                // These three views open the detail page for the date with no id parameter.
                R.id.yi_layout, R.id.ji_layout, R.id.xiandaiwen -> {
                    BrowserActivity.openUrl(
                        this,
                        Constants.cdnBaseUrl + "tools/yijixiangqing/index.html?year=" + year + "&month=" + month + "&day=" + day,
                        ""
                    )
                }
                R.id.context_layout -> {
                    // Passes the day's Cai, Fu and Xi position descriptions to the compass screen;
                    // the click does nothing if no lunar date was built.
                    if (lunarCalendar != null) CompassActivity.start(
                        context,
                        arrayOf(
                            lunarCalendar!!.getDayPositionCaiDesc(),
                            lunarCalendar!!.getDayPositionFuDesc(),
                            lunarCalendar!!.getDayPositionXiDesc()
                        )
                    )
                }
                R.id.yellow_bt2 -> {
                    type = 2
                }
                R.id.yellow_bt5 -> {
                    type = 5
                }
                R.id.yellow_bt6 -> {
                    type = 6
                }
                R.id.yellow_bt7 -> {
                    type = 7
                }
                R.id.yellow_bt8 -> {
                    type = 8
                }
            }
            // Only the yellow_bt buttons set a positive type, so only they append id to the page
            // URL, e.g. yellow_bt5 adds "&id=5".
            if (type > 0) {
                BrowserActivity.openUrl(
                    context,
                    Constants.cdnBaseUrl + "tools/yijixiangqing/index.html?year=" + year + "&month=" + month + "&day=" + day + "&id=" + type,
                    ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets paused and clears the shared compassView so a compassRunnable still queued on the
     * shared handler draws nothing; the sensor listener is removed so it stops posting.
     */
    override fun onDestroy() {
        super.onDestroy()
        paused = true
        sensorManager?.unregisterListener(sensorListener)
        compassView = null
        adRunnable?.let { handler.removeCallbacks(it) }
        if (adBanner != null) adBanner!!.destroy()
    }

    /**
     * While paused, sensor events still update targetAzimuth but no redraw is posted.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        if (adBanner != null) {
            adBanner!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (adBanner != null) {
            adBanner!!.resume()
        }
    }


    /**
     * Shared by every instance of the screen, so a second instance resets and reuses the same
     * sensor, view reference and handler.
     */
    companion object {
        // Linked to compass view.
        var sensorManager: SensorManager? = null
        var sensor: Sensor? = null

        /**
         * Heading currently drawn, in degrees from 0 to under 360.
         */
        var azimuth = 0f

        /**
         * Heading the needle is moving toward, set by each sensor event after normalizing.
         */
        var targetAzimuth = 0f

        var interpolator: AccelerateInterpolator? = null


        // Linked to compass view.
        var compassView: CompassView? = null


        /**
         * Largest step, in degrees, used to pick the interpolation input in compassRunnable.
         */
        val maxStep = 1.0f

        /**
         * Created with no looper argument, so it posts to the looper of the thread that first
         * initializes the companion.
         */
        val handler = Handler()

        var paused = true

        private val sensorListener: SensorEventListener = object : SensorEventListener {

            override fun onSensorChanged(event: SensorEvent) {
                // values[0] is the azimuth in degrees for an orientation sensor; it is negated so
                // the dial turns against the device, e.g. 90 becomes -90 and then 270.
                val newAzimuth: Float = event.values[0] * -1
                targetAzimuth = normalizeAngle(newAzimuth)
                if (!paused) {
                    // Each sensor event posts one compassRunnable, which moves the needle one
                    // partial step toward the latest target.
                    handler.post(compassRunnable)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }


        private fun normalizeAngle(angle: Float): Float {
            // Adding 720 keeps the dividend positive for angles down to -720 before the modulo,
            // e.g. -30 gives 690 % 360 = 330.
            return (angle + 720) % 360
        }

        private fun resetValues() {
            azimuth = 0f
            targetAzimuth = 0f
            // A default AccelerateInterpolator returns its input squared, which sets the easing
            // factor in compassRunnable.
            interpolator = AccelerateInterpolator()
            paused = true
        }

        private fun setupSensorManager() {
            sensorManager = App.getContext()
                .getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Sensor is null on devices without an orientation sensor, so registerListener in
            // initData is then given a null sensor.
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_FINE
            criteria.isAltitudeRequired = false
            criteria.isBearingRequired = false
            criteria.isCostAllowed = true
            criteria.powerRequirement = Criteria.POWER_LOW
        }

        /**
         * Moves azimuth part of the way toward targetAzimuth and redraws compassView; it runs only
         * when a view is attached, the screen is not paused and the two headings differ.
         */
        private val compassRunnable: Runnable = object : Runnable {
            override fun run() {
                if (compassView != null && !paused && azimuth != targetAzimuth) {
                    var a = targetAzimuth
                    // Picks the shorter way round: with azimuth 350 and target 10, a becomes 370,
                    // so the needle turns 20 degrees forward instead of 340 back.
                    if ((a - azimuth) > 180) {
                        a -= 360f
                    } else if ((a - azimuth) < -180) {
                        a += 360f
                    }
                    var step = a - azimuth
                    // After this clamp abs(step) is at most maxStep, so the 0.3 input is taken
                    // below.
                    if (abs(step) > maxStep) {
                        step = if (step > 0) {
                            maxStep
                        } else {
                            -maxStep
                        }
                    }

                    // With the default interpolator 0.3 gives 0.09, so in the 350 to 370 case
                    // azimuth moves 20 × 0.09 = 1.8 to 351.8, approaching the target by 9% of the
                    // gap per sensor event.
                    azimuth += (a - azimuth) * interpolator!!.getInterpolation(
                        if (abs(step) > maxStep) {
                            0.4f
                        } else {
                            0.3f
                        }
                    )
                    // Brings values pushed past 360 by the wrap handling back into range, e.g.
                    // 361.8 becomes 1.8.
                    azimuth = normalizeAngle(azimuth)

                    if (compassView != null)
                        compassView!!.setState(azimuth, 0, 0, 0, -1)

                }
            }
        }

        /**
         * Starts the screen with the Gregorian date as the year, month and day extras that
         * initData reads.
         */
        fun launch(context: Context, year: Int, month: Int, day: Int) {
            val intent: Intent = Intent(context, ZeJi3Activity::class.java)
            intent.putExtra("year", year)
            intent.putExtra("month", month)
            intent.putExtra("day", day)
            context.startActivity(intent)
        }
    }
}
