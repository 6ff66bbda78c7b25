/*
 * Declares an MVP contract whose model returns a list of ZeJiFragmentBean.DataBean as an
 * Observable for given worth, orderBy and sort arguments, and whose view receives that list; the
 * abstract presenter binds the two.
 */
package com.mm.calendar.contract;

import com.mm.calendar.bean.ZeJiFragmentBean;
import com.mm.common.base.BasePresenter;
import com.mm.common.base.BaseView;
import com.mm.common.base.Marker;

import io.reactivex.Observable;

import java.util.List;

public interface ZeJiFragmentContract {

    interface ZeJiFragmentModel2 extends Marker {

        Observable<List<ZeJiFragmentBean.DataBean>> getData(String worth, String orderBy, String sort);

    }

    interface ZeJiFragmentView extends BaseView {

        void onDataLoaded(List<ZeJiFragmentBean.DataBean> beans);
    }

    abstract class ZeJiFragmentPresenter extends BasePresenter<ZeJiFragmentView, ZeJiFragmentModel2> {
    }

}
