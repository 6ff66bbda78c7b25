/*
 * Loads one page of coin records through the model and hands the result to the view. When
 * subscribed, it passes the loading string to showError and adds the Disposable to disposables. On
 * success the bean goes to onMyCoinRecordLoaded; on failure the error message is shown as a toast.
 */
package com.mm.calendar.presenter;

import com.mm.calendar.R;
import com.mm.calendar.bean.MyCoinRecordBean;
import com.mm.calendar.contract.MyCoinRecordContract;
import com.mm.common.base.ApiObserver;

import io.reactivex.disposables.Disposable;

public class CoinRecordPresenter extends MyCoinRecordContract.MyCoinRecordPresenter {

    public void loadCoinRecords(String page) {
        model.getMyCoinRecord(page).subscribe(new ApiObserver<MyCoinRecordBean>(context, false) {
            @Override
            public void onSubscribe(Disposable d) {
                view.showError(context.getString(R.string.loading));
                disposables.add(d);
            }

            @Override
            protected void onSuccess(MyCoinRecordBean data) {
                view.onMyCoinRecordLoaded(data);
            }

            @Override
            protected void onFailure(String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }
}
