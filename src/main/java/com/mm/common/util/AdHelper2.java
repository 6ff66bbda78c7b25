package com.mm.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.mm.calendar.R;
import com.mm.calendar.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a native ad (title and main image, with a close button) into the given layout, which
 * must hold ad_title, ad_image and ad_close. Its click views are the ad's image and title, and
 * the close button.
 */
public class AdHelper2 implements ATNativeAdRenderer<CustomNativeAd> {

    private final Context context;
    private final int layout;
    private final List<View> clickViews = new ArrayList<>();

    public AdHelper2(Context context) {
        this(context, R.layout.ad_native_default);
    }

    public AdHelper2(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        TextView title = view.findViewById(R.id.ad_title);
        ImageView image = view.findViewById(R.id.ad_image);
        title.setText(ad.getTitle());
        ImageLoader.loadImage(context, ad.getMainImageUrl(), image, 0, 0);
        clickViews.clear();
        clickViews.add(title);
        clickViews.add(image);
        clickViews.add(view.findViewById(R.id.ad_close));
    }

    public List<View> getClickViews() {
        return clickViews;
    }
}
