package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.R;

/**
 * Holds the views of the navigation layout, the bar NavigationView fills: its back button and its
 * title.
 */
public final class NavigationBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleView;

    private NavigationBinding(@NonNull View rootView, @NonNull ImageView backButton, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** With attachToParent the layout's views are merged into parent, which then is the root. */
    @NonNull
    public static NavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.navigation, parent, attachToParent);
        return new NavigationBinding(root, root.findViewById(R.id.backButton), root.findViewById(R.id.titleView));
    }
}
