package com.mm.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mm.base.base.BaseApplication;

public class ToastUtils {

    /** Shows a short toast; callers on worker threads are handed to the main thread. */
    public static void showShort(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
