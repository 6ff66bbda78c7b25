/*
 * Binds a list of CityBean.Children to rows inflated from the shared item_city layout, showing
 * each child's name and styling it as selected or normal from its checked flag. Taps go to an
 * optional CityChildItemClickListener with the row's layout position at tap time. The caller owns
 * both the list and the checked flags, so it must notify the adapter after changing them for the
 * styling to refresh.
 */
package com.mm.module_weather2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.CityBean;

import java.util.List;

public class CityChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityBean.Children> children;
    private Context context;
    private CityChildItemClickListener listener;

    public CityChildAdapter(Context context, List<CityBean.Children> children) {
        this.context = context;
        this.children = children;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city, parent, false);
        return new CityChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityChildViewHolder viewHolder = (CityChildViewHolder) holder;
        // The item is read by the holder's layout position rather than the position argument;
        // during a normal bind both point at the same row.
        final CityBean.Children child = children.get(holder.getLayoutPosition());

        viewHolder.nameView.setText(child.getName());
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still gets clicks; with no listener the tap does nothing.
        viewHolder.itemView.setOnClickListener((view) -> {

            if (listener != null) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });

        // Both branches set color and background, so a recycled row that showed a checked child
        // loses its highlight when rebound to an unchecked one.
        if(child.isChecked()) {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF3898FF"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_selected);
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF555555"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_normal);
        }
    }

    public void setItemClickListener(CityChildItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    private static class CityChildViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private CityChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.tv_name);
        }
    }

    /**
     * Receives the tapped row view and its layout position, which the caller uses to index its own
     * children list.
     */
    public interface CityChildItemClickListener {
        void onItemClick(View view, int pos);
    }
}
