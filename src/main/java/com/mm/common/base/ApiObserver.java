/*
 * Base RxJava observer for API calls that passes each emitted value to onSuccess and turns any
 * error into a user-facing message for onFailure. Subclasses implement only those two methods.
 * Subscribe and complete do nothing, and the context, message and showProgress fields are only
 * stored here.
 */
package com.mm.common.base;

import android.content.Context;

import com.mm.base.base.BaseApplication;
import com.mm.common.AppResources;
import com.mm.common.util.DeviceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * ApiObserver默认开启异常处理
 *
 * @param <T>
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private Context context;
    private String message;
    private boolean showProgress = true;

    /**
     * Creates a new ApiObserver.
     *
     * @param context the context
     */
    public ApiObserver(Context context, String message, boolean showProgress) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
    }

    public ApiObserver(Context context, boolean showProgress) {
        // Takes the default message from the context's loading-message string, so context must not
        // be null here.
        this(context, context.getString(AppResources.string.loading_message), showProgress);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }


    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // The network check comes first: when offline, every error reports the network-unavailable
        // string, even an ApiException. When online, an ApiException passes its own message
        // through, and any other throwable gets the generic request-failed string.
        if (!DeviceUtils.isNetworkAvailable()) {
            onFailure(BaseApplication.getContext().getString(AppResources.string.network_unavailable));
        } else {
            if (throwable instanceof com.xuexiang.xhttp2.exception.ApiException) {
                onFailure(throwable.getMessage());
            } else {
                onFailure(BaseApplication.getContext().getString(AppResources.string.request_failed));
            }
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 成功
     *
     * @param data
     */
    protected abstract void onSuccess(T data);

    /**
     * 失败
     *
     * @param msg
     */
    protected abstract void onFailure(String msg);
}
