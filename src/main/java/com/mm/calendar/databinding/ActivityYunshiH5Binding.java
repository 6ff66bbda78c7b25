/*
 * Binds the fortune web page's layout: inflate reads activity_yunshi_h5, looks up the web view,
 * progress bar and error view by id once, and passes them to the private constructor. Callers then
 * reach the views through final fields instead of repeated lookups, and getRoot returns the
 * RelativeLayout at the top of the layout.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.R;
import com.mm.calendar.news.MyWebView;

/**
 * Holds the views of the activity_yunshi_h5 layout: the fortune page's web view, its progress bar
 * and the error view that retries the page.
 */
public final class ActivityYunshiH5Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyWebView webView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ErrorLayout errorLayout;

    /** The included error layout: the view shown when the page fails to load. */
    public static final class ErrorLayout {
        /**
         * The included layout is found by the id error_view on the root and wrapped as it is.
         */
        @NonNull
        public final View errorView;

        ErrorLayout(@NonNull View errorView) {
            this.errorView = errorView;
        }
    }

    private ActivityYunshiH5Binding(@NonNull RelativeLayout rootView, @NonNull MyWebView webView,
            @NonNull ProgressBar progressBar, @NonNull ErrorLayout errorLayout) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
        this.errorLayout = errorLayout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYunshiH5Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the caller places
        // the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYunshiH5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false even when attaching: parent only supplies layout
        // params here, and the root is added by hand below so that root stays the RelativeLayout
        // rather than becoming the parent.
        View root = inflater.inflate(R.layout.activity_yunshi_h5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs activity_yunshi_h5 to have a RelativeLayout as its top element; each
        // findViewById searches the whole inflated tree.
        return new ActivityYunshiH5Binding((RelativeLayout) root, root.findViewById(R.id.webView),
                root.findViewById(R.id.progressBar), new ErrorLayout(root.findViewById(R.id.error_view)));
    }
}
