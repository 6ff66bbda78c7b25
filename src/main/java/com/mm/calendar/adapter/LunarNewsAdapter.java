/*
 * A RecyclerView adapter for banner pages of articles. It keeps the caller's list and reads it on
 * each call. Each page's holder finds its title and intro views once. Every bind fills them and
 * reports taps by position, so the listener looks the article up in its own list.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.bean.LunarNewsBean;

import java.util.List;

/**
 * Banner pages of articles, one title and summary per page; a tap reports the page's position.
 */
public class LunarNewsAdapter extends RecyclerView.Adapter<LunarNewsAdapter.PageHolder> {

    public interface OnNewsItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<LunarNewsBean.DataDTO.ListsDTO> items;
    private final OnNewsItemClickListener listener;

    public LunarNewsAdapter(Context context, List<LunarNewsBean.DataDTO.ListsDTO> items, OnNewsItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_lunar_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The same list index is read twice, for the title and the intro; items is not copied, so
        // both reads see the same entry.
        holder.title.setText(items.get(position).getTitle());
        holder.intro.setText(items.get(position).getIntro());
        // The position is captured when the page is bound. Rebinding after a data change keeps it
        // correct, but a page that is not rebound reports its old index.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finding the two views once, in the constructor, keeps findViewById out of every bind.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView intro;

        PageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            intro = itemView.findViewById(R.id.intro);
        }
    }
}
