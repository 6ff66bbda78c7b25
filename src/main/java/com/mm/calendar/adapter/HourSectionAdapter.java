/*
 * Lists hour entries in a single unnamed section of the base sectioned adapter and highlights one
 * row as selected. Each row shows the hour name, its time span, the yi and ji text (or "无" when
 * empty), an auspicious or inauspicious badge, and the clash and direction line. A static helper
 * tests whether a moment falls between two others, including ranges that wrap past their end
 * point.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.base.BaseRecyclerAdapter;
import com.mm.calendar.bean.YellowBean3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HourSectionAdapter extends BaseRecyclerAdapter<String, YellowBean3.DataBean.ListBean.HoursBean> {

    /**
     * Row to highlight, compared against the position the base adapter passes to bindViewHolder;
     * it is set only through setHours.
     */
    private int selectedIndex;

    public HourSectionAdapter(Context context) {
        super(context);
    }

    /**
     * Puts every hour under one empty-string key, so the list has one section whose name is "",
     * then hands the map and the name list to the base class.
     */
    public void setHours(List<YellowBean3.DataBean.ListBean.HoursBean> datas, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        LinkedHashMap<String, List<YellowBean3.DataBean.ListBean.HoursBean>> hoursMap = new LinkedHashMap<>();
        List<String> nameList = new ArrayList<>();
        hoursMap.put("", datas);
        nameList.add("");
        setSections(hoursMap, nameList);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HourHolder(inflater.inflate(R.layout.item_list_shichen, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, YellowBean3.DataBean.ListBean.HoursBean data, int position) {
        HourHolder hourHolder = (HourHolder) holder;
        hourHolder.name.setText(data.getShichen() + "时");
        hourHolder.time.setText(data.getShike());
        // Both branches set a background, so a recycled row never keeps the highlight from an
        // earlier binding.
        if (selectedIndex == position) {
            hourHolder.root.setBackgroundResource(R.color.gap_color);
        } else {
            hourHolder.root.setBackgroundResource(R.color.white);
        }
        if (TextUtils.isEmpty(data.getYi())) {
            hourHolder.yi.setText("无");
        } else {
            hourHolder.yi.setText(data.getYi());
        }
        if (TextUtils.isEmpty(data.getJi())) {
            hourHolder.ji.setText("无");
        } else {
            hourHolder.ji.setText(data.getJi());
        }
        // A null value or any text without "吉" gets the xiong drawable, so only an explicit "吉"
        // shows the ji badge.
        if (data.getJixiong() != null && data.getJixiong().contains("吉")) {
            hourHolder.xiongji.setBackgroundResource(R.drawable.ji);
        } else {
            hourHolder.xiongji.setBackgroundResource(R.drawable.xiong);
        }
        // Builds text like "冲" + zodiac + "煞" + direction from two separate fields.
        hourHolder.chongsha.setText("冲" + data.getShengxiao() + "煞" + data.getShafang());
        hourHolder.fushen.setText(data.getCaixi());
    }

    private static class HourHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView time;
        private TextView yi;
        private TextView ji;
        private TextView chongsha;
        private TextView fushen;
        private ImageView xiongji;
        private ViewGroup root;

        private HourHolder(View itemView) {
            super(itemView);
            yi = itemView.findViewById(R.id.yi);
            ji = itemView.findViewById(R.id.ji);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            chongsha = itemView.findViewById(R.id.chongsha);
            fushen = itemView.findViewById(R.id.fushen);
            xiongji = itemView.findViewById(R.id.xiongji);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * Endpoints count as inside. When begin is after end, the range wraps, e.g. begin 23:00 and
     * end 01:00 on the same day with current 00:30: not after end, so true. Otherwise both
     * comparisons are strict, for example 09:00 to 11:00 at 10:00 is true. Full instants are
     * compared, including the date.
     */
    public static boolean isInRange(Date current, Date begin, Date end) {
        if (current.getTime() == begin.getTime() || current.getTime() == end.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(current);

        Calendar endc = Calendar.getInstance();
        endc.setTime(end);

        Calendar beginc = Calendar.getInstance();
        beginc.setTime(begin);

        if (beginc.after(endc)) {
            return !date.after(endc) || !date.before(beginc);
        }

        return date.after(beginc) && date.before(endc);
    }

}
