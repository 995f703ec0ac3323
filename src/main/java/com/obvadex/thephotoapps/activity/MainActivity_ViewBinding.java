/*
 * Connects MainActivity's layout to the activity's fields and click handlers with Butterknife. The
 * constructor looks up each view by resource id under a source view and stores it in the matching
 * activity field. It also attaches debouncing click listeners that call the matching activity
 * method. Views that carry a listener are also kept in this object's own fields so that unbind can
 * later detach them. unbind undoes the work in a fixed order: it clears the activity's view
 * fields, then the listeners, then hands off to the superclass binding, and it may run only once
 * per instance.
 */
package com.obvadex.thephotoapps.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.widget.CustomRelativeLayout;
import com.obvadex.thephotoapps.widget.SquareRelativeLayout;
import com.obvadex.thephotoapps.widget.TouchImageView;

/**
 * Extends the billing activity's binding so that one bind and one unbind cover both the billing
 * views and the editor views below.
 */
public class MainActivity_ViewBinding extends BaseBillingActivity_ViewBinding {

    /**
     * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private MainActivity target;

    /**
     * Views that have a click listener, held so unbind can remove it. Each is non-null from the
     * end of the constructor until unbind, because findRequiredView throws rather than return
     * null.
     */
    private View imgEditView;
    private View imgBlurView;
    private View imgBlurNumberView;
    private View imgTilesView;
    private View imgGradientsView;
    private View imgShapeBlurView;
    private View imgCollageView;
    private View imgMirrorView;
    private View imgSaveView;
    private View imgShareView;
    private View imgStickersView;
    /**
     * btnProversion through imgFrames have no matching activity field, so these references are the
     * only place the binding keeps them.
     */
    private View btnProversionView;
    private View imgBackView;
    private View imgRestartView;
    private View imgShare2View;
    private View imgSave2View;
    private View imgZoomInView;
    private View imgZoomOutView;
    private View imgFlipHorizontalView;
    private View imgRotateView;
    private View imgCropView;
    private View imgTextView;
    private View imgFramesView;

