package com.mm.calendar.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /** Loads url into the view through Glide; placeholder and error are drawables, 0 for none. */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        if (context == null || view == null) return;
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) options = options.placeholder(placeholder);
        if (error != 0) options = options.error(error);
        Glide.with(context).load(url).apply(options).into(view);
    }
}
