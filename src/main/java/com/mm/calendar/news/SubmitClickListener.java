/*
 * A click handler that holds a dialog, a text, three SelectorDeng selectors and a result callback,
 * all fixed at construction. On each click it passes them, together with the clicked view, to the
 * dialog's onSubmit.
 */
package com.mm.calendar.news;

import android.view.View;

import com.mm.calendar.view.SelectorDeng;

public final class SubmitClickListener implements View.OnClickListener {
    public final CalendarDialog dialog;
    public final String text;
    public final SelectorDeng nameSelector;
    public final SelectorDeng wishSelector;
    public final SelectorDeng modeSelector;
    public final CalendarDialog.ResultCallback callback;

    public SubmitClickListener(CalendarDialog dialog, String text,
                               SelectorDeng nameSelector, SelectorDeng wishSelector, SelectorDeng modeSelector,
                               CalendarDialog.ResultCallback callback) {
        this.dialog = dialog;
        this.text = text;
        this.nameSelector = nameSelector;
        this.wishSelector = wishSelector;
        this.modeSelector = modeSelector;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // All handling lives in the dialog; this class only carries the arguments.
        dialog.onSubmit(text, nameSelector, wishSelector, modeSelector, callback, v);
    }
}
