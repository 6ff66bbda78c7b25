/*
 * Listens for a SelectorGroup's state changes, holding a dialog, three SelectorDeng selectors with
 * their texts, and a submit button. On each change it calls the dialog's bindWish with those
 * stored values plus the selected text, type and manual flag from the event. The binding work
 * itself stays in the dialog.
 */
package com.mm.calendar.news;

import android.widget.Button;

import com.mm.calendar.view.SelectorDeng;
import com.mm.calendar.view.SelectorGroup;

public final class WishStateListener implements SelectorGroup.OnStateChangeListener {
    public final CalendarDialog dialog;
    public final SelectorDeng nameSelector;
    public final String nameText;
    public final SelectorDeng wishSelector;
    public final String wishText;
    public final SelectorDeng modeSelector;
    public final String modeText;
    public final Button submitButton;

    public WishStateListener(CalendarDialog dialog, SelectorDeng nameSelector, String nameText,
                             SelectorDeng wishSelector, String wishText,
                             SelectorDeng modeSelector, String modeText,
                             Button submitButton) {
        this.dialog = dialog;
        this.nameSelector = nameSelector;
        this.nameText = nameText;
        this.wishSelector = wishSelector;
        this.wishText = wishText;
        this.modeSelector = modeSelector;
        this.modeText = modeText;
        this.submitButton = submitButton;
    }

    @Override
    public final void onStateChange(String selectedText, String selectedType, boolean manual) {
        // The stored arguments come first, in constructor order, followed by the three event
        // values.
        dialog.bindWish(nameSelector, nameText, wishSelector, wishText, modeSelector, modeText, submitButton, selectedText, selectedType, manual);
    }
}
