/*
 * Lists the auspicious days for one activity type between a start date and an end date, with a
 * checkbox that limits the list to weekend days. The launching intent supplies the start date, the
 * type and the info text. The end date is worked out with CalendarUtil.getNextCountDay using a
 * count of 30. Each accepted end date asks the presenter to load data, and onDataLoaded splits the
 * result into the full list and the weekend list, which refreshList shows together with a count.
 * Changing only the start date updates its label without reloading, while an end date not after
 * the start is refused and the previous end is restored.
 */
package com.mm.calendar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.LunarUtil;
import com.mm.calendar.R;
import com.mm.calendar.adapter.ZeJiAdapter;
import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.contract.ZeJiFragmentContract;
import com.mm.calendar.model.ZeJiFragmentModel;
import com.mm.calendar.presenter.ZeJiFragmentPresenter;
import com.mm.common.base.ActivityStack;
import com.mm.calendar.utils.CalendarHelper;
import com.mm.common.util.AppHelper;
import com.mm.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 择吉日页面
 */

public class ZeJiNew2Activity extends BaseActivity<ZeJiFragmentPresenter, ZeJiFragmentModel>
    implements ZeJiFragmentContract.ZeJiFragmentView,
    View.OnClickListener {
  /**
   * Shows the highlighted count line built in refreshList.
   */
  @BindView(R.id.day_count)
  TextView day_count;
  private ZeJiAdapter adapter;

  @BindView(R.id.lv_home)
  ListView mLvHome;
  @BindView(R.id.start_time)
  TextView mStartTime;
  @BindView(R.id.start_time_layout)
  LinearLayout mStartTimeLayout;
  @BindView(R.id.end_time)
  TextView mEndTime;
  @BindView(R.id.end_time_layout)
  LinearLayout mEndTimeLayout;
  @BindView(R.id.checkbox)
  CheckBox mCheckbox;
  @BindView(R.id.info_tv)
  TextView infoTv;

  /**
   * Activity type from the "type" extra. It appears in the title and the count text and is passed
   * to loadData.
   */
  private String type;
  /**
   * Start and end dates use 1-based months.
   */
  private int startYear;
  private int startMonth;
  private int startDay;
  private int endYear;
  private int endMonth;
  private int endDay;
  /**
   * Replaced on each load. weekendData is instead cleared and refilled in place.
   */
  private List<ZeJiFragmentBean.DataBean> allData = new ArrayList<>();
  private List<ZeJiFragmentBean.DataBean> weekendData = new ArrayList<>();
  private String info;
  private int recordId;

  @Override
  public int getLayoutId() {
    return R.layout.activity_zeji_new2;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity is pushed onto ActivityStack here and removed again in finish.
    ActivityStack.getInstance().push(this);
  }

  @Override
  public void finish() {
    super.finish();
    ActivityStack.getInstance().removeActivity(this);
  }

  @Override
  public void initView() {
    // Links the presenter to this view and its model before initData calls loadData.
    presenter.bind(this, model);
  }

  @Override
  public void initData() {
    TextView title = findViewById(R.id.title);
    // Missing int extras become 0 and missing string extras become null.
    recordId = getIntent().getIntExtra("id", 0);

    startYear = getIntent().getIntExtra("year", 0);
    startMonth = getIntent().getIntExtra("month", 0);
    startDay = getIntent().getIntExtra("day", 0);
    type = getIntent().getStringExtra("type");
    info = getIntent().getStringExtra("info");
    title.setCompoundDrawables(null, null, null, null);
    title.setText("宜" + type);
    infoTv.setText(info);
    try {
      // If any step of the initial date setup throws, the trace is printed and the end label and
      // the first load may not happen.
      updateStartDate();
      Calendar counted = CalendarUtil.getNextCountDay(startYear, startMonth, startDay, 30);
      endYear = counted.getYear();
      endMonth = counted.getMonth();
      endDay = counted.getDay();
      // Also starts the first load. If the computed end is not after the start, it shows a toast
      // instead.
      updateEndDate();
    } catch (Exception e) {
      e.printStackTrace();
    }

    mLvHome = findViewById(R.id.lv_home);
    adapter = new ZeJiAdapter(this);
    mLvHome.setAdapter(adapter);

    // Toggling the checkbox only switches which list is shown; it does not reload.
    mCheckbox.setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          refreshList(isChecked);
        });
    AppHelper.trackEvent("HL_ZEJI_MAIN", "黄历_择吉日_主界面");
  }

  private void updateStartDate() {
    int[] lunar = LunarUtil.solarToLunar(startYear, startMonth, startDay);
    // Builds a lunar-mode ChineseCalendar from the converted parts so that 802 and 803 give the
    // lunar month and day text.
    final ChineseCalendar lunarCalendar = new ChineseCalendar(true, lunar[0], lunar[1], lunar[2]);

    // 802、803: 农历月、日
    mStartTime.setText(
        startYear
            + "."
            + CalendarHelper.formatTwoDigits(startMonth)
            + "."
            + CalendarHelper.formatTwoDigits(startDay)
            + " "
            + lunarCalendar.getChinese(802)
            + lunarCalendar.getChinese(803));
  }

  private boolean updateEndDate() {
    // The end must be strictly after the start. On equal or earlier dates the old end label and
    // list stay as they were, and false is returned.
    boolean greater =
        DateUtil.parseTime("yyyy-MM-dd", startYear + "-" + startMonth + "-" + startDay) >= DateUtil.parseTime("yyyy-MM-dd", endYear + "-" + endMonth + "-" + endDay);
    if (greater) {
      ToastUtils.showShort("结束时间必须大于开始时间哦");
      return false;
    }

    int[] lunar = LunarUtil.solarToLunar(endYear, endMonth, endDay);
    final ChineseCalendar lunarCalendar = new ChineseCalendar(true, lunar[0], lunar[1], lunar[2]);

    mEndTime.setText(
        endYear
            + "."
            + CalendarHelper.formatTwoDigits(endMonth)
            + "."
            + CalendarHelper.formatTwoDigits(endDay)
            + " "
            + lunarCalendar.getChinese(802)
            + lunarCalendar.getChinese(803));

    // Dates are sent unpadded in the form year-month-day, together with the type.
    presenter.loadData(
        startYear + "-" + startMonth + "-" + startDay,
        endYear + "-" + endMonth + "-" + endDay,
        type);
    return true;
  }

  public static void start(
      Context context, int year, int month, int day, int recordId, String zeji, String info) {
    Intent intent = new Intent(context, ZeJiNew2Activity.class);
    intent.putExtra("year", year);
    intent.putExtra("month", month);
    intent.putExtra("day", day);
    intent.putExtra("id", recordId);
    intent.putExtra("type", zeji);
    intent.putExtra("info", info);
    context.startActivity(intent);
  }

  @Override
  public void onDataLoaded(List<ZeJiFragmentBean.DataBean> data) {
    // The list passed in is kept by reference, not copied.
    allData = data;
    weekendData.clear();
    for (int i = 0; i < data.size(); i++) {
      ZeJiFragmentBean.DataBean bean = data.get(i);
      // A day is kept for the weekend list when its Gregorian date falls on a weekend.
      if (CalendarUtil.isWeekend(
          bean.getGregorian_year(), bean.getGregorian_month(), bean.getGregorian_day())) {
        weekendData.add(bean);
      }
    }
    // Applies the current checkbox state again so the newly loaded data appears under the same
    // filter.
    refreshList(mCheckbox.isChecked());
  }

  private void refreshList(boolean checked) {
    int count;
    if (checked) {
      adapter.setItems(weekendData);
      count = weekendData.size();
    } else {
      adapter.setItems(allData);
      count = allData.size();
    }
    // The count is wrapped in a font tag so that Html.fromHtml shows it in colour.
    String str = "宜" + type + "的日子共<font color=\"#E04E4B\">" + count + "</font>天";
    day_count.setText(Html.fromHtml(str));
  }

  @Override
  public void showToast(String msg) {
  }

  @Override
  public void showError(String msg) {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  @OnClick({com.mm.calendar.wnl.R.id.back, R.id.start_time_layout, R.id.end_time_layout})
  public void onClick(View v) {
    java.util.Calendar calendar;
    switch (v.getId()) {
      case com.mm.calendar.wnl.R.id.back:
        finish();
        break;
      case R.id.start_time_layout:
        // Copies the start date into a Calendar for the picker, using a 0-based month.
        calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.DAY_OF_MONTH, startDay);
        calendar.set(java.util.Calendar.MONTH, startMonth - 1);
        calendar.set(java.util.Calendar.YEAR, startYear);
        // Clears the inherited datePickerDialog reference before showDatePicker runs.
        datePickerDialog = null;
        showDatePicker(
                calendar,
                -1,
                -1,
                this::onStartDatePicked);
        break;
      case R.id.end_time_layout:
        calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.DAY_OF_MONTH, endDay);
        calendar.set(java.util.Calendar.MONTH, endMonth - 1);
        calendar.set(java.util.Calendar.YEAR, endYear);
        datePickerDialog = null;
        showDatePicker(
                calendar,
                -1,
                -1,
                this::onEndDatePicked);
        break;
      default:
        break;
    }
  }

  /**
   * Updates only the start label; it does not compare against the end date and does not reload the
   * list.
   */
  private void onStartDatePicked(boolean lunar, java.util.Calendar calendar, GregorianLunarCalendarView.CalendarData sec, Dialog dialog) {
    startYear = calendar.get(java.util.Calendar.YEAR);
    startMonth = calendar.get(java.util.Calendar.MONTH) + 1;
    startDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);

    updateStartDate();
  }

  private void onEndDatePicked(boolean lunar, java.util.Calendar calendar, GregorianLunarCalendarView.CalendarData sec, Dialog dialog) {
    // Keeps the previous end date so a refused pick can be undone.
    int oldEndYear = endYear;
    int oldEndMonth = endMonth;
    int oldEndDay = endDay;
    endYear = calendar.get(java.util.Calendar.YEAR);
    endMonth = calendar.get(java.util.Calendar.MONTH) + 1;
    endDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);

    // When updateEndDate refuses the date, the fields are restored, so they match the end label
    // and list that are still shown.
    if (!updateEndDate()) {
      endYear = oldEndYear;
      endMonth = oldEndMonth;
      endDay = oldEndDay;
    }
  }
}
