/*
 * Binds an article row's six views onto a NewsAdapter.FeedViewHolder and wires its action button
 * to onActionButtonClicked. Each lookup is by id from the row's root and fails if the view is
 * absent. The action button is found once, cast to TextView for the field, and kept so that unbind
 * can remove its listener.
 */
package com.obvadex.thephotoapps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class NewsAdapter$FeedViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.FeedViewHolder target;

  private View btnActionView;

  public NewsAdapter$FeedViewHolder_ViewBinding(final NewsAdapter.FeedViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'onActionButtonClicked'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", TextView.class);
    btnActionView = view;
    // Calls the holder's onActionButtonClicked, with Butter Knife's debouncing dropping rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionButtonClicked();
      }
    });
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.FeedViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.btnAction = null;
    target.tvCategory = null;
    target.parentView = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;
  }
}
