/*
 * Fetches a user's activity log as a MyCoinRecordBean. It signs a single usertoken parameter,
 * calls getActivityLog through ApiClient, and delivers the result through RxSchedulers.ioMain.
 */
package com.mm.calendar.model;

import com.mm.calendar.api.ApiClient;
import com.mm.calendar.bean.MyCoinRecordBean;
import com.mm.calendar.contract.MyCoinRecordContract;
import com.mm.common.base.RxSchedulers;
import com.mm.common.util.ParamSigner;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class MycoinModel implements MyCoinRecordContract.MyCoinRecordModel{
    @Override
    public Observable<MyCoinRecordBean> getMyCoinRecord(String usertoken) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("usertoken", usertoken);

        return ApiClient.getInstance().api
                .getActivityLog(ParamSigner.signParams(params))
                .compose(RxSchedulers.ioMain());
    }
}
