/*
 * Shows the drawable as a square with 6 dp rounded corners: onMeasure makes height follow width,
 * and onDraw turns the drawable into a bitmap, scales it to cover the view and paints it through a
 * shader into a rounded rectangle.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mm.common.util.DimenUtils;

public class ImageViewSquare extends AppCompatImageView {
    private BitmapShader shader;
    private int cornerRadius = DimenUtils.dpToPx(6f);
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();


    public ImageViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the measured height equal the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so scale type and image matrix play no part.
        if (getDrawable() == null) {
            return;
        }
        Bitmap image = this.toBitmap(getDrawable());
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            // The larger ratio covers both sides, e.g. a 200 by 100 image in a 300 px view scales
            // by 3 to 600 by 300; with no translation the overflow is cut at the right or bottom.
            scale = Math.max(getWidth() * 1.0f / image.getWidth(), getHeight()
                    * 1.0f / image.getHeight());
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }


    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Drawables reporting no intrinsic size are rendered at the view's size; non-bitmap
        // drawables get a new bitmap on every draw.
        int setWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int setHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(setWidth, setHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, setWidth, setHeight);
        drawable.draw(canvas);
        return bitmap;
    }

}
