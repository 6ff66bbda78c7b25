/*
 * Serves a caller-supplied list of ready-made page views to a ViewPager, adding each page to the
 * container when instantiated and removing it when destroyed, with an optional parallel list of
 * titles. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager
 * discard and re-create its pages. That is what lets a removePage call take effect.
 */
package com.mm.module_weather2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CityPagerAdapter extends PagerAdapter {

    private List<View> pages;

    /**
     * Titles are copied into this adapter's own list, but pages keep the caller's list reference,
     * so removePage also shrinks the caller's list.
     */
    private List<String> titles = new ArrayList<>();

    public CityPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    public CityPagerAdapter(List<View> pages,List<String> titles) {
        this.pages = pages;
        this.titles.addAll(titles);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager)container).removeView((View)obj);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles the base PagerAdapter title is used; a null title at position 2 shows
        // "2".
        if (titles.size() == 0) {
            return super.getPageTitle(position);
        }
        return titles.get(position) == null ? "" + position : titles.get(position);
    }

    /**
     * Page and title are removed at the same index to keep the two lists aligned; the caller must
     * then call notifyDataSetChanged.
     */
    public void removePage(int pos) {
        pages.remove(pos);
        if(titles.size()>0)
        {
            titles.remove(pos);
        }
    }

    public List<String> getTitles() {
        return titles;
    }
    public void addTitle(String title, int pos) {
        titles.add(pos,title);
    }

    public View getPageView(int pos) {
        return pages.get(pos);
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
