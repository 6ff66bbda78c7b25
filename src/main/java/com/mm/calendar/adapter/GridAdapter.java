/*
 * A ListView-style adapter over the operation entries it is given. It keeps the caller's list
 * itself, so getCount and getView read the list as it is at that moment. Each cell shows the
 * entry's name and its picture loaded by Glide, and reports taps by position to the listener.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.calendar.R;
import com.mm.common.bean.NativeNewsTreeBean;

import java.util.List;

/**
 * The grid of an operation block: each entry's picture and name; a tap reports its position.
 */
public class GridAdapter extends BaseAdapter {

    public interface OnGridItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> items;
    private final OnGridItemClickListener listener;

    public GridAdapter(Context context, List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> items, OnGridItemClickListener listener) {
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
        // A recycled convertView is filled again instead of inflating a new cell.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_grid_sub, parent, false);
        NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_item)).setText(item.getAppname());
        // Glide cancels the load still pending on a reused ImageView, so a recycled cell does not
        // end up with the previous entry's picture.
        Glide.with(context).load(item.images).into((ImageView) view.findViewById(R.id.iv));
        // The click listener is set again on every getView, so a reused cell reports its current
        // position. The listener is called unconditionally and must not be null.
        view.setOnClickListener(v -> listener.onItemClick(position));
        return view;
    }
}
