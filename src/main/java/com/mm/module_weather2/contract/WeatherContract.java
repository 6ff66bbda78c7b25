package com.mm.module_weather2.contract;

import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;

/**
 * MVP contract for the weather screen: an abstract presenter typed on WeatherView and
 * WeatherModel, and empty marker interfaces for both.
 */
public interface WeatherContract {
    abstract class WeatherPresenter extends BasePresenter<WeatherView,WeatherModel> {

    }

    interface WeatherModel extends Marker {

    }

    interface WeatherView extends BaseView {

    }
}
