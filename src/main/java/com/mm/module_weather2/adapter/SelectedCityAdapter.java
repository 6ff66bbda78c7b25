/*
 * Lists search results as HotCity rows in the item_city_search layout, labelling each with
 * province, name and street joined by underscores. A row whose code is in the caller's set of
 * existing codes is shown in the highlight color, and its tap is blocked with a toast. Other taps
 * report the row's layout position to an optional SelectedCityItemClickListener, which indexes the
 * caller's list.
 */
package com.mm.module_weather2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.common.util.ToastUtils;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.HotCity;

import java.util.List;
import java.util.Set;

public class SelectedCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HotCity> cities;
    private Context context;
    private SelectedCityItemClickListener listener;
    private Set<String> existingNames;
    private Set<String> existingCodes;

    public SelectedCityAdapter(Context context, List<HotCity> cities, Set<String> names, Set<String> codes) {
        this.context = context;
        this.cities = cities;
        this.existingNames = names;
        this.existingCodes = codes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city_search, parent, false);
        return new SelectedCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedCityViewHolder viewHolder = (SelectedCityViewHolder) holder;
        final HotCity bean = cities.get(holder.getLayoutPosition());
        String street = bean.getStreet();
        String name = bean.getName();
        String province = bean.getProvince();
        // The label depends on which parts are present: province "A", name "B" and street "C" give
        // "A_B_C"; with no street it is "A_B"; with neither street nor name it is just "A". A
        // street with an empty name still takes the first branch.
        if (!TextUtils.isEmpty(street)) {
            name = province + "_" + name + "_" + street;
        } else if (!TextUtils.isEmpty(name)) {
            name = province + "_" + name;
        } else {
            name = province;
        }
        viewHolder.nameView.setText(name);
        // Membership is checked by code only, converted with String.valueOf so it can be compared
        // with the string set.
        boolean exsit = existingCodes.contains(String.valueOf(bean.getCode()));
        if (exsit) {
            // Only the text color changes here; the background stays as inflated.
            viewHolder.nameView.setTextColor(Color.parseColor("#FF3898FF"));
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF555555"));
        }

        viewHolder.itemView.setOnClickListener((view) -> {
            // exsit was captured at bind time, so the tap reflects membership as of the row's last
            // bind.
            if (exsit) {
                ToastUtils.showShort("不能重复添加城市");
                return;
            }
            if (listener != null) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });
    }

    public void setListener(SelectedCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    private static class SelectedCityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private SelectedCityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.tv_name);
        }
    }

    public interface SelectedCityItemClickListener {
        void onItemClick(View view, int pos);
    }
}
