/*
 * Fetches the full list of ZeJiListBean.DataBean from the model, with no parameters, and delivers
 * it to the view. When subscribed, it passes the loading string to showError and stores the
 * Disposable. On success the view is cast to ZeJiListView to call onListLoaded, then hideLoading
 * runs; on failure only a toast appears.
 */
package com.mm.calendar.presenter;

import com.mm.calendar.R;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.calendar.contract.ZeJiListContract;
import com.mm.common.base.ApiObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ZeJiListPresenter extends ZeJiListContract.ZeJiListPresenter {

    public void loadListData() {
        model.getListData().subscribe(new ApiObserver<List<ZeJiListBean.DataBean>>(context, false) {
            @Override
            public void onSubscribe(Disposable d) {
                view.showError(context.getString(R.string.loading));
                disposables.add(d);
            }

            @Override
            protected void onSuccess(List<ZeJiListBean.DataBean> data) {
                ((ZeJiListContract.ZeJiListView)view).onListLoaded(data);
                view.hideLoading();
            }

            @Override
            protected void onFailure(String errorMsg) {
                view.showToast(errorMsg );
            }
        });
    }
}
