package com.mm.module_weather2.contract;

import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;
import com.mm.module_weather2.bean.CaiYWeatherBean;

public interface DataContract {
    /**
     * Reports a fetch result: onSuccess receives the parsed payload, and onFailure takes no
     * details. Empty model and view markers round out the contract.
     */
    interface DataCallback {
        void onSuccess(CaiYWeatherBean.Data weatherData);

        void onFailure();
    }

    interface DataModel extends Marker {
    }

    interface DataView extends BaseView {
    }
}
