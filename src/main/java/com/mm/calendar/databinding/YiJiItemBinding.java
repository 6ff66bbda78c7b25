/*
 * Binds an included sub-layout whose root must be a FrameLayout; it is built only through bind, as
 * FragmentSecondBinding does for its yiji_view. bind finds ten child ids in order and casts the
 * root last, so a wrong root type is reported only after every lookup succeeds. A missing id ends
 * the lookups with a NullPointerException naming that id. Ids come from two resource classes: a
 * bare R means com.mm.calendar.wnl.R, while fo_name, line1 and shichen_layout are qualified with
 * com.mm.calendar.R.
 */
package com.mm.calendar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.wnl.R;

public final class YiJiItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout foLayout;

    /**
     * Typed as plain View, as is line1, so any view class in the layout satisfies the lookup.
     */
    @NonNull
    public final View foLine;

    @NonNull
    public final TextView foName;

    @NonNull
    public final TextView ji;

    @NonNull
    public final LinearLayout jiLayout;

    /**
     * Bound from layout2_recyclerView; the element must be a RecyclerView, or the assignment
     * throws ClassCastException.
     */
    @NonNull
    public final RecyclerView layout2RecyclerView;

    @NonNull
    public final View line1;

    @NonNull
    public final LinearLayout shichenLayout;

    @NonNull
    public final TextView yi;

    @NonNull
    public final LinearLayout yiLayout;

    /**
     * This field is declared and passed last, yet it refers to the same root object as rootView.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private YiJiItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout foLayout, @NonNull View foLine,
            @NonNull TextView foName, @NonNull TextView ji, @NonNull LinearLayout jiLayout,
            @NonNull RecyclerView layout2RecyclerView, @NonNull View line1, @NonNull LinearLayout shichenLayout,
            @NonNull TextView yi, @NonNull LinearLayout yiLayout, @NonNull FrameLayout rootLayout) {
        this.rootView = rootView;
        this.foLayout = foLayout;
        this.foLine = foLine;
        this.foName = foName;
        this.ji = ji;
        this.jiLayout = jiLayout;
        this.layout2RecyclerView = layout2RecyclerView;
        this.line1 = line1;
        this.shichenLayout = shichenLayout;
        this.yi = yi;
        this.yiLayout = yiLayout;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static YiJiItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in declaration order, and the first null breaks to the throw with id
            // still set to that entry.
            id = R.id.fo_layout;
            LinearLayout foLayout = rootView.findViewById(id);
            if (foLayout == null) {
                break missingId;
            }

            id = R.id.fo_line;
            View foLine = rootView.findViewById(id);
            if (foLine == null) {
                break missingId;
            }

            id = com.mm.calendar.R.id.fo_name;
            TextView foName = rootView.findViewById(id);
            if (foName == null) {
                break missingId;
            }

            id = R.id.ji;
            TextView ji = rootView.findViewById(id);
            if (ji == null) {
                break missingId;
            }

            id = R.id.ji_layout;
            LinearLayout jiLayout = rootView.findViewById(id);
            if (jiLayout == null) {
                break missingId;
            }

            id = R.id.layout2_recyclerView;
            RecyclerView layout2RecyclerView = rootView.findViewById(id);
            if (layout2RecyclerView == null) {
                break missingId;
            }

            id = com.mm.calendar.R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = com.mm.calendar.R.id.shichen_layout;
            LinearLayout shichenLayout = rootView.findViewById(id);
            if (shichenLayout == null) {
                break missingId;
            }

            id = R.id.yi;
            TextView yi = rootView.findViewById(id);
            if (yi == null) {
                break missingId;
            }

            id = R.id.yi_layout;
            LinearLayout yiLayout = rootView.findViewById(id);
            if (yiLayout == null) {
                break missingId;
            }

            // The root is cast only after all ten lookups, so a root that is not a FrameLayout
            // throws ClassCastException only when every child id exists.
            FrameLayout rootLayout = (FrameLayout) rootView;
            return new YiJiItemBinding(rootLayout, foLayout, foLine, foName, ji, jiLayout,
                    layout2RecyclerView, line1, shichenLayout, yi, yiLayout, rootLayout);
        }
        // Example: if shichen_layout is missing, id holds com.mm.calendar.R.id.shichen_layout, and
        // getResourceName resolves it for the message whichever R class the id came from.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
