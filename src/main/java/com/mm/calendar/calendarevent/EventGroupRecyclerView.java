package com.mm.calendar.calendarevent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list of reminders and of coin records. */
public class EventGroupRecyclerView extends RecyclerView {

    public EventGroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
