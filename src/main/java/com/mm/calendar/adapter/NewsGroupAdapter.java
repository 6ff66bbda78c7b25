/*
 * Lists the almanac's articles as cards, one per group of articles. setList replaces the groups
 * and refreshes the whole list. Each bind rebuilds the card's rows from its group, one TextView
 * row per article, and a tap on a row opens that article's url and title through BrowserActivity
 * with the activity given to the constructor.
 */
package com.mm.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.bean.LunarNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The almanac page's articles, one card per category with a row per article; a tap opens the
 * article in the browser.
 */
public class NewsGroupAdapter extends RecyclerView.Adapter<NewsGroupAdapter.GroupHolder> {

    private final Activity activity;
    /**
     * The adapter keeps its own list, and setList copies the groups into it, so later changes to
     * the caller's outer list do not show until setList is called again.
     */
    private final List<ArrayList<LunarNewsBean.DataDTO.ListsDTO>> groups = new ArrayList<>();

    public NewsGroupAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ArrayList<LunarNewsBean.DataDTO.ListsDTO>> list) {
        groups.clear();
        // A null list throws here, after the old groups are already cleared.
        groups.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        // Holders are recycled, so the rows of the card bound before are removed first; without
        // this step, rows would pile up.
        holder.rows.removeAllViews();
        for (LunarNewsBean.DataDTO.ListsDTO news : groups.get(position)) {
            // The row is inflated against holder.rows for its layout params but not attached to
            // it; addView attaches it below.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_news_row, holder.rows, false);
            row.setText(news.getTitle());
            row.setOnClickListener(v -> BrowserActivity.openUrl(activity, news.getUrl(), news.getTitle()));
            holder.rows.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        GroupHolder(View itemView) {
            super(itemView);
            // The root view of item_news_group must be the LinearLayout itself, because the rows
            // are added straight into it.
            rows = (LinearLayout) itemView;
        }
    }
}
