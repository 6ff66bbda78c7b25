/*
 * Loads the yi word list for day selection. It sends type "yi" and an isfan flag, which is "1"
 * when PrefsHelper.isFanUser() is true and "0" otherwise, signed to getYijiList. It passes on only
 * the response's data list through RxSchedulers.ioMain.
 */
package com.mm.calendar.model;

import com.mm.calendar.api.ApiClient;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.calendar.contract.ZeJiListContract;
import com.mm.common.base.RxSchedulers;
import com.mm.common.util.ParamSigner;
import com.mm.common.util.PrefsHelper;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class ZeJiModel implements ZeJiListContract.ZeJiListModel {

    @Override
    public Observable<List<ZeJiListBean.DataBean>> getListData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "yi");
        params.put("isfan", PrefsHelper.isFanUser()?"1":"0");


        return ApiClient.getInstance().api
                .getYijiList(ParamSigner.signParams(params))
                .map(yiListBean -> yiListBean.getData())
                .compose(RxSchedulers.ioMain());
    }
}
