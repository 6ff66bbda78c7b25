/*
 * Callback reporting a tapped view and its position, with no column.
 */
package com.mm.calendar.adapter2;

import android.view.View;

public interface OnItemTapListener {
    void onItemTap(View v,int position);
}
