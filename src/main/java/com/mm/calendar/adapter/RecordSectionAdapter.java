/*
 * Shows coin or withdrawal records in one unnamed section of the base sectioned adapter. Each row
 * shows the status text, the time formatted from a seconds timestamp, and the amount followed by
 * "元".
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.base.BaseRecyclerAdapter;
import com.mm.calendar.bean.WdRecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class RecordSectionAdapter extends BaseRecyclerAdapter<String, WdRecordBean.DataBean> {

    public RecordSectionAdapter(Context context) {
        super(context);
    }

    /**
     * Every record goes under one empty-string key, giving a single section named "".
     */
    public void setRecords(List<WdRecordBean.DataBean> datas) {
        LinkedHashMap<String, List<WdRecordBean.DataBean>> recordMap = new LinkedHashMap<>();
        List<String> nameList = new ArrayList<>();
        recordMap.put("", datas);
        nameList.add("");
        setSections(recordMap, nameList);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(inflater.inflate(R.layout.item_list_coinrecord, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, WdRecordBean.DataBean data, int position) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.name.setText(data.getStatus_explain());
        // addtime is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, because a value like 1,700,000,000 seconds times 1000 is beyond int range.
        recordHolder.time.setText(formatTime(new Date(data.getAddtime() * 1000L)));
        recordHolder.count.setText(data.getRmb() + "元");
    }

    /**
     * A new formatter is made on each call and uses the device's default time zone and locale. The
     * output looks like "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView time;
        private TextView state;
        private TextView count;

        private RecordHolder(View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.state);
            count = itemView.findViewById(R.id.count);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }
}
