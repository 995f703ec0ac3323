/*
 * Wires an ImageFragment to its layout: the constructor sets the image view field and sends taps
 * on btnClose to onCloseButtonClicked. It keeps that button so unbind can remove the listener.
 */
package com.obvadex.thephotoapps.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  private View btnCloseView;

  @UiThread
  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseButtonClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFragment target = this.target;
    // unbind can run only once, because it clears target first, so a repeated call throws instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Removing the listener stops the button from calling into the fragment once it is unbound.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
