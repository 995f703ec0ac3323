/*
 * Wires a FontsListDialog to its layout: the constructor stores the required list view in the
 * dialog's field and makes a tap on the cancel label call onTextCancel. It keeps that label so
 * unbind can later remove its click listener and clear the field.
 */
package com.obvadex.thephotoapps.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class FontsListDialog_ViewBinding implements Unbinder {
  private FontsListDialog target;

  private View txtCancelView;

  @UiThread
  public FontsListDialog_ViewBinding(final FontsListDialog target, View source) {
    this.target = target;

    View view;
    target.rvFontsList = Utils.findRequiredViewAsType(source, R.id.rv_fonts_list, "field 'rvFontsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onTextCancel'");
    txtCancelView = view;
    // DebouncingOnClickListener ignores extra taps that arrive right after one it has handled, so
    // a quick double tap calls onTextCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontsListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFontsList = null;

    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
