// Stand-in for the overlay-dialog library's size helper, called as com.uuch.adlibrary.b.a_2 (not served).
package com.uuch.adlibrary.b;

import android.content.Context;

public class a_2 {

    /** dp to pixels. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
