/*
 * A flat RecyclerView adapter built from named sections. setSections copies the items of each
 * listed section, in the order of the names, into one list and refreshes everything. removeItem
 * takes one item out and shifts the rest. Subclasses make and bind holders for the item at each
 * position.
 */
package com.mm.calendar.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the items of named sections (K names a section, V is an item), section after section in
 * the order of the names given; bindViewHolder gets the item's position in the whole list.
 */
public abstract class BaseRecyclerAdapter<K, V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater inflater;
    private final List<V> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A name missing from sections adds nothing, a section left out of names is not shown, and a
     * name listed twice adds its section twice.
     */
    public void setSections(LinkedHashMap<K, List<V>> sections, List<K> names) {
        items.clear();
        for (K name : names) {
            List<V> section = sections.get(name);
            if (section != null) items.addAll(section);
        }
        notifyDataSetChanged();
    }

    public void removeItem(V item) {
        // indexOf compares with equals, so only the first equal item is removed.
        int index = items.indexOf(item);
        if (index < 0) return;
        items.remove(index);
        notifyItemRemoved(index);
        // The later rows are marked changed because bindViewHolder receives positions; for 5
        // items, removing index 1 rebinds positions 1 to 3.
        notifyItemRangeChanged(index, items.size() - index);
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, V item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
