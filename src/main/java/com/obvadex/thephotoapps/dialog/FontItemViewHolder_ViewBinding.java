/*
 * Connects a FontItemViewHolder to its row view: the constructor finds the required name label and
 * stores it in the holder's field, and unbind clears that field again.
 */
package com.obvadex.thephotoapps.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class FontItemViewHolder_ViewBinding implements Unbinder {
  private FontItemViewHolder target;

  @UiThread
  public FontItemViewHolder_ViewBinding(FontItemViewHolder target, View source) {
    this.target = target;

    target.txtFontName = Utils.findRequiredViewAsType(source, R.id.txt_font_name, "field 'txtFontName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontItemViewHolder target = this.target;
    // unbind can run only once, because target is set to null on the first call and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFontName = null;
  }
}
