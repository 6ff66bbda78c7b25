/*
 * Builds one row per forecast day from a Daily bean, showing a day label, day-to-night weather
 * text, an icon, a temperature range and the date. The first five rows go directly into this
 * vertical layout. Later rows go into a nested layout that is hidden and appended last, and
 * switchLastTenDataVisible shows or hides it. updateData rebuilds everything on each call.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.Weather.Daily;
import com.mm.module_weather2.bean.Weather.Skycon;
import com.mm.module_weather2.bean.Weather.Skycon_08h_20h;
import com.mm.module_weather2.bean.Weather.Skycon_20h_32h;
import com.mm.module_weather2.bean.Weather.Temperature;
import com.mm.module_weather2.bean.Weather.Wind;
import com.mm.module_weather2.util.DateUtil;
import com.mm.module_weather2.util.WeatherHelper;

import java.util.List;

public class ForecastListView extends LinearLayout {

    /**
     * Created only by the (Context, AttributeSet) constructor, which is the one used when the view
     * is inflated from XML.
     */
    private LinearLayout lastTenLinearLayout;

    public ForecastListView(Context context) {
        super(context);
    }

    public ForecastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastTenLinearLayout = new LinearLayout(context);
        lastTenLinearLayout.setOrientation(VERTICAL);
    }

    public ForecastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换后面几天数据的显示状态
     *
     * @return 切换前是否可见
     */
    public boolean switchLastTenDataVisible() {
        // Returns the state before the toggle: true means the extra days were showing and are now
        // hidden.
        boolean isVisible = lastTenLinearLayout.getVisibility() == VISIBLE;
        lastTenLinearLayout.setVisibility(isVisible ? GONE : VISIBLE);
        return isVisible;
    }

    public void updateData(Daily daily) {
        try {
            this.removeAllViews();
            // Both containers are cleared first, so repeated calls replace the rows rather than
            // append to them.
            lastTenLinearLayout.removeAllViews();
            List<Temperature> temperature = daily.getTemperature();
            List<Skycon> skycon = daily.getSkycon();
            List<Skycon_08h_20h> skycon_08h_20h = daily.getSkycon_08h_20h();
            List<Skycon_20h_32h> skycon_20h_32h = daily.getSkycon_20h_32h();
            List<Wind> wind = daily.getWind();
            // The temperature list's size sets the row count and every other list is read at the
            // same i; a shorter list throws, the catch prints it, the rows built so far stay, and
            // the hidden group is not re-added.
            for (int i = 0; i < temperature.size(); i++) {
                Temperature temperature1 = temperature.get(i);
                Wind wind1 = wind.get(i);
                View view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.forecastItem, null);
                ((TextView) view.findViewById(AppResources.Ids.dayTv)).setText(DateUtil.getDayLabel(temperature.get(i).getDateYMD()));
                TextView detailTv = view.findViewById(AppResources.Ids.weatherTv);
                // The text joins the daytime (08h-20h) and night (20h-32h) sky conditions, while
                // the icon uses the whole-day skycon.
                detailTv.setText(WeatherHelper.joinWithTransfer(WeatherHelper.getWeatherText(skycon_08h_20h.get(i).getValue()),
                        WeatherHelper.getWeatherText(skycon_20h_32h.get(i).getValue())));
                ImageView iconIv = view.findViewById(AppResources.Ids.weatherIv);
                iconIv.setImageResource(WeatherHelper.getWeatherIconRes(skycon.get(i).getValue()));
                TextView temperatureTv = view.findViewById(AppResources.Ids.temperatureTv);
                temperatureTv.setText(temperature1.getMin() + "°~" + temperature1.getMax() + "°");
                ((TextView) view.findViewById(AppResources.Ids.dateTv)).setText(temperature1.getDate());
                // Indices 0 to 4 are always shown; for example, with 15 days five rows are visible
                // and ten sit in the collapsed group.
                if (i > 4) {
                    lastTenLinearLayout.addView(view);
                } else {
                    this.addView(view);
                }
            }
            // Each rebuild starts collapsed, whatever the previous toggle state was.
            lastTenLinearLayout.setVisibility(GONE);
            this.addView(lastTenLinearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
