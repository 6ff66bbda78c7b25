/*
 * Builds a dialog lazily: the setters only store values, and the first show() inflates the content
 * for the type, puts it into the wrapped Dialog and then sizes the window. Cancelability and the
 * dismiss and cancel listeners go straight to the Dialog. Everything else is read once by build(),
 * so changes after the first show do not reach the content. ProgressHelper's colour is likewise
 * read only at that build.
 */
package com.mm.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.common.util.DimenUtils;

/**
 * The app's dialog, built by chained setters: type 0 asks for a confirmation (title, message, a
 * negative and a positive button), type 5 shows progress with a message, type 6 shows the view
 * given to setView, inside the layout given to setLayout when there is one. It wraps a Dialog,
 * whose own setters return nothing, so the chain can go on.
 */
public class LoadingDialog {

    /**
     * Any type other than 5 or 6, not only 0, builds the confirmation layout.
     */
    public static final int TYPE_CONFIRM = 0;
    public static final int TYPE_PROGRESS = 5;
    public static final int TYPE_CUSTOM = 6;

    public interface OnClickListener {
        void onClick(LoadingDialog dialog);
    }

    private final Context context;
    private final int type;
    private final Dialog dialog;
    /**
     * Created with the dialog so callers can set the bar colour through getProgressHelper() before
     * the first show, when build() reads it.
     */
    private final ProgressHelper progressHelper = new ProgressHelper();
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private View view;
    private int layout;
    /**
     * Fraction of the screen width: a screen width of 1080 with 0.8 gives a window 864 wide. 0 or
     * less leaves the width wrapping the content.
     */
    private float widthRatio;
    /**
     * 0 or less keeps the height wrapping the content; a positive value is converted from dp to
     * pixels at each show.
     */
    private int heightDp;
    /**
     * Drawable resource put on the content view; 0 keeps the layout's own background.
     */
    private int background;
    /**
     * Set at the start of build() so each later show() reuses the content built the first time.
     */
    private boolean built;

    public LoadingDialog(Context context, int type) {
        this(context, type, true);
    }

    /**
     * The Dialog exists from here on, so the cancelable and listener setters can pass their values
     * straight to it before any show.
     */
    public LoadingDialog(Context context, int type, boolean cancelable) {
        this.context = context;
        this.type = type;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setCancelable(cancelable);
    }

    public LoadingDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LoadingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public LoadingDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public LoadingDialog setOnPositiveClickListener(OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public LoadingDialog setOnNegativeClickListener(OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LoadingDialog setView(View view) {
        this.view = view;
        return this;
    }

    public LoadingDialog setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public LoadingDialog setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        return this;
    }

    public LoadingDialog setBackground(int drawableRes) {
        this.background = drawableRes;
        return this;
    }

    public LoadingDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public LoadingDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /** The dialog's height in dp; by default it wraps its content. */
    public LoadingDialog setHeight(int dp) {
        this.heightDp = dp;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // Builds only on the first call; later calls show the same content again.
        if (!built) build();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = widthRatio > 0 ? (int) (DimenUtils.getScreenWidth() * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = heightDp > 0 ? DimenUtils.dpToPx(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Applied after the dialog is shown on every call, so a width or height set after the
            // first show still takes effect, unlike the content.
            window.setLayout(width, height);
        }
    }

    private void build() {
        built = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        View content;
        if (type == TYPE_CUSTOM) {
            // With no layout, the view passed to setView becomes the content as it is.
            content = view;
            if (layout != 0) {
                content = inflater.inflate(layout, null);
                // The inflated root is cast to ViewGroup, so the layout given to setLayout needs a
                // ViewGroup at its root for a view to be added.
                if (view != null) ((ViewGroup) content).addView(view);
            }
        } else if (type == TYPE_PROGRESS) {
            content = inflater.inflate(R.layout.dialog_loading_progress, null);
            ProgressBar bar = content.findViewById(R.id.dialog_progress);
            // A colour of 0 keeps the layout's own tint, so a fully transparent colour cannot be
            // chosen this way.
            if (progressHelper.barColor != 0) bar.setIndeterminateTintList(ColorStateList.valueOf(progressHelper.barColor));
            // The title stands in when no message is set; when both are empty the text view is
            // hidden.
            setText(content.findViewById(R.id.dialog_message), message != null ? message : title);
        } else {
            content = inflater.inflate(R.layout.dialog_loading_confirm, null);
            setText(content.findViewById(R.id.dialog_title), title);
            setText(content.findViewById(R.id.dialog_message), message);
            // The positive button always shows, with a fixed default label when none is given; the
            // negative one is hidden unless it has text.
            setButton(content.findViewById(R.id.dialog_positive), positiveText != null ? positiveText : "确定", positiveListener);
            setButton(content.findViewById(R.id.dialog_negative), negativeText, negativeListener);
        }
        if (background != 0) {
            content.setBackgroundResource(background);
        }
        if (dialog.getWindow() != null) {
            // A transparent window background lets the content's own background, such as the one
            // from setBackground, show with nothing drawn behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(content);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view with GONE, so it takes no space in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A button without text is hidden; one without a listener dismisses the dialog. */
    private void setButton(TextView button, String text, OnClickListener listener) {
        setText(button, text);
        // A listener replaces the default dismiss, so the dialog stays open unless the listener
        // closes it.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
            else dismiss();
        });
    }

    public static class ProgressHelper {
        /**
         * 0 means no colour was set.
         */
        private int barColor;

        public void setBarColor(int color) {
            this.barColor = color;
        }
    }
}
