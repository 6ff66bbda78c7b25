/*
 * Declares the coin-record MVP contract: the model fetches a MyCoinRecordBean for a user id as an
 * Observable, the view takes the loaded bean, and the abstract presenter ties both types together.
 */
package com.mm.calendar.contract;

import com.mm.calendar.bean.MyCoinRecordBean;
import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;

import io.reactivex.Observable;

public interface MyCoinRecordContract {

    interface MyCoinRecordModel extends Marker {
        Observable<MyCoinRecordBean> getMyCoinRecord(String userId);
    }

    interface MyCoinRecordView extends BaseView {
        void onMyCoinRecordLoaded(MyCoinRecordBean myCoinBean);
    }

    abstract class MyCoinRecordPresenter extends BasePresenter<MyCoinRecordView, MyCoinRecordModel> {
    }

}
