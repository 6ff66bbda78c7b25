// Stand-in for the Kuaishou content SDK (a content and ad service, not served here): a feed page
// whose fragment shows one blank video placeholder that "plays" while the page is on screen.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class KsContentPage {

    /** A feed item: its position, and its material type (2 for a video). */
    public static class ContentItem {
        public int position;
        public int materialType = 2;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    private PageListener pageListener;
    private VideoListener videoListener;
    private final ContentItem item = new ContentItem();
    private final Fragment fragment = new PageFragment(this);

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public static class PageFragment extends Fragment {
        private KsContentPage page;
        private boolean started;

        public PageFragment() {
        }

        PageFragment(KsContentPage page) {
            this.page = page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Shows a blank dark-grey view, unlike the SDK, whose fragment shows its video feed;
            // here the one item never changes, and nothing calls onPageLeave, onVideoPlayCompleted
            // or onVideoPlayError.
            View v = new View(inflater.getContext());
            v.setBackgroundColor(Color.DKGRAY);
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) return;
            if (page.pageListener != null) page.pageListener.onPageResume(page.item);
            if (page.videoListener == null) return;
            if (!started) {
                started = true;
                if (page.pageListener != null) page.pageListener.onPageEnter(page.item);
                page.videoListener.onVideoPlayStart(page.item);
            } else {
                page.videoListener.onVideoPlayResume(page.item);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page == null) return;
            if (page.videoListener != null) page.videoListener.onVideoPlayPaused(page.item);
            if (page.pageListener != null) page.pageListener.onPagePause(page.item);
        }
    }
}
