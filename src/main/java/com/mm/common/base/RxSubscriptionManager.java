/*
 * Lazily created singleton that maps a key to a list of Subjects. unregister removes one subject
 * from its key's list and drops the key once that list is empty. Each call returns the singleton,
 * so calls can be chained.
 */
package com.mm.common.base;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxSubscriptionManager {
    private static RxSubscriptionManager instance = null;
    private ConcurrentHashMap<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    /**
     * synchronized ensures only one instance is created, even when first calls happen
     * concurrently.
     */
    public synchronized static RxSubscriptionManager getInstance() {
        if (instance == null) {
            instance = new RxSubscriptionManager();
        }
        return instance;
    }

    private RxSubscriptionManager() {
    }

    /**
     * 销毁订阅
     *
     * @param key
     * @param observable
     * @return
     */
    public RxSubscriptionManager unregister(Object key, Observable<?> observable) {
        if (observable == null) {
            return getInstance();
        }
        List<Subject> subs = subjects.get(key);
        if (subs != null) {
            // The cast requires the observable to be a Subject; any other Observable type throws
            // ClassCastException here.
            subs.remove((Subject) observable);
            if (isNullOrEmpty(subs)) {
                this.subjects.remove(key);
            }
        }
        return getInstance();
    }

    public static boolean isNullOrEmpty(Collection<Subject> coll) {
        return coll == null || coll.isEmpty();
    }

}
