/*
 * Gives pages a view inflated from a layout and two setup hooks; the root view stays in rootView
 * for subclasses.
 */
package com.mm.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.common.base.BasePresenter;

/**
 * A page inflated from getLayoutId(); initViews and then initData run once the view exists and
 * the subclass's onViewCreated has run.
 */
public abstract class BaseFragment<P extends BasePresenter<?, ?>, M> extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initViews();
        initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
