package com.obvadex.thephotoapps.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

/**
 * Binds viewReward and the click handlers of eight menu views. Each view is kept in a field so
 * unbind can detach its listener.
 */
public class MenuActivity_ViewBinding extends BaseBillingActivity_ViewBinding {
  private MenuActivity target;

  private View view7f090076;

  private View view7f090115;

  private View view7f090077;

  private View view7f090075;

  private View view7f090113;

  private View view7f090120;

  private View view7f090103;

  private View view7f090117;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    // The parent binds the billing views first.
    super(target, source.getContext());

    this.target = target;

    View view;
    // Throws if the view is missing from the layout; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btnReward, "field 'viewReward' and method 'onRewardButtonClicked'");
    target.viewReward = view;
    view7f090076 =view;
    // Debouncing drops rapid repeated clicks, so a double tap does not start two activities or
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_news, "method 'onArticleAndNewButtonClicked'");
    view7f090115 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleAndNewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTutorial, "method 'onTutorialClicked'");
    view7f090077 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProversion, "method 'onBuyProVersionClicked'");
    view7f090075 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyProVersionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_load_photo, "method 'loadPhotoFromGallery'");
    view7f090113 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadPhotoFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_take_photo, "method 'takePhotoWithCamera'");
    view7f090120 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhotoWithCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_choose_photo, "method 'chooseSamplePhoto'");
    view7f090103 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSamplePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rate_app, "method 'rateApp'");
    view7f090117 =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateApp();
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewReward = null;

    // Detaching listeners releases the views' references to the activity.
    view7f090076.setOnClickListener(null);
    view7f090076 =null;
    view7f090115.setOnClickListener(null);
    view7f090115 =null;
    view7f090077.setOnClickListener(null);
    view7f090077 =null;
    view7f090075.setOnClickListener(null);
    view7f090075 =null;
    view7f090113.setOnClickListener(null);
    view7f090113 =null;
    view7f090120.setOnClickListener(null);
    view7f090120 =null;
    view7f090103.setOnClickListener(null);
    view7f090103 =null;
    view7f090117.setOnClickListener(null);
    view7f090117 =null;

    // The parent clears its own bindings last.
    super.unbind();
  }
}
