/*
 * Lets the user enter a name, a gender and a Gregorian birth date, shows the lunar date, zodiac
 * and constellation worked out from that date, and stores everything as one UserYunshiBean row.
 * initData reads the first stored row if there is one and otherwise keeps the built-in defaults,
 * then creates lunarCalendar and fills the derived labels. Picking a new date refills those labels
 * through updateBirthLabels. Saving deletes all stored rows, saves the new one, posts a
 * MessageEvent and closes the screen half a second later. The zodiac and constellation rows open
 * web pages chosen by the text currently shown in those labels.
 */
package com.mm.calendar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.haibin.calendarview.LunarUtil;
import com.mm.calendar.bean.UserYunshiBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.event.MessageEvent;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.calendar.view.SwitchBt;
import com.mm.calendar.wnl.R;
import com.mm.common.util.AppHelper;
import com.mm.common.util.Constants;
import com.mm.common.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * 运势测算信息设置页
 */

public class YunshiSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gender switch: the saved gender is "男" for index 0 and "女" for any other index.
     */
    @BindView(R.id.switchBt0)
    SwitchBt mSwitchBt;
    @BindView(com.mm.calendar.R.id.save_bt)
    TextView mSaveBt;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(com.mm.calendar.R.id.birthday)
    TextView mBirthday;
    @BindView(com.mm.calendar.R.id.nongli)
    TextView mNongli;
    @BindView(com.mm.calendar.R.id.sx)
    TextView mSx;
    @BindView(com.mm.calendar.R.id.xz)
    TextView mXz;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(com.mm.calendar.R.id.ys_set_bt2)
    LinearLayout mBt2;
    @BindView(com.mm.calendar.R.id.ys_set_bt3)
    LinearLayout mBt3;
    @BindView(com.mm.calendar.R.id.ys_set_bt4)
    LinearLayout mBt4;
    /**
     * Holds 0 for "男"; any other value is saved as "女". It starts at 0 until a stored row or the
     * switch changes it.
     */
    private int gender;
    /**
     * Birth date used when no row is stored. The month here is 1-based, unlike
     * java.util.Calendar.MONTH, so every conversion adds or subtracts 1.
     */
    private int birthYear = 1985;
    private int birthMonth = 6;
    private int birthDay = 15;
    /**
     * Created once in initData and then reused. updateBirthLabels overwrites its lunar year, month
     * and day fields before it reads any text from it.
     */
    private ChineseCalendar lunarCalendar;

    @Override
    public int getLayoutId() {
        return com.mm.calendar.R.layout.activity_yunshiset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        TextView rightBt = findViewById(R.id.right_bt);
        TextView title = findViewById(com.mm.calendar.R.id.title);
        rightBt.setText("");
        title.setCompoundDrawables(null, null, null, null);
        title.setText("个人信息");

        mBack.setOnClickListener(this);
        mSaveBt.setOnClickListener(this);
        mBt2.setOnClickListener(this);
        mBt3.setOnClickListener(this);
        mBt4.setOnClickListener(this);
        // Keeps the gender field in step with taps on the switch.
        mSwitchBt.setListener(this::onGenderChanged);

        try {
            // If loading throws, the stack trace is printed and the default date and gender stay
            // in place.
            List<UserYunshiBean> all = LitePal.findAll(UserYunshiBean.class);
            if (null != all && !all.isEmpty()) {
                //或者是已设置过的
                UserYunshiBean yunshiBean = all.get(0);
                birthYear = yunshiBean.getYear();
                birthMonth = yunshiBean.getMonth();
                birthDay = yunshiBean.getDay();

                mNameEt.setText(yunshiBean.getName());
                // A stored "男" gives 0. Any other string, including null, gives 1, because equals
                // is called on the literal.
                setGender("男".equals(yunshiBean.getGender()) ? 0 : 1);
                mSaveBt.setText("保存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBirthday.setText(birthYear + "年" + CalendarHelper.formatTwoDigits(birthMonth) + "月" + CalendarHelper.formatTwoDigits(birthDay) + "日");
        // This must be created before updateBirthLabels, which sets fields on lunarCalendar.
        lunarCalendar = new ChineseCalendar(birthYear, birthMonth, birthDay);

        updateBirthLabels();

        AppHelper.trackEvent("ME_INFO_MAIN", "我的_个人信息_主界面");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case com.mm.calendar.R.id.save_bt:
                String name = mNameEt.getText().toString();
                // Only an empty name blocks saving; TextUtils.isEmpty checks length, so a name
                // made only of spaces is accepted.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                // The date string is built without zero padding, in the form year-month-day such
                // as 1985-6-15, and any date later than the current time is rejected.
                if (DateUtil.parseTime("yyyy-MM-dd", birthYear + "-" + birthMonth + "-" + birthDay) > DateUtil.now()) {
                    ToastUtils.showShort("生日时间需在今天之前哦");
                    return;
                }
                // Clearing the table before saving keeps a single stored profile.
                LitePal.deleteAll(UserYunshiBean.class);

                UserYunshiBean userYunshiBean = new UserYunshiBean();
                userYunshiBean.setName(name);
                userYunshiBean.setYear(birthYear);
                userYunshiBean.setMonth(birthMonth);
                userYunshiBean.setDay(birthDay);
                userYunshiBean.setGender(gender == 0 ? "男" : "女");
                // Zodiac and constellation come from the labels filled by updateBirthLabels, so
                // they follow the current birth date.
                userYunshiBean.setSx(mSx.getText().toString());
                userYunshiBean.setXz(mXz.getText().toString());
                if (userYunshiBean.save()) {
                    // Posts a MessageEvent with an empty string so any subscribers can react to
                    // the changed profile.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(""));
                    ToastUtils.showShort("保存成功");
                    new Handler().postDelayed(this::finish, 500);
                } else {
                    ToastUtils.showShort("保存失败");
                }
                break;
            case com.mm.calendar.R.id.ys_set_bt2:
                // Starts from the current instant and replaces only the date fields, so the time
                // of day is kept. The month is reduced by 1 because Calendar months are 0-based.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, birthDay);
                calendar.set(Calendar.MONTH, birthMonth - 1);
                calendar.set(Calendar.YEAR, birthYear);
                showDatePicker(calendar, -1, -1, this::onBirthdayPicked);
                break;
            case com.mm.calendar.R.id.ys_set_bt3:
                // Looks up the current zodiac label in zodiacEnglishNames and uses the result as
                // the animal query value.
                String animal = CalendarHelper.zodiacEnglishNames.get(mSx.getText());
                BrowserActivity.openUrl(context, Constants.cdnBaseUrl + "tools/shengxiaoyunshi2020/index.html?animal=" + animal, "");
                break;
            case com.mm.calendar.R.id.ys_set_bt4:
                // Searches constellationNames from index 1 for an entry equal to the label, and
                // the matching index becomes xzid. For example, a label equal to
                // constellationNames[3] gives xzid=3. If nothing matches, j ends equal to the
                // array length.
                int j = 1;
                for (j = 1; j < CalendarHelper.constellationNames.length; j++)
                    if (CalendarHelper.constellationNames[j].contentEquals(mXz.getText()))
                        break;
                if (j > 0)
                    BrowserActivity.openUrl(context, Constants.cdnBaseUrl + "tools/xingzuo/index.html?xzid=" + j, "");
                break;
            default:
                break;
        }
    }

    /**
     * Copies the picked Gregorian date into the birth fields, converting the month to 1-based,
     * then updates the date text and the derived labels.
     */
    private void onBirthdayPicked(boolean isLunar, Calendar calendar, GregorianLunarCalendarView.CalendarData sec, Dialog dialog) {
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH) + 1;
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        mBirthday.setText(birthYear + "年" + CalendarHelper.formatTwoDigits(birthMonth) + "月" + CalendarHelper.formatTwoDigits(birthDay) + "日");

        updateBirthLabels();
    }

    private void updateBirthLabels() {
        // solarToLunar returns the lunar year, month and day at indexes 0 to 2, and these go into
        // fields 801 to 803.
        int[] lunar = LunarUtil.solarToLunar(birthYear, birthMonth, birthDay);
        // 801~803: 农历年、月、日;808: 生肖
        lunarCalendar.set(801, lunar[0]);
        lunarCalendar.set(802, lunar[1]);
        lunarCalendar.set(803, lunar[2]);

        mSx.setText(lunarCalendar.getChinese(808));
        // The constellation is taken from the Gregorian month and day, not from the lunar date.
        mXz.setText(CalendarHelper.getConstellation(birthMonth, birthDay));
        // The lunar label shows the month and day text only, without the year.
        String lunarStr = lunarCalendar.getChinese(802) + lunarCalendar.getChinese(803);
        mNongli.setText(lunarStr);

        // The keyboard request runs 100 ms later, after every label refresh, including the first
        // one in initData.
        new Handler().postDelayed(this::showKeyboard, 100);
    }

    private void showKeyboard() {
        mNameEt.requestFocus();
        // Places the caret after any existing text so typing adds to the name.
        mNameEt.setSelection(mNameEt.length());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mNameEt,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Sets both the gender field and the switch position, then attaches the gender listener again.
     */
    private void setGender(int g) {
        gender = g;
        mSwitchBt.setSwitchedItem(gender);
        mSwitchBt.setListener(this::onGenderChanged);
    }

    private void onGenderChanged(int g) {
        gender = g;
    }

    /**
     * Opens this screen; it takes no extras because all of its state comes from storage.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YunshiSetActivity.class);
        context.startActivity(intent);
    }
}
