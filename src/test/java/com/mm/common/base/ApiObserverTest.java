/*
 * Subclasses ApiObserver to record each message passed to onFailure. It then calls onError with
 * three errors in turn: a server ApiException, an unrelated exception, and the same server error
 * again with no active network. Each call uses a new observer, and all three write into one shared
 * list that keeps the order of the calls.
 */
package com.mm.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.xuexiang.xhttp2.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A failed request reaches the screen as one message: the server's, or a generic one. */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    private final List<String> failures = new ArrayList<>();

    /**
     * Each call builds a new observer on the application context, and every one of them appends to
     * the same failures list.
     */
    private ApiObserver<String> observer() {
        return new ApiObserver<String>(RuntimeEnvironment.getApplication(), true) {
            @Override
            protected void onSuccess(String data) {
            }

            @Override
            protected void onFailure(String msg) {
                failures.add(msg);
            }
        };
    }

    @Test
    public void turnsErrorsIntoOneMessage() {
        observer().onError(new ApiException("余额不足", 1));
        observer().onError(new IllegalStateException("boom"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the third error produce the offline message, even though it
        // carries the server's text.
        shadowOf(cm).setActiveNetworkInfo(null);
        observer().onError(new ApiException("余额不足", 1));

        // The order must match the three calls: the server's message, the generic fallback, then
        // the offline message.
        List<String> expected = new ArrayList<>();
        expected.add("余额不足");
        expected.add("请求失败，请稍后重试");
        expected.add("网络不可用，请检查网络设置");
        assertEquals(expected, failures);
    }
}
