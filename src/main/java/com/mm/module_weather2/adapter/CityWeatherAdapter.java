/*
 * Lists saved cities in swipeable rows with temperature and weather icon, marking the located city
 * with a location drawable after its name. Tapping a row's content reports its position to a
 * WeatherItemListener. The revealed delete button removes the city from the shared weathers list,
 * clears its cache through WeatherHelper and refreshes the rows. It then posts a RemoveCity event
 * on the default EventBus. The last remaining city cannot be deleted, and deleting the located
 * city also calls onLocatedCityRemoved.
 */
package com.mm.module_weather2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mm.common.util.ToastUtils;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.CityWeather;
import com.mm.module_weather2.bean.RemoveCity;
import com.mm.module_weather2.util.WeatherHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CityWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CityWeather> weathers;
    private Context context;
    private String currentCityCode;
    private String selectedCode = "";
    private WeatherItemListener listener;

    public CityWeatherAdapter(Context context, List<CityWeather> weathers, String currentCityCode) {
        this.context = context;
        this.weathers = weathers;
        this.currentCityCode = currentCityCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.item_city_weather, parent, false);
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherViewHolder viewHolder = (WeatherViewHolder)holder;
        final CityWeather weather = weathers.get(holder.getLayoutPosition());
        String city = weather.getCity();
        viewHolder.contentView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });
        // This icon is hidden on every bind; the located marker is drawn through the city text's
        // compound drawable instead.
        viewHolder.locatedIcon.setVisibility(View.GONE);
        String street = weather.getStreet();
        String code = weather.getCode();
        // The street is appended only when present and different from the city, so city "X" with
        // street "Y" becomes "X Y" before WeatherHelper.getCityName formats it, while a street
        // equal to the city is not repeated.
        if (!TextUtils.isEmpty(street) && !city.equals(street)) {
            city += " " + street;
        }
        city = WeatherHelper.getCityName(city);
        // Codes ending in "located" mark the city found by location
        if (weather.getCode() != null && weather.getCode().endsWith("located")) {
            viewHolder.cityView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(AppResources.Drawable2.ic_location), null);
            // The trailing space keeps the name from touching the right-side location drawable.
            viewHolder.cityView.setText(city + " ");
        } else {
            // Clearing drawables matters because a recycled row may still carry the located icon
            // from an earlier bind.
            viewHolder.cityView.setCompoundDrawables(null, null, null, null);
            viewHolder.cityView.setText(city);
        }

        viewHolder.tempView.setText(weather.getTemperature());
        viewHolder.iconView.setImageResource(WeatherHelper.getWeatherIconRes(weather.getWeather()));

        viewHolder.deleteView.setOnClickListener((view) -> {
            // With a single city left, the tap only closes the swipe menu and shows a toast saying
            // at least one city must stay, so the list never becomes empty through this button.
            if (weathers.size() == 1) {
                viewHolder.swipeLayout.smoothClose();
                ToastUtils.showShort("至少保留一个城市");
                return;
            }
            // Resets selectedCode when the deleted row's code is the one stored there.
            if (!TextUtils.isEmpty(selectedCode) && code != null && code.equals(selectedCode)) {
                selectedCode = "";
            }

            viewHolder.swipeLayout.quickClose();
            WeatherHelper.clearCache(context, weather.getCode());
            // The index is the holder's layout position at tap time, so it reflects any earlier
            // deletions in the same list.
            weathers.remove(holder.getLayoutPosition());
            // With more than eight cities left, only the removed row is animated out; with eight
            // or fewer, the whole list is rebound.
            if (weathers.size() > 8) {
                notifyItemRemoved(holder.getLayoutPosition());
            } else {
                notifyDataSetChanged();
            }
            // Posted after the local list update and carries the deleted code, so subscribers
            // elsewhere can drop the same city.
            EventBus.getDefault().post(new RemoveCity(weather.getCode()));

            // code was captured at bind time from the same weather, so this checks the deleted
            // city's code.
            if (code != null && code.endsWith("located")) {
                listener.onLocatedCityRemoved(true);
            }
        });
    }

    public void setListener(WeatherItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return weathers.size();
    }

    private static class WeatherViewHolder extends RecyclerView.ViewHolder {
        private TextView cityView;
        private ImageView iconView;
        private TextView tempView;
        private TextView deleteView;
        private SwipeMenuLayout swipeLayout;
        private View contentView;
        private ImageView locatedIcon;
        private WeatherViewHolder(View itemView) {
            super(itemView);
            cityView = itemView.findViewById(AppResources.Ids.tv_city);
            iconView = itemView.findViewById(AppResources.Ids.iv_weather);
            tempView = itemView.findViewById(AppResources.Ids.tv_temperature);
            deleteView = itemView.findViewById(AppResources.Ids.tv_delete);
            swipeLayout = itemView.findViewById(AppResources.Ids.swipe_layout);
            contentView = itemView.findViewById(AppResources.Ids.layout_content);
            locatedIcon = itemView.findViewById(AppResources.Ids.iv_located);
        }
    }

    /**
     * onItemClick gets the tapped content view and the row's layout position, and
     * onLocatedCityRemoved is called with true after the located city is deleted.
     */
    public interface WeatherItemListener {
        void onItemClick(View view, int pos);
        void onLocatedCityRemoved(boolean removed);
    }
}
