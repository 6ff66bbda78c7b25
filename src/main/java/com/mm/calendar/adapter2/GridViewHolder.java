/*
 * Wraps a MyGridView row. Each update builds a new SubGridAdapter from the given sub list and
 * click listener and sets it on the grid. The column count and the spacing values are kept from
 * the constructor.
 */
package com.mm.calendar.adapter2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.calendar.view.MyGridView;

import java.util.List;

public class GridViewHolder extends RecyclerView.ViewHolder {
    private MyGridView gridView;
    private int columnCount;
    private int horizontalSpacing;
    private int verticalSpacing;

    private SubGridAdapter adapter;
    Context context;

    public GridViewHolder(Context context, View itemView, int columnCount, int horizontalSpacing, int verticalSpacing) {
        super(itemView);
        this.context = context;
        this.columnCount = columnCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;

        gridView = itemView.findViewById(R.id.gridView);
    }

    /**
     * A new adapter on every call means a recycled holder shows only the list passed now, never
     * the one from its previous bind.
     */
    public void update(List<ZeJiListBean.DataBean.SubBean> subBean, SubGridAdapter.OnSubItemClickListener listener) {
        adapter = new SubGridAdapter(context, subBean,listener);
        gridView.setAdapter(adapter);

    }


}
