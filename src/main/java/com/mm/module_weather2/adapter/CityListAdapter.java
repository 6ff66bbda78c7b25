/*
 * Shows a list of CityBean entries, one name per item_city row, and trims a trailing province
 * character from each name before display. Row taps go to an optional CityItemClickListener with
 * the row's layout position at tap time. That position indexes the same list the adapter was
 * given.
 */
package com.mm.module_weather2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.CityBean;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityBean> cities;
    private Context context;
    private CityItemClickListener listener;

    public CityListAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder viewHolder = (CityViewHolder) holder;
        final CityBean bean = cities.get(holder.getLayoutPosition());
        String name =  bean.getName();
        // Drop the trailing "province" character from the displayed name
        if (name.endsWith("省")) {
            // Only the displayed copy changes, and the bean keeps its full name. Exactly one
            // character is removed, so a name made of that character alone becomes an empty label.
            name = name.substring(0, name.length() - 1);
        }
        viewHolder.nameView.setText(name);
        // The position is read when the tap happens, so a click after items shift reports the
        // row's current index; with no listener set the tap is ignored.
        viewHolder.itemView.setOnClickListener((view) -> {

            if (listener != null) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });
    }

    public void setItemClickListener(CityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    private static class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private CityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.tv_name);
        }
    }

    /**
     * Callback for a tapped province row, given the row view and its layout position in the cities
     * list.
     */
    public interface CityItemClickListener {
        void onItemClick(View view, int pos);
    }
}
