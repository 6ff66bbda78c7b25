/*
 * A RecyclerView adapter that flattens the data items into rows: each item becomes its header row,
 * then its child rows. locate maps an adapter position back to a data index and a child index by
 * walking the items in order. getItemCount adds up the same row counts, so getChildCount must
 * return the same value for an item on every call, or the two disagree.
 */
package com.mm.calendar.adapter2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A sectioned list: each data item shows as one header row followed by getChildCount(item) child
 * rows. Subclasses make and bind both kinds of holder.
 */
public abstract class ZeJiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The caller's list is kept, not copied; after it changes, the notify methods must be called
     * before the next layout pass.
     */
    private final List<?> items;

    public ZeJiAdapter(List<?> items) {
        this.items = items;
    }

    public Object getItem(int dataIndex) {
        return items.get(dataIndex);
    }

    protected abstract int getChildCount(Object item);

    protected abstract RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateChildHolder(ViewGroup parent);

    protected abstract void onBindHeaderHolder(RecyclerView.ViewHolder holder, int dataIndex);

    protected abstract void onBindChildHolder(RecyclerView.ViewHolder holder, int dataIndex, int subIndex);

    /** The data index and the child index (-1 for the header) of an adapter position. */
    private int[] locate(int position) {
        // The loop subtracts each item's row count until the position falls inside one. For child
        // counts 2 and 1, position 4 goes: item 0 has 3 rows, 4 is not below 3, so position
        // becomes 1; item 1 has 2 rows, 1 is below 2, giving {1, 0}, the first child of item 1.
        for (int i = 0; i < items.size(); i++) {
            int rows = 1 + getChildCount(items.get(i));
            if (position < rows) return new int[]{i, position - 1};
            position -= rows;
        }
        // A position at or past getItemCount is outside every item, so it throws.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header has child index -1, so a negative index means a header row.
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderHolder(parent) : onCreateChildHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // locate is called again on each bind. It takes time linear in the number of items, as
        // getItemViewType does.
        int[] at = locate(position);
        if (at[1] < 0) onBindHeaderHolder(holder, at[0]);
        else onBindChildHolder(holder, at[0], at[1]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Object item : items) count += 1 + getChildCount(item);
        return count;
    }
}
