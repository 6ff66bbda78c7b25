package com.mm.calendar.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the choice of SelectorBase options by group name. In single mode (1) selecting one option
 * clears the others of its group; in multiple mode (0) each toggles on its own. The listener hears
 * every option that becomes selected, with its group, its tag and whether it was selected before.
 */
public class SelectorGroup {

    public static final int MODE_MULTIPLE = 0;
    public static final int MODE_SINGLE = 1;

    public interface OnStateChangeListener {
        void onStateChange(String group, String value, boolean wasSelected);
    }

    private final List<SelectorBase> selectors = new ArrayList<>();
    private int mode = MODE_SINGLE;
    private OnStateChangeListener listener;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStateListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    void add(SelectorBase selector) {
        if (!selectors.contains(selector)) selectors.add(selector);
    }

    public void setSelected(boolean selected, SelectorBase selector) {
        boolean was = selector.isSelectorSelected();
        if (selected && mode == MODE_SINGLE) {
            for (SelectorBase other : selectors) {
                if (other != selector && other.isSelectorSelected() && same(other.getGroupName(), selector.getGroupName())) {
                    other.applySelected(false);
                }
            }
        }
        selector.applySelected(selected);
        if (selected && listener != null) {
            listener.onStateChange(selector.getGroupName(), selector.getSelectorTag(), was);
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
