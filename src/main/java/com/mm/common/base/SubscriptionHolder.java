/*
 * Per-owner bundle of RxJava subscriptions. add collects Disposables in one CompositeDisposable.
 * clear disposes them all, then unregisters each entry of the observables map from the shared
 * RxSubscriptionManager under its key.
 */
package com.mm.common.base;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionHolder {
    public RxSubscriptionManager registry;
    private Map<String, Observable<?>> observables;
    private CompositeDisposable disposables;

    public SubscriptionHolder() {
        this.registry = RxSubscriptionManager.getInstance();
        this.observables = new HashMap<>();
        this.disposables = new CompositeDisposable();
    }

    public void add(Disposable disposable) {
        this.disposables.add(disposable);
    }

    public void clear() {
        // After this the composite stays disposed, so anything passed to add later is disposed at
        // once rather than kept.
        disposables.dispose();
        // 销毁订阅
        for (Map.Entry<String, Observable<?>> entry : observables.entrySet()) {
            registry.unregister(entry.getKey(), entry.getValue());
        }
    }

}