    /**
     * Binds against the activity's whole window, so it must run after the content view is set.
     * Otherwise the required lookups below find nothing and throw IllegalStateException.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // The superclass receives only the context of the source view, not the view itself.
        super(target, source.getContext());

        // Kept for unbind. The listeners below call the final parameter directly, not this field,
        // so they would keep reaching the activity after unbind nulls the field if unbind did not
        // remove them.
        this.target = target;

        // Scratch reference, reused for each view that needs both a lookup and a listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // missing from the source tree or the view is not of the given class. A layout without
        // rel_photo therefore stops binding here instead of leaving a null field.
        target.relPhoto = Utils.findRequiredViewAsType(source, R.id.rel_photo, "field 'relPhoto'", SquareRelativeLayout.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
        target.imgForeground = Utils.findRequiredViewAsType(source, R.id.img_foreground, "field 'imgForeground'", TouchImageView.class);
        target.relCollage = Utils.findRequiredViewAsType(source, R.id.rel_collage, "field 'relCollage'", RelativeLayout.class);
        target.linEditOptions = Utils.findRequiredViewAsType(source, R.id.lin_edit_options, "field 'linEditOptions'", LinearLayout.class);
        target.relBlur = Utils.findRequiredViewAsType(source, R.id.rel_blur, "field 'relBlur'", RelativeLayout.class);
        target.rvBackgrounds = Utils.findRequiredViewAsType(source, R.id.rv_backgrounds, "field 'rvBackgrounds'", RecyclerView.class);
        // Two-step form for views that are both a field and a click target. findRequiredView
        // fetches the untyped view, and its description names both uses for any error message.
        // castView then checks the type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgOptionEdit' and method 'showEditPanel'");
        target.imgOptionEdit = Utils.castView(view, R.id.img_edit, "field 'imgOptionEdit'", ImageView.class);
        // Stored before the listener is set, so unbind can later reach this view to clear it.
        imgEditView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the current
        // click has been handled and its reset has been posted to the main thread. A quick double
        // tap therefore runs showEditPanel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showEditPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_blur, "field 'imgOptionBlur' and method 'showBlurPanel'");
        target.imgOptionBlur = Utils.castView(view, R.id.img_blur, "field 'imgOptionBlur'", ImageView.class);
        imgBlurView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBlurPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_blur_number, "field 'imgOptionBlurNumber' and method 'showBlurNumber'");
        target.imgOptionBlurNumber = Utils.castView(view, R.id.img_blur_number, "field 'imgOptionBlurNumber'", ImageView.class);
        imgBlurNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBlurNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_tiles, "field 'imgOptionTiles' and method 'showTilesPanel'");
        target.imgOptionTiles = Utils.castView(view, R.id.img_tiles, "field 'imgOptionTiles'", ImageView.class);
        imgTilesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTilesPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_gradients, "field 'imgOptionGradients' and method 'showGradientsPanel'");
        target.imgOptionGradients = Utils.castView(view, R.id.img_gradients, "field 'imgOptionGradients'", ImageView.class);
        imgGradientsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showGradientsPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_shape_blur, "field 'imgOptionShapeBlur' and method 'showShapeBlur'");
        target.imgOptionShapeBlur = Utils.castView(view, R.id.img_shape_blur, "field 'imgOptionShapeBlur'", ImageView.class);
        imgShapeBlurView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showShapeBlur();
            }
        });
        // Same pattern as the panel buttons, except that the click opens a photo chooser through
        // openPhotosChooser.
        view = Utils.findRequiredView(source, R.id.img_collage, "field 'imgOptionCollage' and method 'openPhotosChooser'");
        target.imgOptionCollage = Utils.castView(view, R.id.img_collage, "field 'imgOptionCollage'", ImageView.class);
        imgCollageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPhotosChooser();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_mirror, "field 'imgOptionMirror' and method 'showMirrorEffects'");
        target.imgOptionMirror = Utils.castView(view, R.id.img_mirror, "field 'imgOptionMirror'", ImageView.class);
        imgMirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMirrorEffects();
            }
        });
        // The save button's view goes into the field imgOptionDownload. The same save() is also
        // reached from img_save2 further down.
        view = Utils.findRequiredView(source, R.id.img_save, "field 'imgOptionDownload' and method 'save'");
        target.imgOptionDownload = Utils.castView(view, R.id.img_save, "field 'imgOptionDownload'", ImageView.class);
        imgSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        // share() is bound here and again on img_share2, and neither listener passes which view
        // was tapped.
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgOptionShare' and method 'share'");
        target.imgOptionShare = Utils.castView(view, R.id.img_share, "field 'imgOptionShare'", ImageView.class);
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        // imgFrames comes from R.id.img_frame, a different id from R.id.img_frames, whose click
        // calls showFrames further down.
        target.imgFrames = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'imgFrames'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_stickers, "field 'imgStickers' and method 'showStickers'");
        target.imgStickers = Utils.castView(view, R.id.img_stickers, "field 'imgStickers'", ImageView.class);
        imgStickersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showStickers();
            }
        });
        // No listener is attached to sbBlur here, so the binding only hands the activity a
        // reference.
        target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'sbBlur'", SeekBar.class);
        target.relText = Utils.findRequiredViewAsType(source, R.id.rel_text, "field 'relText'", CustomRelativeLayout.class);
        target.txtEmojicon = Utils.findRequiredViewAsType(source, R.id.txt_emojicon, "field 'txtEmojicon'", TextView.class);
        target.relOptions = Utils.findRequiredViewAsType(source, R.id.rel_options, "field 'relOptions'", RelativeLayout.class);
        // relAd is typed only as ViewGroup, so any container class in the layout passes the type
        // check.
        target.relAd = Utils.findRequiredViewAsType(source, R.id.relAd, "field 'relAd'", ViewGroup.class);
        target.canvasView = Utils.findRequiredViewAsType(source, R.id.canvasView, "field 'canvasView'", FrameLayout.class);
        target.frameEmojis = Utils.findRequiredViewAsType(source, R.id.frame_emojis, "field 'frameEmojis'", FrameLayout.class);
        // From here on the views are click targets only. The description names just the method,
        // nothing is written to the activity, and the view is kept only in this binding.
        view = Utils.findRequiredView(source, R.id.btnProversion, "method 'onBuyProClicked'");
        btnProversionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyProClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'goBack'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_restart, "method 'restart'");
        imgRestartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.restart();
            }
        });
        // Second share entry point. It is debounced separately from img_share but calls the same
        // method.
        view = Utils.findRequiredView(source, R.id.img_share2, "method 'share'");
        imgShare2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_save2, "method 'save'");
        imgSave2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        // Zoom in and zoom out are separate views, each with its own debounced listener calling
        // one method.
        view = Utils.findRequiredView(source, R.id.img_zoom_in, "method 'zoomIn'");
        imgZoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_zoom_out, "method 'zoomOut'");
        imgZoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_flip_horizontal, "method 'flipHorizontal'");
        imgFlipHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.flipHorizontal();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_rotate, "method 'rotate'");
        imgRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_crop, "method 'crop'");
        imgCropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.crop();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_text, "method 'showInput'");
        imgTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showInput();
            }
        });
        // Last listener. Once it is set, every listener-holding field is non-null, and unbind
        // relies on this when it dereferences them without null checks.
        view = Utils.findRequiredView(source, R.id.img_frames, "method 'showFrames'");
        imgFramesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFrames();
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, because the first call clears target.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a repeat call fails at the check above even if a later
        // step throws.
        this.target = null;

        // Drops the activity's references to the views so the view tree is no longer reachable
        // through these fields after unbind.
        target.relPhoto = null;
        target.imgBackground = null;
        target.imgForeground = null;
        target.relCollage = null;
        target.linEditOptions = null;
        target.relBlur = null;
        target.rvBackgrounds = null;
        target.imgOptionEdit = null;
        target.imgOptionBlur = null;
        target.imgOptionBlurNumber = null;
        target.imgOptionTiles = null;
        target.imgOptionGradients = null;
        target.imgOptionShapeBlur = null;
        target.imgOptionCollage = null;
        target.imgOptionMirror = null;
        target.imgOptionDownload = null;
        target.imgOptionShare = null;
        target.imgFrames = null;
        target.imgStickers = null;
        target.sbBlur = null;
        target.relText = null;
        target.txtEmojicon = null;
        target.relOptions = null;
        target.relAd = null;
        target.canvasView = null;
        target.frameEmojis = null;

        // Removing each listener breaks the link from view to activity held by the anonymous
        // listener, which captured target. Nulling the field then releases the view from this
        // binding.
        imgEditView.setOnClickListener(null);
        imgEditView = null;
        imgBlurView.setOnClickListener(null);
        imgBlurView = null;
        imgBlurNumberView.setOnClickListener(null);
        imgBlurNumberView = null;
        imgTilesView.setOnClickListener(null);
        imgTilesView = null;
        imgGradientsView.setOnClickListener(null);
        imgGradientsView = null;
        imgShapeBlurView.setOnClickListener(null);
        imgShapeBlurView = null;
        imgCollageView.setOnClickListener(null);
        imgCollageView = null;
        imgMirrorView.setOnClickListener(null);
        imgMirrorView = null;
        imgSaveView.setOnClickListener(null);
        imgSaveView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
        imgStickersView.setOnClickListener(null);
        imgStickersView = null;
        btnProversionView.setOnClickListener(null);
        btnProversionView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgRestartView.setOnClickListener(null);
        imgRestartView = null;
        imgShare2View.setOnClickListener(null);
        imgShare2View = null;
        imgSave2View.setOnClickListener(null);
        imgSave2View = null;
        imgZoomInView.setOnClickListener(null);
        imgZoomInView = null;
        imgZoomOutView.setOnClickListener(null);
        imgZoomOutView = null;
        imgFlipHorizontalView.setOnClickListener(null);
        imgFlipHorizontalView = null;
        imgRotateView.setOnClickListener(null);
        imgRotateView = null;
        imgCropView.setOnClickListener(null);
        imgCropView = null;
        imgTextView.setOnClickListener(null);
        imgTextView = null;
        imgFramesView.setOnClickListener(null);
        imgFramesView = null;

        // Superclass unbinding runs last, after this class has released everything it bound.
        super.unbind();
    }
}
