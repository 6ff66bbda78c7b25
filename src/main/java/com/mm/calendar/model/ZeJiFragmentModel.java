/*
 * Requests day-selection results for a date range and a yi word. The three values are signed and
 * sent with getZejiFragment, and each response is mapped to its data list before
 * RxSchedulers.ioMain is applied.
 */
package com.mm.calendar.model;

import com.mm.calendar.api.ApiClient;
import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.calendar.contract.ZeJiFragmentContract;
import com.mm.common.base.RxSchedulers;
import com.mm.common.util.ParamSigner;
import com.mm.common.util.ToastUtils;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class ZeJiFragmentModel implements ZeJiFragmentContract.ZeJiFragmentModel2{

    @Override
    public Observable<List<ZeJiFragmentBean.DataBean>> getData(String from_date, String to_date, String yi_word) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from_date", from_date);
        params.put("to_date", to_date);
        params.put("yi_word", yi_word);

        return ApiClient.getInstance().api
                .getZejiFragment(ParamSigner.signParams(params))
                .map(zeJiFragmentBean -> {
                    // A nonzero error code shows the server message as a toast but does not end
                    // the stream; getData() is still passed on.
                    if (zeJiFragmentBean.getError() != 0) {
                        ToastUtils.showShort(zeJiFragmentBean.getMessage());
                    }
                    return zeJiFragmentBean.getData();
                }).compose(RxSchedulers.ioMain());
    }
}
