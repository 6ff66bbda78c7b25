/*
 * Shows each hour as its name plus "吉" or "凶" in a quick-adapter list. When binding a row, it
 * checks whether the current clock time falls inside the row's "start-end" span. If so, it colours
 * the name and sends a "当前时辰" line to the listener. Otherwise it uses the normal colour.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mm.calendar.R;
import com.mm.calendar.bean.YellowBean3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShichenAdapter extends BaseQuickAdapter<YellowBean3.DataBean.ListBean.HoursBean, BaseViewHolder> {

    private Context context;
    private ShichenListener listener;

    public interface ShichenListener {
        void getCurrentShichen(String shichen);
    }

    public ShichenAdapter(Context context, List<YellowBean3.DataBean.ListBean.HoursBean> data, ShichenListener listener) {
        super(R.layout.item_shichen, data);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, YellowBean3.DataBean.ListBean.HoursBean item) {
        TextView name = helper.getView(R.id.name);
        // A null or non-"吉" value is labelled "凶".
        if (item.getJixiong() != null && item.getJixiong().contains("吉")) {
            name.setText(item.getShichen() + "吉");
        } else {
            name.setText(item.getShichen() + "凶");
        }
        try {
            // shike must look like "HH:mm-HH:mm". A missing half or bad text throws, the exception
            // is caught and logged, and that row's colour is not set.
            boolean isCurrent = isNowInTimeRange(item.getShike().split("-"));
            if (isCurrent) {
                name.setTextColor(getContext().getResources().getColor(R.color.color_e25745));
                String currentShichenText = "当前时辰：" + item.getShichen() + "时（" + item.getShike() + "）";
                // Runs each time the current row is bound, so the listener can be called many
                // times as rows scroll back into view.
                listener.getCurrentShichen(currentShichenText);
            } else {
                name.setTextColor(getContext().getResources().getColor(R.color.color_282828));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formatting now to HH:mm and parsing it back puts now, start and end on the same epoch day,
     * so only hour and minute are compared. Endpoints count as inside. For "23:00-01:00" at 00:30,
     * begin is after end, and 00:30 is not after 01:00, so the result is true.
     */
    public static boolean isNowInTimeRange(String[] timePeriod) throws Exception {
        // 获取当前时间，格式为 HH:mm
        Date now = new SimpleDateFormat("HH:mm").parse(new SimpleDateFormat("HH:mm").format(new Date()));
        Date startTime = new SimpleDateFormat("HH:mm").parse(timePeriod[0]);
        Date endTime = new SimpleDateFormat("HH:mm").parse(timePeriod[1]);

        // 如果当前时间等于开始或结束时间，返回true
        if (now.getTime() == startTime.getTime() || now.getTime() == endTime.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(now);

        // 设置开始和结束时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // 如果开始时间在结束时间之后，处理跨午夜的情况
        if (begin.after(end)) {
            // 检查时间是否不晚于结束时间或不早于开始时间（跨越午夜）
            return !date.after(end) || !date.before(begin);
        }

        // 检查当前时间是否在开始和结束时间之间
        return date.after(begin) && date.before(end);
    }

}
