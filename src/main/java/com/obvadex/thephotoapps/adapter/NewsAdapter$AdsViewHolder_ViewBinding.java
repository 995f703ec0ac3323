/*
 * Finds the required container in an ad row and stores it as the AdsViewHolder's parentView, typed
 * as ViewGroup so that any container layout can hold the ad. unbind nulls the field and throws on
 * a second call.
 */
package com.obvadex.thephotoapps.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class NewsAdapter$AdsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.AdsViewHolder target;

  public NewsAdapter$AdsViewHolder_ViewBinding(NewsAdapter.AdsViewHolder target, View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.AdsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
  }
}
