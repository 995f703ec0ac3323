/*
 * Connects MenuActivity's layout to its field and its click handlers. The constructor looks up
 * each required view by id, stores btnReward in viewReward, and attaches a debouncing listener
 * that calls the matching activity method. A missing view makes the lookup fail with the quoted
 * description. unbind reverses all of this once by clearing the field, the listeners and the held
 * views, and then calls the superclass unbind.
 */
package com.obvadex.thephotoapps.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class MenuActivity_ViewBinding extends BaseBillingActivity_ViewBinding {
  private MenuActivity target;

  private View btnRewardView;

  private View imgNewsView;

  private View btnTutorialView;

  private View btnProversionView;

  private View imgLoadPhotoView;

  private View imgTakePhotoView;

  private View imgChoosePhotoView;

  private View imgRateAppView;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the window's decor view as the root for every lookup, so binding must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // btnReward is both a field and a click target, and the description names both so a failed
    // lookup shows which binding broke.
    view = Utils.findRequiredView(source, R.id.btnReward, "field 'viewReward' and method 'onRewardButtonClicked'");
    target.viewReward = view;
    btnRewardView = view;
    // Debouncing listeners drop rapid repeat taps, so one tap opens only one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRewardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_news, "method 'onArticleAndNewButtonClicked'");
    imgNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArticleAndNewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTutorial, "method 'onTutorialClicked'");
    btnTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTutorialClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProversion, "method 'onBuyProVersionClicked'");
    btnProversionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyProVersionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_load_photo, "method 'loadPhotoFromGallery'");
    imgLoadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadPhotoFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_take_photo, "method 'takePhotoWithCamera'");
    imgTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhotoWithCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_choose_photo, "method 'chooseSamplePhoto'");
    imgChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSamplePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rate_app, "method 'rateApp'");
    imgRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateApp();
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // Clearing target first means a second unbind throws instead of calling methods on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewReward = null;

    // Removing the listeners means the views stop holding the anonymous listeners that reference
    // the activity.
    btnRewardView.setOnClickListener(null);
    btnRewardView = null;
    imgNewsView.setOnClickListener(null);
    imgNewsView = null;
    btnTutorialView.setOnClickListener(null);
    btnTutorialView = null;
    btnProversionView.setOnClickListener(null);
    btnProversionView = null;
    imgLoadPhotoView.setOnClickListener(null);
    imgLoadPhotoView = null;
    imgTakePhotoView.setOnClickListener(null);
    imgTakePhotoView = null;
    imgChoosePhotoView.setOnClickListener(null);
    imgChoosePhotoView = null;
    imgRateAppView.setOnClickListener(null);
    imgRateAppView = null;

    // The superclass unbind runs last, after this class's bindings have been cleared.
    super.unbind();
  }
}
