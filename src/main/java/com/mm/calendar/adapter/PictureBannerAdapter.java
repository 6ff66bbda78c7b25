/*
 * A banner adapter for operation entries. The banner library inflates item_picture_banner for each
 * page and calls bindData with that page's entry. bindData loads the entry's images address into
 * the page's image view.
 */
package com.mm.calendar.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mm.calendar.R;
import com.mm.common.bean.NativeNewsTreeBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * A banner page per operation entry: its picture, loaded from the entry's images address.
 */
public class PictureBannerAdapter extends BaseBannerAdapter<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_picture_banner;
    }

    @Override
    public void bindData(BaseViewHolder<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> holder,
                         NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO data, int position, int pageSize) {
        ImageView image = holder.findView(R.id.banner_image);
        // Glide.with on the view ties the request to the screen that holds the view, and a reused
        // page's pending load is replaced.
        Glide.with(image).load(data.images).into(image);
    }
}
