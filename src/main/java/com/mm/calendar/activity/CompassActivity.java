/*
 * Shows a rotating compass dial and a bubble level driven by the device orientation sensor, and
 * marks three directions that the caller passes in as strings. The sensor listener only records a
 * target angle and moves the bubble; a 20 ms loop on the WeakHandler eases the current angle
 * toward that target and pushes it, with the three direction indices and the selected one, to
 * CompassView. onResume starts the sensor and the loop, onPause stops both, and onDestroy clears
 * any queued ticks. The first of six dial faces is always available. The other five open only on a
 * day their preference key holds today's date; otherwise a dialog offers a reward video that
 * stores that date.
 */
package com.mm.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weak.handler.util.WeakHandler;
import com.mm.calendar.App;
import com.mm.calendar.R;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.news.CalendarDialog;
import com.mm.calendar.utils.AppInitializer;
import com.mm.calendar.utils.RewardVideoHelper;
import com.mm.calendar.view.CompassView;
import com.mm.calendar.view.PlaneView;
import com.mm.common.util.AppHelper;
import com.mm.common.util.PrefsHelper;

/**
 * Handles the back button, the six face buttons (c1 to c6) and the radio group that picks which of
 * the three marked directions is highlighted.
 */
public class CompassActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final float scale = 1.0f;
    CompassView compassView;
    private String today;

    private TextView titleView;
    String[] directions;
    private RadioGroup radioGroup;
    private ImageView caishenUp;
    private ImageView fushenUp;
    private ImageView xishenUp;
    private TextView directionText;
    private TextView detailText;

    private View border1;
    private View border2;
    private View border3;
    private View border4;
    private View border5;
    private View border6;

    private CalendarDialog unlockDialog;

    private RewardVideoHelper rewardedAd;
    private int pendingViewId;

    /**
     * Used only to post animationTask; its callback handles no messages and returns false.
     */
    private WeakHandler scheduler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Index into directions of the highlighted entry (0, 1 or 2), passed to compassView.setState
     * by the animation loop.
     */
    private int selectedGod = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_compass;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    //sensor
    private float currentAngle;
    /**
     * Both angles are in degrees within [0, 360). targetAngle is written by the sensor listener,
     * and currentAngle chases it in animationTask.
     */
    private float targetAngle;
    private AccelerateInterpolator interpolator;
    /**
     * Starts true in findViews so no tick draws before onResume. A tick that sees it set returns
     * without reposting, which ends the loop.
     */
    private boolean paused;
    /**
     * One animation tick that reschedules itself every 20 ms while not paused, easing currentAngle
     * toward targetAngle.
     */
    protected Runnable animationTask = new Runnable(){

        @Override
        public void run() {
            if(compassView==null) return;
            if (paused) {
                return;
            }
            // The dial is redrawn only when the angle changes. A tick with no change just reposts
            // itself.
            if (currentAngle != targetAngle) {
                float target = targetAngle;
                // turn the shorter way round
                if ((target-currentAngle)>180){
                    target -= 360;
                }
                else if((target-currentAngle)<-180){
                    target += 360;
                }
                // diff is clamped to at most 1 in magnitude, so the ternary below always passes
                // 0.3 to the interpolator.
                float diff = target-currentAngle;
                if(Math.abs(diff)>1){
                    diff = diff>0?1:-1;
                }
                // AccelerateInterpolator with its default factor squares its input, so each tick
                // covers 0.09 of the remaining distance. For example, current 350 and target 10:
                // the target becomes 370, and 20 × 0.09 = 1.8 gives 351.8.
                currentAngle = normalizeAngle(currentAngle + (target-currentAngle)
                        * interpolator.getInterpolation(Math.abs(diff)>1?0.4f:0.3f));
                compassView.setState(currentAngle, caishenIndex, fushenIndex, xishenIndex, selectedGod);
            }
            // Reposting here keeps the loop alive. onResume cancels any queued copy before
            // starting a new one, so only one loop runs.
            scheduler.postDelayed(this, 20);
        }
    } ;

    /**
     * Registered in onResume and removed in onPause and onDestroy.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // values[0] is the azimuth of TYPE_ORIENTATION. It is negated so the dial turns
            // opposite to the heading, then normalized. For example, an azimuth of 90 gives -90,
            // which becomes 270.
            float angle = values[0] * -1f;
            targetAngle = normalizeAngle(angle);
            //调整针位置
            updateNeedle(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Adding 720 lifts any input at or above -720 into positive range before the modulo, so the
     * result lies in [0, 360). For example, -90 gives 630 % 360 = 270.
     */
    private float normalizeAngle(float angle) {
        return (angle + 720.0f) % 360.0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // directions must hold at least three entries: index 0 is caishen, 1 is fushen and 2 is
        // xishen. start() checks the length. This must run before findViews, because
        // checking the first radio button there reads directions[0].
        directions = getIntent().getStringArrayExtra("mDataBean");
        // findViews leaves paused true, so the animation loop does not run until onResume. By then
        // the three indices below are set.
        findViews();
        initSensor();
        // rewardedAd stays null until the initializer reports ready and runs initAd.
        AppInitializer.getInstance(App.getContext()).runWhenReady(()->{
            initAd();
        });
        // Each direction string becomes a 0–7 index that CompassView receives through setState.
        caishenIndex = parseDirection(directions[0]);
        fushenIndex = parseDirection(directions[1]);
        xishenIndex = parseDirection(directions[2]);

        findViewById(R.id.c1).setOnClickListener(this);
        findViewById(R.id.c2).setOnClickListener(this);
        findViewById(R.id.c3).setOnClickListener(this);
        findViewById(R.id.c4).setOnClickListener(this);
        findViewById(R.id.c5).setOnClickListener(this);
        findViewById(R.id.c6).setOnClickListener(this);
    }

    private void initAd() {
        rewardedAd = new RewardVideoHelper(this, "YOUR_REWARD_PLACEMENT_ID");
    }

    private int caishenIndex;
    private int fushenIndex;
    private int xishenIndex;
    @Override
    public void onClick(View v) {
        // Refreshed on every click. tryShowCompass compares it with the stored unlock date, and
        // the reward callback stores it.
        today = DateUtil.formatNow("yyyy-MM-dd");

        // The back button's id comes from a different R class, so it is tested before the switch
        // over this module's ids.
        if (v.getId() == com.mm.calendar.wnl.R.id.back) {
            finish();
            return;
        }
        switch (v.getId()) {
            // The first face is always available and needs no date check or video.
            case R.id.c1:
                compassView.setImageResource(R.drawable.compass1);
                compassView.resetDrawable();
                compassView.invalidate();
                showBorder("compass1");
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_1", "黄历_罗盘界面_罗盘1");
                break;
            case R.id.c2:
                tryShowCompass(R.drawable.compass2, "compass2", v);
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_2", "黄历_罗盘界面_罗盘2");
                break;
            case R.id.c3:
                tryShowCompass(R.drawable.compass3, "compass3", v);
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_3", "黄历_罗盘界面_罗盘3");
                break;
            case R.id.c4:
                tryShowCompass(R.drawable.compass4, "compass4", v);
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_4", "黄历_罗盘界面_罗盘4");
                break;
            case R.id.c5:
                tryShowCompass(R.drawable.compass5, "compass5", v);
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_5", "黄历_罗盘界面_罗盘5");
                break;
            case R.id.c6:
                tryShowCompass(R.drawable.compass6, "compass6", v);
                AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_6", "黄历_罗盘界面_罗盘6");
                break;
        }
    }

    /**
     * Checks the face's preference key against today's date. A match shows the face at once;
     * otherwise an unlock dialog opens whose button starts the reward flow for view v.
     */
    private void tryShowCompass(int res, String key, View v) {
        // An unlock lasts only for the calendar day stored under the key. The next day the strings
        // differ and the dialog returns.
        if (today.equals(PrefsHelper.getString(key))) {
            compassView.setImageResource(res);
            compassView.resetDrawable();
            compassView.invalidate();
            showBorder(key);
        } else {
            unlockDialog = new CalendarDialog(this, "解锁罗盘",
                    "免费次数已用完，观看视频可<strong><myfont color='#E04E4B' size='62px'>无限次</myfont></strong>查看",
                    "看视频解锁", v1 -> {
                unlockWithAd(v, v1);
            });
            unlockDialog.show();
        }
    }

    /**
     * Closes the dialog and shows the reward video. When the reward listener fires, it unlocks the
     * face that was clicked.
     */
    private void unlockWithAd(View v, View v1) {
        unlockDialog.dismiss();
        // Kept in a field so the listener, which runs later, can tell which face was requested.
        pendingViewId = v.getId();
        rewardedAd.showRewardVideo(new RewardVideoHelper.RewardListener() {
            @Override
            public void onRewardedVideoAd(boolean b) {
                // For the clicked face, stores today's date under its key (so later clicks today
                // skip the dialog), then shows the face and its border. An id of c1 or any other
                // id does nothing.
                switch (pendingViewId) {
                    case R.id.c2:
                        PrefsHelper.putString("compass2", today);
                        setCompassImage(R.drawable.compass2);
                        showBorder("compass2");
                        break;
                    case R.id.c3:
                        PrefsHelper.putString("compass3", today);
                        setCompassImage(R.drawable.compass3);
                        showBorder("compass3");
                        break;
                    case R.id.c4:
                        PrefsHelper.putString("compass4", today);
                        setCompassImage(R.drawable.compass4);
                        showBorder("compass4");
                        break;
                    case R.id.c5:
                        PrefsHelper.putString("compass5", today);
                        setCompassImage(R.drawable.compass5);
                        showBorder("compass5");
                        break;
                    case R.id.c6:
                        PrefsHelper.putString("compass6", today);
                        setCompassImage(R.drawable.compass6);
                        showBorder("compass6");
                        break;
                }
            }
        });
    }

    /**
     * resetDrawable and invalidate follow every image change so CompassView redraws with the new
     * face.
     */
    private void setCompassImage(int res) {
        compassView.setImageResource(res);
        compassView.resetDrawable();
        compassView.invalidate();
    }

    /**
     * Makes exactly one of the six borders visible to mark the current face. An unrecognized key
     * leaves all borders unchanged.
     */
    private void showBorder(String key) {
        switch (key) {
            case "compass1":
                border1.setVisibility(View.VISIBLE);
                border2.setVisibility(View.INVISIBLE);
                border3.setVisibility(View.INVISIBLE);
                border4.setVisibility(View.INVISIBLE);
                border5.setVisibility(View.INVISIBLE);
                border6.setVisibility(View.INVISIBLE);
                break;
            case "compass2":
                border1.setVisibility(View.INVISIBLE);
                border2.setVisibility(View.VISIBLE);
                border3.setVisibility(View.INVISIBLE);
                border4.setVisibility(View.INVISIBLE);
                border5.setVisibility(View.INVISIBLE);
                border6.setVisibility(View.INVISIBLE);
                break;
            case "compass3":
                border1.setVisibility(View.INVISIBLE);
                border2.setVisibility(View.INVISIBLE);
                border3.setVisibility(View.VISIBLE);
                border4.setVisibility(View.INVISIBLE);
                border5.setVisibility(View.INVISIBLE);
                border6.setVisibility(View.INVISIBLE);
                break;
            case "compass4":
                border1.setVisibility(View.INVISIBLE);
                border2.setVisibility(View.INVISIBLE);
                border3.setVisibility(View.INVISIBLE);
                border4.setVisibility(View.VISIBLE);
                border5.setVisibility(View.INVISIBLE);
                border6.setVisibility(View.INVISIBLE);
                break;
            case "compass5":
                border1.setVisibility(View.INVISIBLE);
                border2.setVisibility(View.INVISIBLE);
                border3.setVisibility(View.INVISIBLE);
                border4.setVisibility(View.INVISIBLE);
                border5.setVisibility(View.VISIBLE);
                border6.setVisibility(View.INVISIBLE);
                break;
            case "compass6":
                border1.setVisibility(View.INVISIBLE);
                border2.setVisibility(View.INVISIBLE);
                border3.setVisibility(View.INVISIBLE);
                border4.setVisibility(View.INVISIBLE);
                border5.setVisibility(View.INVISIBLE);
                border6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each branch sets selectedGod to the same index used to read directions, so the highlighted
     * entry and the shown text stay matched. An id outside the three radio buttons changes
     * nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == com.mm.calendar.wnl.R.id.caishen) {
            selectedGod = 0;
            detailText.setText(R.string.caishen_tipstr);
            directionText.setText(Html.fromHtml("今天的财神方位在 <font color='#AE633D'>" + directions[0] + "</font>"));
            caishenUp.setVisibility(View.VISIBLE);
            fushenUp.setVisibility(View.INVISIBLE);
            xishenUp.setVisibility(View.INVISIBLE);
        } else if (i == com.mm.calendar.wnl.R.id.fushen) {
            selectedGod = 1;
            detailText.setText(R.string.fushen_tipstr);
            directionText.setText(Html.fromHtml("今天的福神方位在 <font color='#AE633D'>" + directions[1] + "</font>"));
            caishenUp.setVisibility(View.INVISIBLE);
            fushenUp.setVisibility(View.VISIBLE);
            xishenUp.setVisibility(View.INVISIBLE);
        } else if (i == com.mm.calendar.wnl.R.id.xishen) {
            selectedGod = 2;
            detailText.setText(R.string.xishen_tipstr);
            directionText.setText(Html.fromHtml("今天的喜神方位在 <font color='#AE633D'>" + directions[2] + "</font>"));
            caishenUp.setVisibility(View.INVISIBLE);
            fushenUp.setVisibility(View.INVISIBLE);
            xishenUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes sensor updates only if a sensor was found, then restarts the animation loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        paused = false;
        // Cancels any tick still queued from before the pause, so the post below does not start a
        // second loop.
        scheduler.removeCallbacksAndMessages(null);
        scheduler.postDelayed(animationTask, 20);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loop stops at its next tick because run returns before reposting.
        paused = true;
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so none runs after the activity is gone.
        scheduler.removeCallbacksAndMessages(null);
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Resets the angles to 0, finds all views, and selects the first face and the first radio
     * button.
     */
    private void findViews() {
        currentAngle = 0;
        targetAngle = 0;
        interpolator = new AccelerateInterpolator();
        // Keeps the animation loop idle until onResume clears this flag.
        paused = true;

        compassView = findViewById(R.id.compass_view);
        findViewById(com.mm.calendar.wnl.R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setCompoundDrawables(null,null,null,null);
        findViewById(com.mm.calendar.wnl.R.id.right_bt).setVisibility(View.INVISIBLE);
        radioGroup = findViewById(R.id.radioGroup);
        caishenUp = findViewById(R.id.caishen_up);
        fushenUp = findViewById(R.id.fushen_up);
        xishenUp = findViewById(R.id.xishen_up);
        directionText = findViewById(R.id.fangwei);
        detailText = findViewById(R.id.detail);
        planeView = findViewById(R.id.pv_bubble);
        border1 = findViewById(R.id.border1);
        border2 = findViewById(R.id.border2);
        border3 = findViewById(R.id.border3);
        border4 = findViewById(R.id.border4);
        border5 = findViewById(R.id.border5);
        border6 = findViewById(R.id.border6);
        showBorder("compass1");
        AppHelper.trackEvent("HL_LUOPANAREA_LUOPAN_1", "黄历_罗盘界面_罗盘1");

        titleView.setText(R.string.luopan);
        // The listener is attached before setChecked, so checking caishen fires onCheckedChanged
        // and fills in the direction and detail text.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(com.mm.calendar.wnl.R.id.caishen)).setChecked(true);
    }

    // 声明系统定义的感应器
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * getDefaultSensor returns null on a device without an orientation sensor. The lifecycle
     * methods check for null before registering or unregistering.
     */
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 添加方向传感器
        sensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ORIENTATION);
        // 创建Criteria对象
        Criteria criteria = new Criteria();
        // 设置Criteria精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置Criteria是否要求海拔
        criteria.setAltitudeRequired(false);
        // 设置Criteria是否要求方位
        criteria.setBearingRequired(false);
        // 设置Criteria是否允许付费
        criteria.setCostAllowed(true);
        // 设置Criteria电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
    }

    // 声明水平气泡
    private PlaneView planeView;
    /**
     * Degrees of tilt that move the bubble from the centre to the rim of the free area. Larger
     * values make the bubble move less.
     */
    private int sensitivity = 50;

    // 据sensor绘制水平气泡
    private void updateNeedle(SensorEvent event) {
        float[] values = event.values;
        // Events from other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[2] moves the bubble horizontally and values[1] vertically. Each is scaled so
            // that 0 puts the bubble in the centre of the free space (background size minus bubble
            // size). For example, a background 200 wide with a bubble 40 wide has a free width of
            // 160 and a half of 80; a values[2] of 25 gives cX = 80 + 80 × 25 / 50 = 120.
            float xValue = values[1];
            float yValue = values[2];
            // 将获取的外部坐标原点换到View的最中央
            int cX = (planeView.backgroundBitmap.getWidth() - planeView.planeBitmap
                    .getWidth())
                    / 2 + (int) ((planeView.backgroundBitmap.getWidth() - planeView.planeBitmap
                    .getWidth())
                    / 2 * yValue / sensitivity);
            int cY = (planeView.backgroundBitmap.getHeight() - planeView.planeBitmap
                    .getHeight())
                    / 2 + (int) ((planeView.backgroundBitmap.getHeight() - planeView.planeBitmap
                    .getHeight())
                    / 2 * xValue / sensitivity);
            // 判断气泡是否超过了水平仪的内徽，如果超过了则按照原来的角度将气泡放在边缘
            float distance = (float) Math
                    .sqrt((cX - (planeView.backgroundBitmap.getHeight()
                            / 2 - planeView.planeBitmap.getHeight() / 2))
                            * (cX - (planeView.backgroundBitmap.getHeight() / 2 - planeView.planeBitmap
                            .getHeight() / 2))
                            + (cY - (planeView.backgroundBitmap
                            .getHeight() / 2 - planeView.planeBitmap
                            .getHeight() / 2))
                            * (cY - (planeView.backgroundBitmap
                            .getHeight() / 2 - planeView.planeBitmap
                            .getHeight() / 2)));
            // The centre and radius used here are both half the free height, computed with integer
            // division. If the point lies inside that radius, it is used as is.
            if (distance < planeView.backgroundBitmap
                    .getHeight() / 2 - planeView.planeBitmap.getHeight() / 2) {
                planeView.planeX = cX;
                planeView.planeY = cY;
            }
            else {
                // Outside the radius, the point is projected onto the rim along the same direction
                // from the centre. For example, with a radius of 80, cX = 240 and cY = 80 give a
                // distance of 160, and this value becomes 80 + 80 × 160 / 160 = 160. This branch
                // runs only when distance is at least the radius, so the divisor is non-zero
                // whenever the radius is positive.
                float y = planeView.backgroundBitmap
                        .getHeight()
                        / 2
                        - planeView.planeBitmap
                        .getHeight()
                        / 2
                        + (planeView.backgroundBitmap.getHeight() / 2 - planeView.planeBitmap
                        .getHeight() / 2)
                        * (cX - (planeView.backgroundBitmap
                        .getHeight() / 2 - planeView.planeBitmap
                        .getHeight() / 2)) / distance;
                float x = planeView.backgroundBitmap
                        .getHeight()
                        / 2
                        - planeView.planeBitmap
                        .getHeight()
                        / 2
                        + (planeView.backgroundBitmap.getHeight() / 2 - planeView.planeBitmap
                        .getHeight() / 2)
                        * (cY - (planeView.backgroundBitmap
                        .getHeight() / 2 - planeView.planeBitmap
                        .getHeight() / 2)) / distance;
                // The value named y comes from cX and goes to planeX; the value named x comes from
                // cY and goes to planeY.
                planeView.planeX = y;
                planeView.planeY = x;
            }
            planeView.postInvalidate();
        }
    }

    /**
     * Maps a direction name to one of eight compass points, numbered clockwise from north as 0.
     * Null, empty or unrecognized text also gives 0.
     */
    private int parseDirection(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        // Simplified and traditional spellings are accepted for the three eastern points; the
        // other points match one spelling only.
        switch (str) {
            case "东北":
            case "東北":
                return 1;
            case "正东":
            case "正東":
                return 2;
            case "东南":
            case "東南":
                return 3;
            case "正南":
                return 4;
            case "西南":
                return 5;
            case "正西":
                return 6;
            case "西北":
                return 7;
            case "正北":
            default:
                return 0;
        }
    }

    /***********************Static Methods******************************************/
    public static void start(Context context, String[] directions) {
        // Returns without starting anything when fewer than three directions are given, because
        // onCreate reads indices 0 to 2.
        if (directions == null || directions.length < 3)
            return;
        Intent intent = new Intent(context, CompassActivity.class);
        intent.putExtra("mDataBean", directions);
        context.startActivity(intent);
    }
}
