/*
 * A grid adapter over the caller's list of health topics. It keeps that list and reads it on each
 * call. Each cell is a single TextView showing the topic's title, and a tap passes the cell's
 * position to the listener.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.bean.HealthItemBean;

import java.util.List;

/**
 * A grid of health topics, one title per cell; a tap reports the cell's position.
 */
public class HealthItemAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<HealthItemBean> items;
    private final OnItemClickListener listener;

    public HealthItemAdapter(Context context, List<HealthItemBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of zeji_gridview_item must itself be a TextView; any other root fails this
        // cast. A recycled cell is reused as it is.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zeji_gridview_item, parent, false));
        cell.setText(items.get(position).getTitle());
        // The listener is set again on each bind, so a reused cell reports its new position; a
        // null listener would throw on the first tap.
        cell.setOnClickListener(v -> listener.onItemClick(position));
        return cell;
    }
}
