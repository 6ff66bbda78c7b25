/*
 * Header row of weekday labels, inflated from a layout with one TextView per day. When a date is
 * selected it moves the selected state from the previously highlighted column to that date's
 * column. When the week start changes it relabels every column and colours labels containing "日"
 * or "六" with the primary colour.
 */
package com.mm.calendar.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.mm.calendar.R;

/**
 * 星期条
 */

public class CustomWeekBar extends WeekBar {
  /**
   * Child index highlighted last; starts at 0 and is cleared before the new column is set.
   */
  private int mPreSelectedIndex;

  public CustomWeekBar(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
    setBackgroundColor(Color.WHITE);
  }

  @Override
  protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    getChildAt(mPreSelectedIndex).setSelected(false);
    int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
    getChildAt(currentSelectedIndex).setSelected(true);
    mPreSelectedIndex = currentSelectedIndex;
  }

/**
 * 周起始变化时刷新星期文字及颜色
 * @param weekStart 每周起始
 */
  @Override
  protected void onWeekStartChange(int weekStart) {
    for (int i = 0; i < getChildCount(); i++) {
      TextView tv = (TextView) getChildAt(i);
      String weekString = getWeekString(i, weekStart);
      // The same lookup feeds both the colour test and the label text.
      if (weekString.contains("日") || weekString.contains("六")) {
        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        tv.setTextColor(getResources().getColor(R.color.color_141414));
      }
      tv.setText(getWeekString(i, weekStart));
    }
  }

  /**
   * Rotates the string array by week start. For 1 the index maps directly; for 2, index 6 wraps to
   * array[0] and index 0 reads array[1]. Any other value shifts back, so index 0 reads array[6]
   * and index 3 reads array[2].
   */
  private String getWeekString(int index, int weekStart) {
    String[] array = getContext().getResources().getStringArray(R.array.week_string_array);
    if (weekStart == 1) {
      return array[index];
    } else if (weekStart == 2) {
      return index == 6 ? array[0] : array[index + 1];
    } else {
      return index == 0 ? array[6] : array[index - 1];
    }
  }

}
