/*
 * A single-page ViewPager that shows eight life-index tiles in two rows of four, plus an optional
 * row of up to four ad tiles. setData inflates a fresh page, builds the tiles, sets the pager
 * height (154dp without ads, 224dp with them) and installs a one-page CityPagerAdapter. Tapping an
 * index tile opens a shared popup above its row with that index's detail, sized to the text and
 * pointing at the tile with a triangle. Tapping an ad tile posts a string on the default EventBus.
 * addAds can also be called later to fill the ad row of the current page.
 */
package com.mm.module_weather2.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mm.common.bean.NativeNewsTreeBean;
import com.mm.common.util.AppHelper;
import com.mm.common.util.DimenUtils;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.adapter.CityPagerAdapter;
import com.mm.module_weather2.bean.LifeIndex;
import com.mm.module_weather2.util.DensityUtil;
import com.mm.module_weather2.util.TextHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeServicesViewPager extends ViewPager {
    private TextView mPopupViewContentTv;
    private ImageView mTriangleIv;
    /**
     * Built once in the (Context, AttributeSet) constructor and shared by all index tiles; each
     * tap rewrites its text, width and triangle offset.
     */
    private PopupWindow mPopupWindow;

    public LifeServicesViewPager(Context context) {
        super(context);
    }


    public LifeServicesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.lifeServicePopup, null);
        mPopupViewContentTv = view.findViewById(AppResources.Ids.popupContentTv);
        mTriangleIv = view.findViewById(AppResources.Ids.triangleIv);
        // Measuring with unspecified specs gives the triangle image a measured height, which the
        // click handler later uses to lift the popup above the row.
        view.measure(0, 0);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
    }

    private View view;
    private LinearLayout adContainer;

    public void setData(LifeIndex lifeIndex, List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> bannerData) {
        // view is replaced on every call, and adContainer is cleared with it so addAds fills the
        // new page.
        view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.lifeServicesPage, null);
        adContainer = null;
        LinearLayout linearLayout = view.findViewById(AppResources.Ids.lifeServicesRow1);
        LinearLayout linearLayout2 = view.findViewById(AppResources.Ids.lifeServicesRow2);
        // bannerData must not be null; an empty list leaves the ad row untouched and sets the
        // height to 154dp, while a non-empty list goes through addAds, which sets it to 224dp.
        if (bannerData.size() > 0) {
            addAds(bannerData);
        } else {
            LinearLayout.LayoutParams pagerLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            pagerLayoutParams.height = DensityUtil.dpToPx(getContext(), 154);
            setLayoutParams(pagerLayoutParams);
        }
        List<View> mViewList = new ArrayList<>();
        mViewList.add(view);
        List<LifeServiceItem> lifeServiceItems = new ArrayList<>();
        // Each index list must hold at least one entry, since only entry 0 is shown and get(0) on
        // an empty list throws out of setData.
        LifeIndex.DressingIndex dressingIndex = lifeIndex.getDressingIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.dressing, dressingIndex.getDesc(), "穿衣", dressingIndex.getDetail()));
        LifeIndex.UltravioletIndex ultravioletIndex = lifeIndex.getUltravioletIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.ultraviolet, ultravioletIndex.getDesc(), "紫外线指数", ultravioletIndex.getDetail()));
        LifeIndex.AllergyIndex allergyIndex = lifeIndex.getAllergyIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.allergy, allergyIndex.getDesc(), "过敏指数", allergyIndex.getDetail()));
        LifeIndex.CarWashingIndex carWashingIndex = lifeIndex.getCarWashingIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.carWashing, carWashingIndex.getDesc(), "洗车", carWashingIndex.getDetail()));
        LifeIndex.ColdRiskIndex coldRiskIndex = lifeIndex.getColdRiskIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.coldRisk, coldRiskIndex.getDesc(), "感冒指数", coldRiskIndex.getDetail()));
        LifeIndex.MorningExerciseIndex morningExerciseIndex1 = lifeIndex.getMorningExerciseIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.morningExercise, morningExerciseIndex1.getDesc(), "晨练指数", morningExerciseIndex1.getDetail()));
        LifeIndex.TravelIndex travelIndex = lifeIndex.getTravelIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.travel, travelIndex.getDesc(), "旅游指数", travelIndex.getDetail()));
        LifeIndex.AnglingIndex anglingIndex = lifeIndex.getAnglingIndex().get(0);
        lifeServiceItems.add(new LifeServiceItem(AppResources.Drawable2.angling, anglingIndex.getDesc(), "钓鱼指数", anglingIndex.getDetail()));
        // The order of the items above fixes the layout: the first four fill row 1 and the next
        // four fill row 2.
        createLifeServicesViews(lifeServiceItems, linearLayout, linearLayout2);
        CityPagerAdapter cityPagerAdapter = new CityPagerAdapter(mViewList);
        // A new one-page adapter on each call replaces any earlier page.
        setAdapter(cityPagerAdapter);
    }

    private void createLifeServicesViews(List<LifeServiceItem> lifeServiceItems, LinearLayout linearLayout, LinearLayout linearLayout2) {
        List<LifeServiceItem> lifeServiceItems1 = new ArrayList<>();
        // At least eight items are required; exactly indices 0-3 and 4-7 are used.
        for (int i = 0; i < 4; i++) {
            lifeServiceItems1.add(lifeServiceItems.get(i));
        }
        addLifeServiceItem(linearLayout, lifeServiceItems1, false);

        List<LifeServiceItem> lifeServiceItems2 = new ArrayList<>();
        for (int i = 4; i < 8; i++) {
            lifeServiceItems2.add(lifeServiceItems.get(i));
        }
        addLifeServiceItem(linearLayout2, lifeServiceItems2, false);
    }

    /**
     * Fills ads only after setData has inflated the page, and only on the first call with data
     * for that page.
     */
    public void addAds(List<NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO> lifeServiceItems) {
        if (view == null) {
            return;
        }
        // adContainer is non-null once ads were added for the current page, so repeat calls do
        // nothing until setData resets it.
        if (adContainer != null) {
            return;
        }
        if (lifeServiceItems.size() == 0) {
            return;
        }
        LinearLayout.LayoutParams pagerLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        pagerLayoutParams.height = DensityUtil.dpToPx(getContext(), 224);
        setLayoutParams(pagerLayoutParams);
        adContainer = view.findViewById(AppResources.Ids.adContainer);
        List<LifeServiceItem> mAdds = new ArrayList<>();
        // There are always four tiles: missing ads become blank tiles with icon 0 and empty text,
        // so the row keeps four equal slots, and ads past the fourth are ignored; e.g. two ads
        // give two real tiles and two blanks.
        for (int i = 0; i < 4; i++) {
            if (i >= lifeServiceItems.size()) {
                mAdds.add(new LifeServiceItem(0, "", "", ""));
                continue;
            }
            NativeNewsTreeBean.DataDTO.SubTypesDTO.SubDatasDTO info = lifeServiceItems.get(i);
            // For ads the fields are reused: url holds the link, title holds the app name and
            // detail holds the image reference loaded with Glide; the icon resource only serves as
            // a non-zero value that tells real tiles from blanks.
            mAdds.add(new LifeServiceItem(AppResources.Drawable2.morningExercise, info.getUrl(), info.getAppname(), info.images));
        }
        adContainer.setVisibility(VISIBLE);
        addLifeServiceItem(adContainer, mAdds, true);
    }

    private void addLifeServiceItem(LinearLayout linearLayout, List<LifeServiceItem> lifeServiceItems, boolean isAdds) {
        // Clearing first means that refilling a row replaces its tiles.
        linearLayout.removeAllViews();
        for (int i = 0; i < lifeServiceItems.size(); i++) {
            LifeServiceItem item = lifeServiceItems.get(i);
            View view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.lifeServiceItem, null);
            ImageView iconIv = view.findViewById(AppResources.Ids.lifeServiceIconIv);
            TextView textView = view.findViewById(AppResources.Ids.lifeServiceTitleTv);
            textView.setText(item.title);
            if (!isAdds) {
                iconIv.setImageResource(item.iconRes);
            } else {
                //广告上图片
                Glide.with(getContext()).load(item.detail).into(iconIv);
            }
            // A width of 0 with weight 1 splits the row into equal slots.
            linearLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // An effectively-final copy of i for the lambda, used to choose the popup placement
            // rule.
            int index = i;
            view.setOnClickListener(v -> {
                if (isAdds) {
                    // Subscribers receive a single string made of "JumpToBrowser", the url, a
                    // comma and the title.
                    // Blank filler tiles carry no icon and post nothing.
                    if (item.iconRes != 0) {
                        org.greenrobot.eventbus.EventBus.getDefault().post("JumpToBrowser" + item.url + "," + item.title);
                    }
                } else {
                    AppHelper.trackEvent("TQ_LIFESERVICE", "天气_生活服务区域");
                    int width = linearLayout.getMeasuredWidth();
                    // One tile's width: a quarter of the row's measured width when the row holds
                    // four tiles.
                    int screenWidth = width / 4;
                    Paint paint = mPopupViewContentTv.getPaint();
                    // The popup width is the detail text's width plus 18dp, capped at 250dp; e.g.
                    // with 18dp as 36px and 250dp as 500px, a 150px text gives 186px and a 700px
                    // text gives 500px.
                    float measureText = paint.measureText(item.detail) + DensityUtil.dpToPx(getContext(), 18);
                    int bestWidth = DensityUtil.dpToPx(getContext(), 250);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPopupViewContentTv.getLayoutParams();
                    layoutParams.width = measureText < bestWidth ? (int) measureText : bestWidth;
                    mPopupViewContentTv.setLayoutParams(layoutParams);
                    mPopupWindow.setWidth(layoutParams.width);
                    mPopupViewContentTv.setText(item.detail);
                    // The height of the text wrapped at that width, so a long detail that hits the
                    // cap adds lines and raises the popup further.
                    int popupViewHeight = TextHeightUtils.measureTextHeight(mPopupViewContentTv, layoutParams.width);
                    // The distance to lift the popup above the row: triangle height plus text
                    // height plus 10dp.
                    int triangleHeight = mTriangleIv.getMeasuredHeight() + popupViewHeight + DimenUtils.dpToPx(10);
                    // An empty detail shows no popup, although the sizing above has already run
                    // and the tap has been tracked.
                    if (!TextUtils.isEmpty(item.detail)) {
                        int left;
                        // The two left tiles centre the popup on the tile unless half its width
                        // exceeds the tile's centre X, in which case it starts at 30dp; e.g. with
                        // centre 90px and width 186px, 93 > 90 gives left 30dp, while centre 300px
                        // gives left 207 and a triangle margin of 93.
                        if (index <= 1) {
                            int curItemCenterX = view.getLeft() + (view.getRight() - view.getLeft()) / 2;
                            if (layoutParams.width / 2 <= curItemCenterX) {
                                left = curItemCenterX - layoutParams.width / 2;
                            } else {
                                left = DensityUtil.dpToPx(getContext(), 30);
                            }
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mTriangleIv.getLayoutParams();
                            // The triangle's margin puts it under the tile's centre, measured from
                            // the popup's left edge.
                            layoutParams2.leftMargin = curItemCenterX - left;
                            mTriangleIv.setLayoutParams(layoutParams2);
                        } else {
                            // The two right tiles right-align the popup 12dp from the screen edge,
                            // unless the tile starts further left, in which case the popup starts
                            // at the tile's left.
                            left = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 12) - layoutParams.width;
                            if (view.getLeft() < left) {
                                left = view.getLeft();
                            }
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mTriangleIv.getLayoutParams();
                            // v is the clicked tile; when it starts right of the popup's left, the
                            // triangle goes to the tile centre in popup coordinates (tile left
                            // minus popup left plus half a tile), otherwise to half the tile's
                            // width.
                            if (v.getLeft() > left) {
                                layoutParams2.leftMargin = v.getLeft() - left + screenWidth / 2;
                            } else {
                                layoutParams2.leftMargin = v.getMeasuredWidth() / 2;
                            }
                            mTriangleIv.setLayoutParams(layoutParams2);
                        }
                        int[] locations = new int[2];
                        linearLayout.getLocationOnScreen(locations);
                        // y is the row's top on screen minus the lift, so the popup's bottom lands
                        // near the row's top; left is passed unchanged as the x position.
                        int y = locations[1] - triangleHeight;
                        mPopupWindow.showAtLocation(linearLayout, Gravity.TOP | Gravity.START, left, y);
                    }
                }
            });
        }
    }

    /**
     * 生活服务数据
     */
    private static class LifeServiceItem {
        public LifeServiceItem(int iconRes, String url, String title, String detail) {
            this.iconRes = iconRes;
            this.url = url;
            this.title = title;
            this.detail = detail;
        }

        /**
         * An iconRes of 0 marks a blank ad filler, and the click handler posts nothing for it.
         */
        private int iconRes;
        private String url;
        private String title;
        private String detail;
    }

}
