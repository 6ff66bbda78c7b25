/*
 * Offers a fixed grid of eleven popular cities as HotCity objects, each built with display name,
 * province, code and an exist flag. The flag is computed once in the constructor from the caller's
 * sets of already-added codes and names. Existing cities are drawn highlighted and refuse taps
 * with a toast. Other cities are handed, as HotCity objects, to an optional
 * HotCityItemClickListener. Later changes to the sets are not reflected, because the flag is only
 * computed when the adapter is built.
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
import com.mm.module_weather2.bean.HotCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HotCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HotCity> cities = new ArrayList<>();
    private Context context;
    private HotCityItemClickListener listener;
    /**
     * Both sets are read only inside initHotCities and must be non-null and filled before the
     * constructor runs.
     */
    private Set<String> existingNames;
    private Set<String> existingCodes;

    public HotCityAdapter(Context context, Set<String> names, Set<String> codes) {
        this.context = context;
        this.existingNames = names;
        this.existingCodes = codes;
        // Must run after the sets are assigned, because each entry's exist flag reads them.
        initHotCities();
    }

    private void initHotCities() {
        // A city counts as already added when either its code or its display name is in the sets,
        // so this first entry is marked if "110000000000" is among the codes or "北京" among the
        // names. The order of these calls is the order shown in the grid.
        cities.add(new HotCity("北京","北京","110000000000", existingCodes.contains("110000000000") || existingNames.contains("北京")));
        cities.add(new HotCity("上海","上海","310000000000", existingCodes.contains("310000000000") || existingNames.contains("上海")));
        cities.add(new HotCity("广州","广东","440100000000", existingCodes.contains("440100000000") || existingNames.contains("广州")));
        cities.add(new HotCity("深圳","广东","440300000000", existingCodes.contains("440300000000") || existingNames.contains("深圳")));
        cities.add(new HotCity("武汉","湖北","420100000000", existingCodes.contains("420100000000") || existingNames.contains("武汉")));
        cities.add(new HotCity("南京","江苏","320100000000", existingCodes.contains("320100000000") || existingNames.contains("南京")));
        cities.add(new HotCity("杭州","浙江","330100000000", existingCodes.contains("330100000000") || existingNames.contains("杭州")));
        cities.add(new HotCity("重庆","重庆","500000000000", existingCodes.contains("500000000000") || existingNames.contains("重庆")));
        cities.add(new HotCity("成都","四川","510100000000", existingCodes.contains("510100000000") || existingNames.contains("成都")));
        cities.add(new HotCity("西安","陕西","610100000000", existingCodes.contains("610100000000") || existingNames.contains("西安")));
        cities.add(new HotCity("天津","天津","120000000000", existingCodes.contains("120000000000") || existingNames.contains("天津")));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city, parent, false);
        return new HotCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotCityViewHolder viewHolder = (HotCityViewHolder) holder;
        final HotCity bean = cities.get(holder.getLayoutPosition());
        String name = bean.getName();
        viewHolder.nameView.setText(name);
        // Both branches set color and background, so recycled rows never keep another city's
        // highlight.
        if(bean.exist) {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF3898FF"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_selected);
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#FF555555"));
            viewHolder.nameView.setBackgroundResource(AppResources.Drawable2.bg_city_normal);
        }
        // The listener receives the HotCity itself rather than a position, since the list lives
        // only inside this adapter.
        viewHolder.itemView.setOnClickListener((view) -> {
            // Already-added cities stop here with a toast saying a city cannot be added twice, and
            // the listener is not called.
            if (bean.exist) {
                ToastUtils.showShort("不能重复添加城市");
                return;
            }
            if (listener != null) {
                listener.onItemClick(view, bean);
            }
        });
    }

    public void setListener(HotCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    private static class HotCityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private HotCityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.tv_name);
        }
    }

    public interface HotCityItemClickListener {
        void onItemClick(View view, HotCity city);
    }
}
