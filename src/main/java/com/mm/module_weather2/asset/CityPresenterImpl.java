/*
 * Concrete, member-less subclass of CityContract.CityPresenter, so that abstract presenter can be
 * instantiated.
 */
package com.mm.module_weather2.asset;

import com.mm.module_weather2.contract.CityContract;

public class CityPresenterImpl extends CityContract.CityPresenter {
}
