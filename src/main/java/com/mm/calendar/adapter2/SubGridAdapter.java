/*
 * Adapts a list of SubBean items to a grid. Each cell shows the item's word and passes a click on
 * that cell to the OnSubItemClickListener with the item. Cells are reused: the cached TextView is
 * kept in a SubItemHolder stored as the view's tag.
 */
package com.mm.calendar.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.bean.ZeJiListBean;

import java.util.List;

public class SubGridAdapter extends BaseAdapter {
    private Context context;
    private List<ZeJiListBean.DataBean.SubBean> subs;
    private OnSubItemClickListener listener;

    public SubGridAdapter(Context context, List<ZeJiListBean.DataBean.SubBean> subBean, OnSubItemClickListener listener) {
        this.context = context;
        this.subs = subBean;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem and getView, which index subs directly, are not
        // asked for any position.
        if (subs != null) {
            return subs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return subs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so a cell's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubItemHolder holder;
        ZeJiListBean.DataBean.SubBean sub = subs.get(position);
        View view;
        // On first use the layout is inflated and its TextView is cached in the tag. A recycled
        // view gets its holder back from the tag instead of looking the view up again.
        if (convertView == null) {
            view = View.inflate(context, R.layout.zeji_gridview_item, null);
            holder = new SubItemHolder();
            holder.textView = view.findViewById(R.id.tv_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SubItemHolder) view.getTag();
        }
        holder.textView.setText(sub.getWord());
        // The listener is set again on every bind, because a recycled view would otherwise keep
        // reporting the item it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(sub);
            }
        });
        return view;
    }

    private static class SubItemHolder {
        private TextView textView;
    }

    public interface OnSubItemClickListener {
        void onClick(ZeJiListBean.DataBean.SubBean subBean);
    }
}
