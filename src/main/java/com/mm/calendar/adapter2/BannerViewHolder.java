/*
 * Binds one row of ZeJiListBean data: it sets the row title, shows a picture banner on the first
 * row, and creates a native ad on the third row. The banner pages come from the sub-type's sub
 * data, and tapping a page opens that entry's URL in BrowserActivity through openSubItem. The same
 * holder can be bound again, so each call to update resets the banner section and replaces any
 * earlier ad. stopAd lets the owner destroy the current ad. Any exception thrown while binding is
 * caught and printed, so a failure leaves the row partly bound instead of crashing.
 */
package com.mm.calendar.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.adapter.PictureBannerAdapter;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.common.bean.NativeNewsTreeBean;
import com.mm.common.util.Constants;
import com.mm.common.util.DimenUtils;
import com.mm.common.util.NativeAdHolder;
import com.mm.common.util.PrefsHelper;
import com.zhpan.bannerview.BannerViewPager;

public class BannerViewHolder extends RecyclerView.ViewHolder  {

    private ViewGroup topContainer;
    private BannerViewPager bannerPager;

    private ViewGroup adContainer;
    private NativeAdHolder adHelper;

    private TextView titleView;

    private ImageView iconView;



    /**
     * Supplies both the banner pages and the lookup table for openSubItem, so page indexes match
     * positions in getSub_datas().
     */
    private NativeNewsTreeBean.DataDTO.SubTypesDTO subType;
    private View bannerLine;


    private Activity activity;

    public BannerViewHolder(Activity activity, View itemView,NativeNewsTreeBean.DataDTO.SubTypesDTO subType) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_banner_lay);
        bannerLine = itemView.findViewById(R.id.banner_line);
        this.titleView = itemView.findViewById(R.id.title);

        this.iconView = itemView.findViewById(R.id.iv);

        topContainer = itemView.findViewById(R.id.top_bg);
        // This pager id comes from com.mm.calendar.wnl.R, unlike the other ids, which come from
        // com.mm.calendar.R.
        bannerPager = itemView.findViewById(com.mm.calendar.wnl.R.id.bannerViewPager);
        this.subType = subType;
        this.activity = activity;

    }

    public void update(ZeJiListBean.DataBean data, int position) {
        titleView.setText(data.getName());
        try {
            // The banner is only shown on the first item while its hint flag is unset
            if (position == 0 && subType != null && subType.getSub_datas() != null && !PrefsHelper.getBoolean(Constants.yunshiHintKey,false)) {
                topContainer.setVisibility(View.VISIBLE);

                // Stops any loop left from an earlier bind before the pager is set up again.
                bannerPager.stopLoop();
                // Auto-play is off, but looping is on, so the user can swipe past the last page
                // back to the first. The list given to create is the same one openSubItem indexes
                // into.
                bannerPager.setAutoPlay(false)
                        .setIndicatorStyle(4)
                        .setCanLoop(true)
                        .setIndicatorSliderRadius(DimenUtils.dpToPx(4.0f))
                        .setIndicatorSliderColor(Color.parseColor("#ffffff"),Color.parseColor("#8C6C6D72"))
                        .setIndicatorSlideMode(4)
                        .setOnPageClickListener(index -> openSubItem(index))
                        .setAdapter(new PictureBannerAdapter())
                        .create(subType.getSub_datas());

            } else {
                // The holder may be recycled from the first row, so the banner has to be hidden
                // again for every other case.
                topContainer.setVisibility(View.GONE);
            }

            if (position == 2) {
                // A new NativeAdHolder is made each time position 2 is bound; the previous one is
                // destroyed first and adHelper keeps only the latest one.
                if (adHelper != null) {
                    adHelper.destroy();
                }
                adHelper = new NativeAdHolder(activity, adContainer, bannerLine, "YOUR_PLACEMENT_ID", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * The index is the banner page that was tapped. subType is non-null here because the click
     * listener is only set once that check has passed.
     */
    private void openSubItem(int position) {
        NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO subDatasDTO = subType.getSub_datas().get(position);
        BrowserActivity.openUrl(activity, subDatasDTO.getUrl(), subDatasDTO.getAppname());
    }

    /**
     * Does nothing if no third-row bind has happened yet. adHelper stays set after destroy.
     */
    public void stopAd() {
        if (adHelper != null) {
            adHelper.destroy();
        }
    }



}
