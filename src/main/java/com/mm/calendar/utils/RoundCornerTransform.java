/*
 * Gives Glide images rounded corners. transform() paints the source through a clamped BitmapShader
 * into a pooled ARGB_8888 bitmap of the source's own size, shaped as a rounded rectangle whose
 * corner radius is fixed when the instance is built.
 */
package com.mm.calendar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角图片加载
 * 使用 Glide 的位图转换功能来实现图片的圆角效果
 * 通过自定义 RoundCornerTransform 类继承自 BitmapTransformation，可以将图片转换为带有圆角的效果。
 */
public class RoundCornerTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels used by this instance.
     */
    private float radius = 0f;

    public RoundCornerTransform(Context context,int dp){
        // Converts dp to pixels with the system display density: 8 dp on a density-3 screen gives
        // a 24 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source's dimensions.
        return roundCorners(pool,toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        //创建一个相同大小且类型为ARGB的Bitmap
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        //创建新的画布
        Canvas canvas = new Canvas(result);
        //画笔用于绘制
        Paint paint = new Paint();
        //将source的Bitmap读取到内存中并映射为纹理（Shader）
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rect covers the whole source, matching the unoffset shader.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        //绘制带圆角的矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
