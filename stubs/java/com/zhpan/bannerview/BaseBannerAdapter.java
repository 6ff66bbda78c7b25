// Stand-in for zhpan BannerViewPager (com.github.zhpanvip:BannerViewPager), which no registry here serves: makes and fills the view of each banner page.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
