// Stand-in for zhpan BannerViewPager (com.github.zhpanvip:BannerViewPager), which no registry here serves: a pager of pages made by a BaseBannerAdapter, with optional looping auto-play, page clicks and dot indicators.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    /**
     * The delay between pages is fixed here, whereas the library lets setInterval change it.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> pages = new ArrayList<>();
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener clickListener;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private int radius = 8;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int item = pager.getCurrentItem() + 1;
            // With looping on, this goes from the last page back to page 0 with a scroll across
            // every page, whereas the library gives its pager a very large page count so that it
            // keeps moving forward. With looping off, the last page stays and the runnable keeps
            // posting itself.
            if (item < pages.size() || canLoop) pager.setCurrentItem(item % pages.size());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** The indicator is always drawn as dots here. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    /** Dots move without a slide effect here. */
    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void stopLoop() {
        handler.removeCallbacks(next);
    }

    /** Makes one page per item with the adapter and starts auto-play when it is on. */
    public void create(List<T> data) {
        stopLoop();
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            // Every page is inflated from the layout for view type 0 here, whereas the library
            // asks the adapter for the view type of each position.
            View page = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(0), pager, false);
            adapter.bindData(new BaseViewHolder<>(page), data.get(i), i, data.size());
            int position = i;
            page.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPageClick(position);
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (autoPlay && pages.size() > 1) handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pages.size();
        if (count < 2) return;
        float x = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? checkedColor : normalColor);
            canvas.drawCircle(x + i * radius * 3, getHeight() - radius * 2, radius, paint);
        }
    }
}
