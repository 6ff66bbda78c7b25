/*
 * Binds an included sub-layout whose root is a ConstraintLayout. It has no inflate method and its
 * constructor is private, so it is built only through bind, as FragmentSecondBinding does for its
 * top_view. bind casts the root first, then finds six child ids, stopping at the first absent one
 * with a NullPointerException that names it.
 */
package com.mm.calendar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mm.calendar.wnl.R;

public final class LunarInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView lunar;

    @NonNull
    public final TextView lunarYear;

    @NonNull
    public final ImageView nextLeft;

    @NonNull
    public final ImageView nextRight;

    @NonNull
    public final ImageView topBg;

    @NonNull
    public final ImageView zejiBt;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private LunarInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView lunar, @NonNull TextView lunarYear, @NonNull ImageView nextLeft,
            @NonNull ImageView nextRight, @NonNull ImageView topBg, @NonNull ImageView zejiBt) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.lunar = lunar;
        this.lunarYear = lunarYear;
        this.nextLeft = nextLeft;
        this.nextRight = nextRight;
        this.topBg = topBg;
        this.zejiBt = zejiBt;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static LunarInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Through the import, a bare R here means com.mm.calendar.wnl.R; only top_bg below is
            // qualified with com.mm.calendar.R.
            id = R.id.lunar;
            TextView lunar = rootView.findViewById(id);
            if (lunar == null) {
                break missingId;
            }

            id = R.id.lunarYear;
            TextView lunarYear = rootView.findViewById(id);
            if (lunarYear == null) {
                break missingId;
            }

            id = R.id.next_left;
            ImageView nextLeft = rootView.findViewById(id);
            if (nextLeft == null) {
                break missingId;
            }

            id = R.id.next_right;
            ImageView nextRight = rootView.findViewById(id);
            if (nextRight == null) {
                break missingId;
            }

            id = com.mm.calendar.R.id.top_bg;
            ImageView topBg = rootView.findViewById(id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.zeji_bt;
            ImageView zejiBt = rootView.findViewById(id);
            if (zejiBt == null) {
                break missingId;
            }

            // rootLayout fills both the private root and the public field.
            return new LunarInfoBinding(rootLayout, rootLayout, lunar, lunarYear, nextLeft, nextRight,
                    topBg, zejiBt);
        }
        // Example: if next_right is missing, id holds R.id.next_right and the message names it; no
        // catch stands in between, so the exception propagates out of FragmentSecondBinding.bind
        // as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
