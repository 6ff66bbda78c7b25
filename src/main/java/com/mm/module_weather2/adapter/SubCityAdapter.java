/*
 * Shows sub-city entries (CityBean.SubChildren) in item_city rows, marking an entry as already
 * added when its code, converted to a string, or its name is in the caller's sets. Marked entries
 * are highlighted and their taps stop with a toast. Other taps pass the row's layout position to
 * an optional SubCityItemClickListener. Membership is recomputed on every bind, so updating the
 * sets and notifying the adapter refreshes the marks.
 */
package com.mm.module_weather2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.common.util.ToastUtils;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.CityBean;

import java.util.List;
import java.util.Set;

public class SubCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityBean.SubChildren> subCities;
    private Context context;
    private SubCityItemClickListener listener;
    private Set<String> existingNames;
    private Set<String> existingCodes;

    public SubCityAdapter(Context context, List<CityBean.SubChildren> subCities, Set<String> names, Set<String> codes) {
        this.context = context;
        this.subCities = subCities;
        this.existingNames = names;
        this.existingCodes = codes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city, parent, false);
        return new SubCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubCityViewHolder viewHolder = (SubCityViewHolder) holder;
        final CityBean.SubChildren bean = subCities.get(holder.getLayoutPosition());
        String name =  bean.getName();
        viewHolder.nameView.setText(name);
        // Either a code match or a name match is enough, so an entry whose code is new but whose
        // name is already present is still treated as added.
        boolean exist = existingCodes.contains(String.valueOf(bean.getCode())) || existingNames.contains(name);
        // exist is captured by the lambda, so the tap uses the value from this bind; with no
        // listener set, a tap on a new entry does nothing.
        viewHolder.itemView.setOnClickListener((view) -> {
            if (exist) {
                ToastUtils.showShort("不能重复添加城市");
                return;
            }
            if (listener != null) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });

        // Both branches set color and background, so a recycled row does not keep a previous
        // entry's highlight.
        if(exist) {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF3898FF"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_selected);
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF555555"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_normal);
        }
    }

    public void setListener(SubCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return subCities.size();
    }

    private static class SubCityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private SubCityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.tv_name);
        }
    }

    /**
     * Callback for a tapped, not yet added entry, given the row view and its layout position in
     * subCities.
     */
    public interface SubCityItemClickListener {
        void onItemClick(View view, int pos);
    }
}
