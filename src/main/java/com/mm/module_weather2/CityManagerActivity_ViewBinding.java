/*
 * Butter Knife view binding for the city manager activity. The constructor finds each required
 * view in the given root and assigns it to the activity field of the same name; Butter Knife's
 * required lookup throws if a view is missing or has the wrong type. unbind sets the fields back
 * to null and drops the activity reference.
 */
package com.mm.module_weather2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityManagerActivity_ViewBinding implements Unbinder {
  private CityManagerActivity target;

  public CityManagerActivity_ViewBinding(CityManagerActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mAddCityTv = Utils.findRequiredViewAsType(source, R.id.addCity, "field 'mAddCityTv'", TextView.class);
    target.mLocateView = Utils.findRequiredView(source, R.id.locateView, "field 'mLocateView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
  }

  @Override
  public void unbind() {
    CityManagerActivity target = this.target;
    // The target is cleared right after this check, so a second unbind throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mBackIv = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mAddCityTv = null;
    target.mLocateView = null;
    target.mContentView = null;
  }
}
