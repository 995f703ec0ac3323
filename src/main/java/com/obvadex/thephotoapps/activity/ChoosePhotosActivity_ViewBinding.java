/*
 * Binds the grid and the counter text of ChoosePhotosActivity and connects the Done view to
 * onDoneClicked. The findRequired lookups throw if a view ID is missing or of the wrong type.
 * unbind clears the fields and the click listener, and a second unbind throws
 * IllegalStateException.
 */
package com.obvadex.thephotoapps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class ChoosePhotosActivity_ViewBinding implements Unbinder {
  private ChoosePhotosActivity target;

  private View viewButtonDone;

  public ChoosePhotosActivity_ViewBinding(ChoosePhotosActivity target) {
    // The decor view is the lookup root, so setContentView must run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePhotosActivity_ViewBinding(final ChoosePhotosActivity target, View source) {
    this.target = target;

    target.gvPhotos = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'gvPhotos'", GridView.class);
    target.txtSelectedImages = Utils.findRequiredViewAsType(source, R.id.txt_selected_images, "field 'txtSelectedImages'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_button_done, "method 'onDoneClicked'");
    viewButtonDone = view;
    // The debouncing listener drops rapid repeat clicks, so onDoneClicked does not run several
    // times for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the bindings as cleared, which is what makes a repeated unbind throw.
    this.target = null;

    target.gvPhotos = null;
    target.txtSelectedImages = null;

    viewButtonDone.setOnClickListener(null);
    viewButtonDone = null;
  }
}
