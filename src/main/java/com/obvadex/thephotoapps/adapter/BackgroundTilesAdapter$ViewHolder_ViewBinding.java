/*
 * Looks up the required tile image view in a BackgroundTilesAdapter row and stores it on the
 * holder, and unbind clears it again, throwing if called twice.
 */
package com.obvadex.thephotoapps.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.widget.SquareImageView;

public class BackgroundTilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackgroundTilesAdapter.ViewHolder target;

  public BackgroundTilesAdapter$ViewHolder_ViewBinding(BackgroundTilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or if that view is not a SquareImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_background_tile, "field 'imageView'", SquareImageView.class);
  }

  @Override
  public void unbind() {
    BackgroundTilesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
