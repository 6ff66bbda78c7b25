/*
 * Turns calls made from any thread into messages handled on this handler's looper, where they
 * drive one progress dialog or a short toast. toast, showMessage, setMessage and hideMessage each
 * post a message tagged with a private code carrying the text. handleMessage switches on that
 * code, and any other code is passed to the IMyHandler listener. A null dialog, context or
 * listener makes the matching message a no-op.
 */
package com.mm.common.shareutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mm.common.util.ToastUtils;

public final class MyHandler extends Handler {
    /**
     * Private codes checked in handleMessage; a caller's own message whose what equals one of
     * these is taken by that branch instead of reaching the listener.
     */
    private static final int HIDE_MESSAGE = 119;
    private static final int SET_MESSAGE = 129;
    private static final int SHOW_MESSAGE = 379;
    private static final int SHOW_TOAST = 556;
    private Context context;
    private ProgressDialog progressDialog;
    private IMyHandler listener;

    public interface IMyHandler {
        void onHandler(Message message);
    }

    public MyHandler(Context context, ProgressDialog progressDialog, IMyHandler listener) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.listener = listener;
    }

    public void toast(String str) {
        sendMessage(obtainMessage(SHOW_TOAST, str));
    }

    public void showMessage(String str) {
        sendMessage(obtainMessage(SHOW_MESSAGE, str));
    }

    public void setMessage(String str) {
        sendMessage(obtainMessage(SET_MESSAGE, str));
    }

    public void hideMessage() {
        sendEmptyMessage(HIDE_MESSAGE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception, such as a non-String obj, is logged and that message is lost.
        try {
            switch (msg.what) {
                case HIDE_MESSAGE:
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        return;
                    }
                    return;
                case SHOW_MESSAGE:
                    // The dialog is shown only if it is hidden, so a second showMessage while it
                    // is visible leaves the old text; setMessage changes text without showing.
                    if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                        this.progressDialog.setMessage((String) msg.obj);
                        this.progressDialog.show();
                        return;
                    }
                    return;
                case SET_MESSAGE:
                    if (this.progressDialog != null) {
                        this.progressDialog.setMessage((String) msg.obj);
                        return;
                    }
                    return;
                case SHOW_TOAST:
                    // The context is only checked for null here; ToastUtils is not given it.
                    if (this.context != null) {
                        ToastUtils.showShort((String) msg.obj);
                        return;
                    }
                    return;
                default:
                    // Codes other than the four above, such as those a caller sends itself, end up
                    // here.
                    if (this.listener != null) {
                        this.listener.onHandler(msg);
                        return;
                    }
                    return;
            }
        } catch (Exception e) {
            Log.e("MyHandler", "handleMessage failed for what=" + msg.what, e);
        }
    }
}
