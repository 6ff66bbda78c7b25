/*
 * Shows a news feed in a RecyclerView that mixes article rows, three-image rows, error rows with a
 * retry button, and native ad rows. Adapter positions map straight onto the items list. At an ad
 * slot that can be filled, the ad row takes that position and the item there is not drawn.
 * NativeAdManager, built with interval 4, decides which positions are ad slots, remembers which ad
 * is bound at each position, and holds loaded ads that setNativeAd queues. Tapping an article
 * opens it in NewsWebActivity, logs an event and posts a signed click report. release tears this
 * state down.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.mm.calendar.R;
import com.mm.calendar.bean.NewsBean;
import com.mm.calendar.bean.SetYunshiBean;
import com.mm.calendar.news.NewsWebActivity;
import com.mm.calendar.utils.ImageLoader;
import com.mm.calendar.utils.NativeAdManager;
import com.mm.common.util.AdHelper2;
import com.mm.common.util.AppHelper;
import com.mm.common.util.ParamSigner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewsBean.DataBean> items;
    private int width;
    private AdViewBinder binder;
    private NativeAdManager adManager;
    /**
     * Handed to NativeAdManager once in the constructor. Changing the field afterwards does not
     * affect the manager already built.
     */
    private int adInterval = 4;
    private ReloadListener reloadListener;

    /**
     * width sets the pixel width of each ad view that createAdHolder builds.
     */
    public NewsAdapter(Context context, int width, AdViewBinder binder, ReloadListener reloadListener) {
        this.context = context;
        this.width = width;
        this.binder = binder;
        this.reloadListener = reloadListener;
        adManager = new NativeAdManager(adInterval);
    }

    public void setItems(List<NewsBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * After release, adManager is null and new ads are dropped.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (adManager != null) {
            adManager.addAd(nativeAd);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types: 1 ad, 2 three images, -1 load error. Any other value, including 0, gets the
        // single-image article layout.
        switch (viewType) {
            case 1:
                return createAdHolder(parent);
            case 2:
                return createThreeImageHolder(parent);
            case -1:
                return createErrorHolder(parent);
        }
        return createArticleHolder(parent);
    }

    private AdHolder createAdHolder(ViewGroup parent) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_article_ad, parent, false);
        // The ATNativeAdView is inserted at child index 0 because AdHolder reads its ad view from
        // getChildAt(0).
        ATNativeAdView adLayout = new ATNativeAdView( parent.getContext() );
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes pixels, so these gaps are not scaled to screen density.
        layoutParams.setMargins(0, 12, 0, 15);
        adView.addView(adLayout, 0, layoutParams);
        return new AdHolder(adView);
    }

    private ArticleHolder createArticleHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_native_article_item, parent, false);
        return new ArticleHolder(view);
    }

    private ThreeImageHolder createThreeImageHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_native_article_item2, parent, false);
        return new ThreeImageHolder(view);
    }

    private ErrorHolder createErrorHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_err, parent, false);
        return new ErrorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again rather than read from the holder. Ad availability can change
        // between create and bind, which is why cases 0 and 1 check the holder class before
        // binding.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // Error rows are forced visible and wired to reloadListener, so the caller decides how
            // to reload.
            case -1: {
                ErrorHolder errorHolder = (ErrorHolder) holder;
                errorHolder.errorLayout.setVisibility(View.VISIBLE);
                errorHolder.retryButton.setOnClickListener(this::onReloadClick);
                break;
            }
            case 0: {
                if (holder instanceof ArticleHolder) {
                    bindArticleHolder((ArticleHolder) holder, position);
                }
                break;
            }
            case 1: {
                if (holder instanceof AdHolder) {
                    bindAdHolder((AdHolder) holder, position);
                }
                break;
            }
            case 2: {
                ThreeImageHolder threeImageHolder = (ThreeImageHolder) holder;
                NewsBean.DataBean item = items.get(position);
                threeImageHolder.title.setText(item.getTitle());
                threeImageHolder.root.setOnClickListener(v -> this.onItemClick(item, v));
                // With fewer than three image URLs, the three ImageViews are not loaded at all.
                if (item.getImages() != null && item.getImages().size() > 2) {
                    ImageLoader.loadImage(context, item.getImages().get(0), threeImageHolder.icon1, 0, 0);
                    ImageLoader.loadImage(context, item.getImages().get(1), threeImageHolder.icon2, 0, 0);
                    ImageLoader.loadImage(context, item.getImages().get(2), threeImageHolder.icon3, 0, 0);
                }
                break;
            }
        }
    }

    private void onItemClick(NewsBean.DataBean item, View v) {
        openArticle(item);
    }

    private void onReloadClick(View v) {
        reloadListener.onReLoad();
    }

    /**
     * Opens the article, logs the event, then posts the item id, signed by ParamSigner, to
     * /api/article/click. Both callbacks are empty, so the outcome of the report does not affect
     * the UI.
     */
    private void openArticle(NewsBean.DataBean item) {
        NewsWebActivity.startWithTitle(context, item.getUrl(), true, item.getTitle());
        AppHelper.trackEvent("YY_TOUTIAO", "养生_头条");

        LinkedHashMap params = new LinkedHashMap<>();
        params.put("id", item.getId());
        Map sign = ParamSigner.signParams(params);
        ((com.xuexiang.xhttp2.request.PostRequest) com.xuexiang.xhttp2.XHttp.post("/api/article/click")
                .params(sign)
                .keepJson(true))
                .execute(new com.xuexiang.xhttp2.callback.CallBackProxy<SetYunshiBean<String>, String>(new com.xuexiang.xhttp2.callback.SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) throws Throwable {
                        onTextSuccess((String) response);
                    }

                    public void onTextSuccess(String text) throws Throwable {
                    }

                    @Override
                    public void onError(com.xuexiang.xhttp2.exception.ApiException e) {
                    }
                }) {
                });
    }

    /**
     * Reuses the ad already bound to this position, so scrolling back shows the same ad. Otherwise
     * it takes the next queued ad. With no ad available, the row is left unbound. The ad is
     * recorded against the position only after the binder has rendered it.
     */
    private void bindAdHolder(AdHolder adHolder, int position) {
        if (adManager == null) {
            return;
        }
        NativeAd nativeAd = adManager.getAd(position);
        if (nativeAd == null) {
            nativeAd = adManager.pollAd();
        }
        if (nativeAd == null) {
            return;
        }
        if (binder != null) {
            // The holder's AdHelper2 is passed as the renderer. The binder's return value is not
            // used.
            binder.onBindAdView(nativeAd, adHolder.adView, adHolder.adHelper);
            adManager.putAd(position, nativeAd);
        }
    }

    private void bindArticleHolder(ArticleHolder articleHolder, int position) {
        NewsBean.DataBean articleBean = items.get(position);
        articleHolder.title.setText(articleBean.getTitle());
        ImageLoader.loadImage(context, articleBean.getImage(), articleHolder.icon, 0, 0);
        articleHolder.root.setOnClickListener(v -> this.onArticleClick(articleBean, v));
    }

    private void onArticleClick(NewsBean.DataBean item, View v) {
        openArticle(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (adManager != null && adManager.isAdPosition(position)) {
            if (adManager.hasAd(position)) {
                return 1;
            }
            if (adManager.isFreeAdPosition(position)) {
                boolean isAdLoaded = adManager.hasCachedAd();
                if (isAdLoaded) {
                    return 1;
                }
            }
        }

        if (items.get(position).getImagescount() == 3) {
            return 2;
        } else if (items.get(position).getImagescount() == -1) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * NO_POSITION (-1), which a holder reports once its item is gone, is ignored instead of being
     * passed on.
     */
    public void removeAdAt(int position) {
        if (adManager == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        adManager.removeAd(position);
    }

    public void moveAdRange(int originAdPosition, int adPosition) {
        if (adManager != null) {
            adManager.moveAdRange(originAdPosition, adPosition);
        }
    }

    public void removeAdRange(int originAdPosition, int adCount) {
        if (adManager != null) {
            adManager.removeAdRange(originAdPosition, adCount);
        }
    }

    /**
     * setItems keeps the caller's list by reference, so clear() also empties that list. Afterwards
     * getItemCount is 0 and every ad method does nothing.
     */
    public void release() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        binder = null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Returns the ad view to the manager under the holder's current adapter position, which can be
     * NO_POSITION if the item was removed.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (adManager == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (holder instanceof AdHolder) {
            adManager.recycleAdView(position, ((AdHolder) holder).adView);
        }
    }

    public static class ArticleHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;
        private ViewGroup root;

        private ArticleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.news_icon);
            root = itemView.findViewById(R.id.root);
        }
    }

    public static class ThreeImageHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon1;
        private ImageView icon2;
        private ImageView icon3;
        private ViewGroup root;

        private ThreeImageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon1 = itemView.findViewById(R.id.news_icon1);
            icon2 = itemView.findViewById(R.id.news_icon2);
            icon3 = itemView.findViewById(R.id.news_icon3);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * Expects the layout built by createAdHolder, with the ATNativeAdView as child 0. Each holder
     * gets its own AdHelper2, used as the renderer when binding.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        ATNativeAdView adView;
        ViewGroup adContainer;
        AdHelper2 adHelper;

        AdHolder(ViewGroup itemView) {
            super(itemView);
            adView = (ATNativeAdView) itemView.getChildAt(0);
            adContainer = adView.findViewById(R.id.ad_container);
            adHelper = new AdHelper2(itemView.getContext());
        }
    }

    public static class ErrorHolder extends RecyclerView.ViewHolder {
        View retryButton;
        View errorLayout;

        public ErrorHolder(View itemView) {
            super(itemView);
            retryButton = itemView.findViewById(R.id.try_bt);
            errorLayout = itemView.findViewById(R.id.load_error_layout);
        }
    }

    /**
     * Called when the retry button on an error row is clicked.
     */
    public interface ReloadListener {
        void onReLoad();
    }

    /**
     * Renders a NativeAd into the given view; bindAdHolder does not use the returned view.
     */
    public interface AdViewBinder {
        ATNativeAdView onBindAdView(NativeAd nativeAd, ATNativeAdView adView, ATNativeAdRenderer<? extends CustomNativeAd> render);
    }

}
