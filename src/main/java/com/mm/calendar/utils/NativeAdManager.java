package com.mm.calendar.utils;

import android.view.ViewGroup;

import com.anythink.nativead.api.NativeAd;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ads of a news list: every interval-th row (rows interval - 1, 2 * interval - 1, ...) is an
 * ad row. Loaded ads wait in a queue until a row takes one; a row keeps its ad until it is
 * removed. removeAdRange takes the ads of rows first..last back into the queue (the list is
 * leaving the screen), and moveAdRange puts queued ads into the free ad rows first..last again.
 */
public class NativeAdManager {

    private final int interval;
    private final Deque<NativeAd> queue = new ArrayDeque<>();
    private final Map<Integer, NativeAd> placed = new HashMap<>();

    public NativeAdManager(int interval) {
        this.interval = interval;
    }

    public void addAd(NativeAd ad) {
        queue.addLast(ad);
    }

    public NativeAd pollAd() {
        return queue.pollFirst();
    }

    public boolean hasCachedAd() {
        return !queue.isEmpty();
    }

    public boolean isAdPosition(int position) {
        return interval > 0 && position >= 0 && (position + 1) % interval == 0;
    }

    public boolean hasAd(int position) {
        return placed.containsKey(position);
    }

    public boolean isFreeAdPosition(int position) {
        return isAdPosition(position) && !hasAd(position);
    }

    public NativeAd getAd(int position) {
        return placed.get(position);
    }

    public void putAd(int position, NativeAd ad) {
        placed.put(position, ad);
    }

    /** The row's ad is closed for good. */
    public void removeAd(int position) {
        NativeAd ad = placed.remove(position);
        if (ad != null) ad.destory();
    }

    public void removeAdRange(int first, int last) {
        for (int position = last; position >= first && position >= 0; position--) {
            NativeAd ad = placed.remove(position);
            if (ad != null) queue.addFirst(ad);
        }
    }

    public void moveAdRange(int first, int last) {
        for (int position = Math.max(first, 0); position <= last && hasCachedAd(); position++) {
            if (isFreeAdPosition(position)) placed.put(position, pollAd());
        }
    }

    /** A recycled ad row gives up its view; its ad stays with the row and is bound again. */
    public void recycleAdView(int position, ViewGroup adView) {
        if (hasAd(position)) adView.removeAllViews();
    }

    public void destroy() {
        for (Iterator<NativeAd> it = placed.values().iterator(); it.hasNext(); ) {
            it.next().destory();
            it.remove();
        }
        for (NativeAd ad : queue) ad.destory();
        queue.clear();
    }
}
