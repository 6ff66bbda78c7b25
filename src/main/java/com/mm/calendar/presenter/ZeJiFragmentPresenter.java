/*
 * Requests a list of ZeJiFragmentBean.DataBean from the model using type, backId and backType, and
 * delivers it to the view. When subscribed, it passes the loading string to showError and stores
 * the Disposable. On success the view is cast to ZeJiFragmentView to reach onDataLoaded, and
 * loading is then hidden; on failure it only shows a toast.
 */
package com.mm.calendar.presenter;

import com.mm.calendar.R;
import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.calendar.contract.ZeJiFragmentContract;
import com.mm.common.base.ApiObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ZeJiFragmentPresenter extends ZeJiFragmentContract.ZeJiFragmentPresenter {

    public void loadData(String type, String backId, String backType) {
        model.getData(type,backId,backType).subscribe(new ApiObserver<List<ZeJiFragmentBean.DataBean>>(context, false) {
            @Override
            public void onSubscribe(Disposable d) {
                view.showError(context.getString(R.string.loading));
                disposables.add(d);
            }

            @Override
            protected void onSuccess(List<ZeJiFragmentBean.DataBean> data) {
                ((ZeJiFragmentContract.ZeJiFragmentView)view).onDataLoaded(data);
                view.hideLoading();
            }

            @Override
            protected void onFailure(String errorMsg) {
                view.showToast(errorMsg );
            }
        });
    }
}
