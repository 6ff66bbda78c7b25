package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.R;

/**
 * Holds the view_binding_layout layout that ViewBindingLayout inflates into itself; it names no
 * views.
 */
public final class ViewBindingLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ViewBindingLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** With attachToParent the layout's views are merged into parent, which then is the root. */
    @NonNull
    public static ViewBindingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ViewBindingLayoutBinding(inflater.inflate(R.layout.view_binding_layout, parent, attachToParent));
    }
}
