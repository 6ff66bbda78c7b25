/*
 * Declares an MVP contract for a list screen: the model emits a list of ZeJiListBean.DataBean as
 * an Observable without arguments, the view receives it through onListLoaded, and the abstract
 * presenter binds both.
 */
package com.mm.calendar.contract;

import com.mm.calendar.bean.ZeJiListBean;
import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;

import io.reactivex.Observable;

import java.util.List;

public interface ZeJiListContract {

    interface ZeJiListModel extends Marker {

        Observable<List<ZeJiListBean.DataBean>> getListData();

    }

    interface ZeJiListView extends BaseView {

        void onListLoaded(List<ZeJiListBean.DataBean> beans);

    }

    abstract class ZeJiListPresenter extends BasePresenter<ZeJiListContract.ZeJiListView, ZeJiListContract.ZeJiListModel> {
    }

}
