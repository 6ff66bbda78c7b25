/*
 * Base presenter holding a view and a model set by bind, which then calls the onBind hook. release
 * disposes every RxJava subscription added to disposables.
 */
package com.mm.common.base;

import android.content.Context;

public abstract class BasePresenter<T, E> {
    public Context context;
    public T view;
    public E model;
    public SubscriptionHolder disposables = new SubscriptionHolder();

    public void bind(T view, E model) {
        this.view = view;
        this.model = model;
        onBind();
    }

    /**
     * 解绑RxJava
     */
    public void release() {
        disposables.clear();
    }

    public void onBind() {

    }
}
