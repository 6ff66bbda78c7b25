/*
 * Callback reporting a clicked view together with its position and column.
 */
package com.mm.calendar.adapter2;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position, int column);
}
