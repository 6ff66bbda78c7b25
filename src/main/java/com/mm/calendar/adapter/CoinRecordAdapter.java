/*
 * Shows the coin records in one flat list on top of BaseRecyclerAdapter. The records go in as a
 * single section, so positions follow the records' own order. Each row finds its four text views
 * on every bind and fills them from the record, with a sign added to the coins.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.base.BaseRecyclerAdapter;
import com.mm.calendar.bean.MyCoinRecordBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Lists the coin record: what, when, income or spending, and the coins. */
public class CoinRecordAdapter extends BaseRecyclerAdapter<String, MyCoinRecordBean.DataBean> {

    public CoinRecordAdapter(Context context) {
        super(context);
    }

    /** A null list shows nothing. */
    public void setData(List<MyCoinRecordBean.DataBean> records) {
        LinkedHashMap<String, List<MyCoinRecordBean.DataBean>> sections = new LinkedHashMap<>();
        // The map key and the one entry of names must be the same value, or setSections finds no
        // section and the list stays empty. A null list becomes an empty section, which clears the
        // rows.
        sections.put("", records == null ? new ArrayList<>() : records);
        List<String> names = new ArrayList<>();
        names.add("");
        setSections(sections, names);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row; it caches no views.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_coinrecord, parent, false)) {
        };
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, MyCoinRecordBean.DataBean item, int position) {
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.name)).setText(item.getName());
        ((TextView) v.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) v.findViewById(R.id.state)).setText(item.getState());
        // Scores without a leading minus get a plus: "50" shows as "+50", "-20" stays "-20", and a
        // null score is set as null.
        String score = item.getScore();
        ((TextView) v.findViewById(R.id.count)).setText(score != null && !score.startsWith("-") ? "+" + score : score);
    }
}
