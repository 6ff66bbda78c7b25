/*
 * Adapts a list of chosen dates for a ListView, reusing row views through a holder stored in the
 * view's tag. Each row shows the Gregorian month and day, the lunar date, the weekday computed
 * from the year, month and day, the distance from today, the ganzhi line with zodiac, and the
 * zhishen and xingxiu text. Weekend rows use the primary colour. Tapping a row opens ZeJi3Activity
 * for that date.
 */
package com.mm.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.haibin.calendarview.CalendarUtil;
import com.mm.calendar.R;
import com.mm.calendar.activity.ZeJi3Activity;
import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.calendar.utils.CalendarHelper;

import java.util.ArrayList;
import java.util.List;

public class ZeJiAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount and getView work before setItems is called.
     */
    private List<ZeJiFragmentBean.DataBean> items = new ArrayList<>();
    private Activity activity;

    public ZeJiAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<ZeJiFragmentBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZeJiFragmentBean.DataBean item = items.get(position);
        ZeJiHolder zeJiHolder = null;
        // A new view is inflated and its children looked up only when there is no view to reuse.
        // Reused views get their holder back from the tag.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes in
            // item_zejifragment are not applied.
            convertView = View.inflate(activity, R.layout.item_zejifragment, null);
            zeJiHolder = new ZeJiHolder();
            zeJiHolder.time = convertView.findViewById(R.id.time);
            zeJiHolder.day = convertView.findViewById(R.id.day);
            zeJiHolder.week = convertView.findViewById(R.id.week);
            zeJiHolder.dayCount = convertView.findViewById(R.id.day_count);
            zeJiHolder.lunar = convertView.findViewById(R.id.lunar);
            zeJiHolder.ymd = convertView.findViewById(R.id.ymd);
            zeJiHolder.zhishen = convertView.findViewById(R.id.zhishen);
            zeJiHolder.xingxiu = convertView.findViewById(R.id.xingxiu);
            convertView.setTag(zeJiHolder);
        } else {
            zeJiHolder = (ZeJiHolder) convertView.getTag();
        }
        zeJiHolder.time.setText(item.getGregorian_year() + "." + CalendarHelper.formatTwoDigits(item.getGregorian_month()));
        zeJiHolder.day.setText(CalendarHelper.formatTwoDigits(item.getGregorian_day()));
        zeJiHolder.lunar.setText(item.getLunar_month() + item.getLunar_day());
        String weekStr = CalendarUtil.getWeekFormYMD(item.getGregorian_year(), item.getGregorian_month(), item.getGregorian_day());
        zeJiHolder.week.setText(weekStr);
        // days 0 shows "今天". Any other value is the number followed by the tianhou string, e.g. 3
        // becomes "3" plus that text.
        zeJiHolder.dayCount.setText(item.getDays() == 0 ? "今天" : item.getDays() + activity.getString(R.string.tianhou));
        zeJiHolder.ymd.setText(item.getGzy() + " " + item.getGzm() + " " + item.getGzd() + " [属" + item.getShengxiao() + "]");
        zeJiHolder.zhishen.setText("值神: " + item.getZhishen() + "  十二神: " + item.getShiershen());
        zeJiHolder.xingxiu.setText("星宿: " + item.getXinxiu());

        // Weekend detection compares against the literal names "星期六" and "星期日", so it relies on
        // getWeekFormYMD returning exactly those strings.
        if ("星期六".equals(weekStr) || "星期日".equals(weekStr)) {
            // Both branches set all three colours, because reused rows would otherwise keep the
            // weekend colour.
            zeJiHolder.time.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            zeJiHolder.day.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            zeJiHolder.week.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            zeJiHolder.time.setTextColor(activity.getResources().getColor(R.color.color_282828));
            zeJiHolder.day.setTextColor(activity.getResources().getColor(R.color.color_282828));
            zeJiHolder.week.setTextColor(activity.getResources().getColor(R.color.color_282828));
        }

        // The listener is set again on every call because reused views would otherwise open the
        // date of an earlier item.
        convertView.setOnClickListener(v -> this.openZeJiDetail(item, v));

        return convertView;
    }

    private void openZeJiDetail(ZeJiFragmentBean.DataBean item, View v) {
        ZeJi3Activity.Companion.launch(activity, item.getGregorian_year(), item.getGregorian_month(), item.getGregorian_day());
    }

    /**
     * Caches the eight TextViews looked up once per inflated row, held in the view's tag.
     */
    private static class ZeJiHolder {

        private TextView time;
        private TextView day;
        private TextView week;
        private TextView dayCount;
        private TextView lunar;
        private TextView ymd;
        private TextView zhishen;
        private TextView xingxiu;

    }
}
