/*
 * Fills BaseBillingActivity's two string fields from resources. All three constructors end in the
 * Context one, and unbind has nothing to release because no views are held.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.obvadex.thephotoapps.R;

public class BaseBillingActivity_ViewBinding implements Unbinder {
  public BaseBillingActivity_ViewBinding(BaseBillingActivity target) {
    this(target, target);
  }

  @Deprecated
  public BaseBillingActivity_ViewBinding(BaseBillingActivity target, View source) {
    // The view serves only as a source of a Context for the resource lookup.
    this(target, source.getContext());
  }

  public BaseBillingActivity_ViewBinding(BaseBillingActivity target, Context context) {
    Resources res = context.getResources();
    target.base64EncodedPublicKey = res.getString(R.string.google_secret_key);
    target.productIdProversion = res.getString(R.string.pro_version_id);
  }

  @Override
  public void unbind() {
  }
}
