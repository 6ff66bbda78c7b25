/*
 * MVP contract for the city screen: an abstract presenter bound to BasePresenter<CityView,
 * CityModel>, and empty view and model types.
 */
package com.mm.module_weather2.contract;

import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;

public interface CityContract {
    abstract class CityPresenter extends BasePresenter<CityView,CityModel>{

    }


    interface CityView extends BaseView{

    }

    interface CityModel extends Marker{

    }
}
