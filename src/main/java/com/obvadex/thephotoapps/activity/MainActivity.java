/*
 * A photo-editing screen that loads one picture named by the launching intent into a zoomable
 * foreground and builds a backdrop behind it. The backdrop can be a blurred copy, stacked blur
 * frames, repeating tiles or a gradient, and the user can also apply shape masks, mirrors,
 * collages, frames, stickers and movable caption text before saving or sharing a snapshot of the
 * composed square view. Each panel's click handler sets currentOption, and that value decides how
 * onItemClicked and the blur slider treat a tap or a release, so one RecyclerView and one listener
 * serve every panel. rawBitmap, set when the asynchronous load finishes, is the source for masks
 * and mirrors, while the blur effects read whatever bitmap the foreground shows at that moment.
 * The banner and the back-navigation interstitial are skipped when the stored preference marks the
 * pro version.
 */
package com.obvadex.thephotoapps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.PhotoApplication;
import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.adapter.BackgroundTilesAdapter;
import com.obvadex.thephotoapps.dialog.FontsListDialog;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.FirebaseAnalyticsHelper;
import com.obvadex.thephotoapps.utils.FontSelectedListener;
import com.obvadex.thephotoapps.utils.MopubHelper;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.obvadex.thephotoapps.utils.Utils;
import com.obvadex.thephotoapps.widget.CustomRelativeLayout;
import com.obvadex.thephotoapps.widget.DoubleTapListener;
import com.obvadex.thephotoapps.widget.ItemClickListener;
import com.obvadex.thephotoapps.widget.SquareLinearLayout;
import com.obvadex.thephotoapps.widget.SquareRelativeLayout;
import com.obvadex.thephotoapps.widget.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.appevents.AppEventsLogger;
import com.knef.stickerview.StickerImageView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.Picasso;
import com.thebluealliance.spectrum.SpectrumDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.mobindustry.emojilib.EmojiPanel;
import net.mobindustry.emojilib.TextOptionsListener;

import timber.log.Timber;

/**
 * Acts as the listener for three sources: tile taps from every BackgroundTilesAdapter, the blur
 * SeekBar, and the caption controls of the emoji panel.
 */
public class MainActivity extends BaseBillingActivity implements ItemClickListener, SeekBar.OnSeekBarChangeListener, TextOptionsListener {

    @BindView(R.id.sb_blur)
    SeekBar sbBlur;

    @BindView(R.id.img_edit)
    ImageView imgOptionEdit;

    @BindView(R.id.img_blur)
    ImageView imgOptionBlur;

    @BindView(R.id.img_blur_number)
    ImageView imgOptionBlurNumber;

    @BindView(R.id.img_tiles)
    ImageView imgOptionTiles;

    @BindView(R.id.img_gradients)
    ImageView imgOptionGradients;

    @BindView(R.id.img_shape_blur)
    ImageView imgOptionShapeBlur;

    @BindView(R.id.img_collage)
    ImageView imgOptionCollage;

    @BindView(R.id.img_mirror)
    ImageView imgOptionMirror;

    @BindView(R.id.img_save)
    ImageView imgOptionDownload;

    @BindView(R.id.img_share)
    ImageView imgOptionShare;

    @BindView(R.id.rv_backgrounds)
    RecyclerView rvBackgrounds;

    @BindView(R.id.canvasView)
    FrameLayout canvasView;

    @BindView(R.id.img_background)
    ImageView imgBackground;

    @BindView(R.id.img_foreground)
    TouchImageView imgForeground;

    @BindView(R.id.img_frame)
    ImageView imgFrames;

    @BindView(R.id.frame_emojis)
    FrameLayout frameEmojis;

    @BindView(R.id.lin_edit_options)
    LinearLayout linEditOptions;

    @BindView(R.id.rel_blur)
    RelativeLayout relBlur;

    @BindView(R.id.rel_collage)
    RelativeLayout relCollage;

    @BindView(R.id.rel_options)
    RelativeLayout relOptions;

    @BindView(R.id.img_stickers)
    ImageView imgStickers;

    @BindView(R.id.relAd)
    ViewGroup relAd;

    @BindView(R.id.rel_photo)
    SquareRelativeLayout relPhoto;

    @BindView(R.id.rel_text)
    CustomRelativeLayout relText;

    /**
     * rawBitmap is the picture as loaded and stays unchanged by the effects, which each start from
     * a copy of it; blurBitmap is a fixed radius-15 blur of it, used only as the fallback backdrop
     * when stacked blurring fails.
     */
    private Bitmap rawBitmap, blurBitmap;
    /**
     * Built once in onCreate and reused each time a panel opens. The stickersAdapter field always
     * holds the category list; the per-category sticker lists are local adapters created in
     * onItemClicked.
     */
    private BackgroundTilesAdapter tilesAdapter, gradientsAdapter, blurShapesAdapter;
    /**
     * collagesAdapter is the only adapter rebuilt after creation, in showCollage, because its icon
     * list depends on how many photos were picked.
     */
    private BackgroundTilesAdapter collagesAdapter, mirrorEffectsAdapter, framesAdapter, stickersAdapter;
    /**
     * currentOption codes: 0 edit, 1 blur, 2 stacked blur, 3 tiles, 4 gradients, 5 shape masks, 6
     * collage, 7 mirror, 8 frames, 9 stickers. currentRadius keeps the last slider value and
     * starts at 10.
     */
    private int currentOption, currentRadius;
    /**
     * Paths from the chooser result, split on '|'. While this is null, collage taps are ignored by
     * the currentOption 6 branch of onItemClicked.
     */
    private String[] collageImages;
    /**
     * Request code that pairs openPhotosChooser with the branch in onActivityResult.
     */
    private static final int PICK_IMAGE_MULTIPLE = 123;
    /**
     * Caption box padding in dp. The background size callbacks change it by 2 per step, and no
     * lower or upper bound is applied.
     */
    int bgSize = 10;
    /**
     * Holds the ad refresh subscription started in refreshAds, so onDestroy can dispose it.
     */
    private Disposable disposable;

    // add text
    private EmojiPanel emojiPanel;

    @BindView(R.id.txt_emojicon)
    TextView txtEmojicon;
    private FirebaseAnalyticsHelper analyticsHelper;

    private MoPubView moPubView;
    private MoPubInterstitial mopubInterstitialBack;
    private int textBGSize = 1;
    /**
     * -1 means the sticker panel shows categories; any other value is the index into
     * Constants.STICKERS of the open category and changes what a tap position means.
     */
    private int stickerCategorySelected = -1;
    /**
     * Tracks which of the two caption backgrounds onToggleShadow applied last.
     */
    private boolean shadowVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before any @BindView field is used, so it comes right after
        // setContentView.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        initIAPIfNeed();

        // Makes every option button and the frame and sticker image views visible.
        enableOptions();

        analyticsHelper = new FirebaseAnalyticsHelper(getApplicationContext());
        String pictureFilePath = intent.getStringExtra("picture_path");
        int pictureOrientation = intent.getIntExtra("orientation", 0);
        File pictureFile = (File) intent.getExtras().get("picture_file");
        String pictureFileUrl = intent.getStringExtra("picture_url");
        Uri mediaUrl = (Uri) intent.getExtras().get("media_url");
        // Panels start in edit mode with a blur radius of 10; the slider is set to match so its
        // first release continues from that value.
        currentOption = 0;
        currentRadius = 10;

        sbBlur.setOnSeekBarChangeListener(this);
        sbBlur.setProgress(currentRadius);

        // Each adapter receives this activity as its click listener, so onItemClicked must use
        // currentOption to know which list the tapped position refers to.
        tilesAdapter = new BackgroundTilesAdapter(this, Constants.TILES);
        gradientsAdapter = new BackgroundTilesAdapter(this, Constants.GRADIENTS);
        blurShapesAdapter = new BackgroundTilesAdapter(this, Constants.SHAPES_BLUR);
        mirrorEffectsAdapter = new BackgroundTilesAdapter(this, Constants.MIRROR_ICONS);
        framesAdapter = new BackgroundTilesAdapter(this, Constants.FRAMES_ICONS);
        stickersAdapter = new BackgroundTilesAdapter(this, Constants.STICKER_CATEGORIES);

        tilesAdapter.setItemClickListener(this);
        gradientsAdapter.setItemClickListener(this);
        blurShapesAdapter.setItemClickListener(this);
        mirrorEffectsAdapter.setItemClickListener(this);
        framesAdapter.setItemClickListener(this);
        stickersAdapter.setItemClickListener(this);

        // The source is chosen in this order: the "picture_path" string, then the absolute path of
        // the "picture_file" extra, then the "picture_url" string. The orientation and "media_url"
        // extras are read but do not affect the choice.
        String url = pictureFilePath;
        if (url == null) {
            if (pictureFile != null) {
                url = pictureFile.getAbsolutePath();
            } else if (pictureFileUrl != null) {
                url = pictureFileUrl;
            }
        }
        // With no source, the screen closes. Otherwise Glide decodes the picture asynchronously
        // and calls init on delivery, so code that needs rawBitmap checks it for null until then.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            rawBitmap = resource;
                            init();
                        }
                    });
        }

        rvBackgrounds.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // These bounds frame the 0.1 steps of zoomIn and zoomOut.
        imgForeground.setMinZoom(0.5f);
        imgForeground.setMaxZoom(1.5f);

        // A double tap on the caption reopens the text editor.
        relText.setDoubleTapListener(new DoubleTapListener() {
            @Override
            public void onDoubleTap() {
                showEmojiconsFragment();
            }
        });
        // Drags the caption box by raw screen coordinates. An up event less than 10 px from the
        // down point counts as a tap and opens the editor. For example, down at (100,200) and up
        // at (103,204) gives a distance of 5 and opens it, while up at (106,208) gives exactly 10
        // and does not.
        relText.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0, startY = 0;
            float dX, dY, nX, nY, dirX = 0, dirY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getRawX();
                        startY = motionEvent.getRawY();

                        // Stores the offset from the finger to the view's corner so the grab point
                        // stays under the finger: with view x 50 and raw x 120, dX is -70, and
                        // moving the finger to 200 puts the view at 130.
                        dX = view.getX() - motionEvent.getRawX();
                        dY = view.getY() - motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the view to the new position at once,
                        // without a visible slide.
                        view.animate()
                                .x(motionEvent.getRawX() + dX)
                                .y(motionEvent.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    case MotionEvent.ACTION_UP:
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;

                        // When the box is within 10 px of the screen width and within 30 px of the
                        // left edge, it snaps to x = 0 so a full-width caption lines up exactly.
                        if (Math.abs(relText.getWidth() - screenWidth) < 10 && Math.abs(relText.getX()) < 30) {
                            view.animate()
                                    .x(0)
                                    .setDuration(0)
                                    .start();
                        }

                        if (Math.sqrt(Math.pow((startX - motionEvent.getRawX()), 2) + Math.pow((startY - motionEvent.getRawY()), 2)) < 10) {
                            showEmojiconsFragment();
                        }
                        break;

                    default:
                        // Other actions return false so they are not consumed.
                        return false;

                }
                return true;
            }
        });
        // Tapping the photo or the backdrop closes the text editor.
        imgForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiconsFragment();
            }
        });
        imgBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiconsFragment();
            }
        });

        txtEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty caption hides the whole box, so its background never shows without
                // text.
                if (charSequence.length() == 0)
                    relText.setVisibility(View.GONE);
                else
                    relText.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Pressing send copies the typed text into the caption and closes the panel; the other two
        // callbacks do nothing.
        emojiPanel = new EmojiPanel(this, frameEmojis, new EmojiPanel.EmojiClickCallback() {
            @Override
            public void sendClicked(Spannable s) {
                txtEmojicon.setText(s);
                hideEmojiconsFragment();
            }

            @Override
            public void emojiPopupRemoved() {

            }

            @Override
            public void stickerClicked(String stickerStr) {

            }
        });
        emojiPanel.setTextOptionsListener(this);
        // The icons and labels are set before and after init in this order; setTexts supplies
        // localized labels for the font, size, color, shadow toggle and shadow height controls.
        emojiPanel.iconsInit(R.drawable.ic_levels_default, R.drawable.ic_send, R.drawable.icon_size);
        emojiPanel.init();
        emojiPanel.setTexts(getResources().getString(R.string.fonts), getResources().getString(R.string.text_size)
                , getResources().getString(R.string.text_color), getResources().getString(R.string.toggle_shadow), getResources().getString(R.string.shadow_height));

        ((PhotoApplication) getApplication()).sendGAScreenView("Photo Edit Screen");

        // The save, share and restart interstitials are prepared here and shown later from their
        // dialogs or from share; onDestroy destroys all three.
        MopubHelper.get().initMopubInterstitialSave(MainActivity.this);
        MopubHelper.get().initMopubInterstitialShare(MainActivity.this);
        MopubHelper.get().initMopubInterstitialRestart(MainActivity.this);
        loadInterstitialAds();
        loadBanner();
    }

    /**
     * The banner is added to relAd only after it loads, replacing whatever relAd holds, so a
     * failed load leaves the placeholder unchanged.
     */
    private void loadBanner() {
        if (MySharePreference.getInstance(this).isProVersion()) {
            return;
        }
        moPubView = new MoPubView(this);
        moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Log.e("Test", "onBannerLoaded");
                // The null check keeps the callback from touching the ad container if the bound
                // view is not available when the banner arrives.
                if (relAd != null) {
                    relAd.removeAllViews();
                    relAd.addView(moPubView);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.e("Test", "onBannerFailed: " + errorCode);

            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }
        });
        moPubView.loadAd();
    }

    /**
     * Emits every refresh_rate seconds, with the first tick after one full period, on the main
     * thread. Each tick reloads a native ad into relAd. The Long.MAX_VALUE count makes it run
     * until disposed.
     */
    private void refreshAds() {
        final long refreshRate = getResources().getInteger(R.integer.refresh_rate);
        disposable = Observable.intervalRange(0, Long.MAX_VALUE, refreshRate, refreshRate, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Timber.e("Load new ads");
                        MopubHelper.setupMopubNative(MainActivity.this, relAd, R.layout.view_ad_small, false,
                                getString(R.string.mopub_native_ad_screen_two));
                    }
                })
                .subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //hide keyboard when leaving this screen
        emojiPanel.hideSoftKeyboard();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open text editor; only a second back shows the interstitial, if it
        // is ready, and leaves.
        if (emojiPanel.isEmojiAttached()) {
            hideEmojiconsFragment();
        } else {
            showInterstitialAds();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ad refresh timer so it does not fire into a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Exceptions from ad teardown are swallowed so the remaining cleanup and super.onDestroy
        // still run.
        try {
            if (moPubView != null) {
                moPubView.destroy();
            }
            MopubHelper.get().destroyMopubInterstitalSave();
            MopubHelper.get().destroyMopubInterstitalShare();
            MopubHelper.get().destroyMopubInterstitalRestart();
        } catch (Exception e) {

        }

        if (mopubInterstitialBack != null) {
            mopubInterstitialBack.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.lin_buy_pro)
    public void onBuyProClicked() {
        buyIAP();
    }

    @OnClick(R.id.img_edit)
    public void showEditPanel() {
        // Each panel handler sets currentOption and shows one of three containers: edit buttons,
        // the shared tile list or the blur slider. It also closes the text editor.
        currentOption = 0;
        linEditOptions.setVisibility(View.VISIBLE);
        rvBackgrounds.setVisibility(View.GONE);
        relBlur.setVisibility(View.GONE);
        hideInput();
    }

    @OnClick(R.id.img_blur)
    public void showBlurPanel() {
        currentOption = 1;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.GONE);
        relBlur.setVisibility(View.VISIBLE);
        hideInput();
        // Opening the panel blurs at currentRadius as is, while a slider release adds 5, so radius
        // 10 blurs at 10 here and at 15 after a release.
        applyBlur(currentRadius);
    }

    @OnClick(R.id.img_tiles)
    public void showTilesPanel() {
        currentOption = 3;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        rvBackgrounds.setAdapter(tilesAdapter);
    }

    @OnClick(R.id.img_gradients)
    public void showGradientsPanel() {
        currentOption = 4;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        rvBackgrounds.setAdapter(gradientsAdapter);
    }

    @OnClick(R.id.img_shape_blur)
    public void showShapeBlur() {
        currentOption = 5;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        rvBackgrounds.setAdapter(blurShapesAdapter);
    }

    @OnClick(R.id.img_blur_number)
    public void showBlurNumber() {
        currentOption = 2;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.GONE);
        relBlur.setVisibility(View.VISIBLE);
        hideInput();
        // Layer count from the radius: 10 gives 2 + 5 = 7 layers, and 0 gives 2.
        setStackedBlurBackground(2 + currentRadius / 2);
    }

    @OnClick(R.id.img_mirror)
    public void showMirrorEffects() {
        currentOption = 7;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        rvBackgrounds.setAdapter(mirrorEffectsAdapter);
    }

    @OnClick(R.id.img_back)
    public void goBack() {
        // Shows the back interstitial if one is ready, then closes without asking.
        showInterstitialAds();
        finish();
    }

    @OnClick(R.id.img_restart)
    public void restart() {
        showRestartDialog();
    }

    private void showRestartDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.message_restart)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.label_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Relaunches the screen with the same intent, so the picture reloads from
                        // the same extras and all edits are dropped.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        MopubHelper.get().showMopubInterstitialRestart();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    @OnClick({R.id.img_share, R.id.txt_share})
    public void share() {
        // Forces a layout at the measured size before building the cache so the snapshot matches
        // the view's current size; the cache is copied because disabling it releases the cached
        // bitmap.
        relPhoto.setDrawingCacheEnabled(true);
        relPhoto.layout(0, 0, relPhoto.getMeasuredWidth(), relPhoto.getMeasuredHeight());
        relPhoto.buildDrawingCache(true);
        Bitmap bitmapTxt = Bitmap.createBitmap(relPhoto.getDrawingCache());
        relPhoto.setDrawingCacheEnabled(false);

        if (bitmapTxt == null) {
            return;
        }
        FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.PHOTO_SHARED);
        logEvent("Share Image");
        hideInput();

        relPhoto.setDrawingCacheEnabled(true);
        relPhoto.layout(0, 0, relPhoto.getMeasuredWidth(), relPhoto.getMeasuredHeight());
        relPhoto.buildDrawingCache(true);
        // Copies the first snapshot again instead of reading the drawing cache a second time.
        Bitmap bitmap = Bitmap.createBitmap(bitmapTxt);
        relPhoto.setDrawingCacheEnabled(false);
        // Every share overwrites temp_image.jpg in the temp folder. If writing fails, the chooser
        // still opens, but with no image stream attached.
        File f = saveBitmap(bitmap, Constants.TEMP_FOLDER, "temp_image.jpg");
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        if (f != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(this, "com.obvadex.thephotoapps.provider", f);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            }
        }
        startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Saves the composed view under a timestamped name. Two saves within the same second write to
     * the same file. A failed write or any exception skips the confirmation dialog.
     */
    @OnClick({R.id.img_save, R.id.txt_save})
    public void save() {
        try {
            FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.PHOTO_DOWNLOAD);
            logEvent("Save Image");
            hideInput();
            // Uses the same drawing-cache snapshot sequence as share, so the saved file matches
            // what a share would send.
            relPhoto.setDrawingCacheEnabled(true);
            relPhoto.layout(0, 0, relPhoto.getMeasuredWidth(), relPhoto.getMeasuredHeight());
            relPhoto.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(relPhoto.getDrawingCache());
            relPhoto.setDrawingCacheEnabled(false);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateAndTime = sdf.format(new Date());
            if (saveBitmap(bitmap, Constants.APP_FOLDER, "image_" + currentDateAndTime + ".jpg") != null) {
                showSavedImageDialog();
            }
        } catch (Exception e) {
        }
    }

    private void showSavedImageDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.image_saved)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The save interstitial appears only after the user acknowledges the saved
                        // message.
                        MopubHelper.get().showMopubInterstitialSave();
                    }
                }).create().show();
    }

    @OnClick(R.id.img_zoom_in)
    public void zoomIn() {
        hideInput();
        // Each tap changes the zoom by 0.1 from its current value.
        imgForeground.setZoom(imgForeground.getCurrentZoom() + 0.1f);
    }

    @OnClick(R.id.img_zoom_out)
    public void zoomOut() {
        hideInput();
        imgForeground.setZoom(imgForeground.getCurrentZoom() - 0.1f);
    }

    @OnClick(R.id.img_flip)
    public void flipHorizontal() {
        hideInput();
        // Multiplying by -1 toggles the mirror, so a second tap restores the original orientation.
        imgForeground.setScaleX(imgForeground.getScaleX() * -1);
    }

    @OnClick(R.id.img_rotate)
    public void rotate() {
        hideInput();
        // Adds 5 degrees per tap, and the value keeps growing past 360 without wrapping; 72 taps
        // reach 360.
        imgForeground.setRotation(imgForeground.getRotation() + 5);
    }

    @OnClick(R.id.img_crop)
    public void crop() {
        hideInput();
        // Resets zoom to 1 and rotation to 0, but leaves any horizontal flip in place.
        imgForeground.setZoom(1);
        imgForeground.setRotation(0);
    }

    @OnClick(R.id.txt_add_text)
    public void showInput() {
        showEmojiconsFragment();
    }

    @OnClick(R.id.lin_change_photos)
    public void openPhotosChooser() {
        Intent intent = new Intent(this, ChoosePhotosActivity.class);
        // The picked paths come back through onActivityResult under this request code.
        startActivityForResult(intent, PICK_IMAGE_MULTIPLE);
    }

    @OnClick(R.id.lin_frames)
    public void showFrames() {
        currentOption = 8;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        rvBackgrounds.setAdapter(framesAdapter);
    }

    @OnClick(R.id.lin_stickers)
    public void showStickers() {
        currentOption = 9;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        // Opening the panel always starts at the category list, whatever category was open before.
        stickerCategorySelected = -1;
        rvBackgrounds.setAdapter(stickersAdapter);
    }

    /**
     * Closes the text editor and also hides the keyboard, even when the editor was already closed.
     */
    public void hideInput() {
        hideEmojiconsFragment();
        emojiPanel.hideSoftKeyboard();
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the sample size is then the
     * floor of the smaller dimension divided by maxSize. For example, 4000x3000 with maxSize 1000
     * gives min(4,3) = 3, which BitmapFactory rounds down to a power of two, 2. If maxSize exceeds
     * a dimension the result is 0, which decodes at full size. The decoded image is then rotated
     * by rotateAngle with filtering.
     */
    private Bitmap decodePicture(String fileName, int maxSize, int rotateAngle) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, o);
        int width = o.outWidth;
        int height = o.outHeight;
        int scale = Math.min(width / maxSize, height / maxSize);
        o.inJustDecodeBounds = false;
        o.inSampleSize = scale;
        o.inPurgeable = true;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);
        Bitmap returnBitmap = BitmapFactory.decodeFile(fileName, o);
        if (returnBitmap != null)
            returnBitmap = Bitmap.createBitmap(returnBitmap, 0, 0, returnBitmap.getWidth(), returnBitmap.getHeight(), matrix, true);
        return returnBitmap;
    }

    /**
     * Scales so the shorter side equals maxSize and keeps the aspect ratio: 400x300 with maxSize
     * 600 gives scale 2 and an 800x600 result. A null input returns null.
     */
    private Bitmap decodePicture(Bitmap bitmap, int maxSize) {

        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = ((float) maxSize) / Math.min(width, height);
        return Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
    }

    private void init() {
        if (rawBitmap != null) {
            // The blur receives a mutable ARGB_8888 copy rather than rawBitmap itself. The
            // foreground shows rawBitmap, and the first backdrop is a blur at the current radius.
            blurBitmap = Utils.blur(this, rawBitmap.copy(Config.ARGB_8888, true), 15);
            imgForeground.setImageBitmap(rawBitmap);
            applyBlur(currentRadius);
        }
    }

    /**
     * Dispatches on currentOption, and each branch checks position against its own list before
     * indexing, so a stale tap from another adapter is dropped or handled by the branch that
     * matches.
     */
    @Override
    public void onItemClicked(int position) {
        if (currentOption == 3 && position < Constants.TILES.size()) {
            // The tile bitmap repeats in both directions to fill the backdrop.
            Bitmap pattern = BitmapFactory.decodeResource(getResources(), Constants.TILES.get(position));
            BitmapDrawable draw = new BitmapDrawable(getResources(), pattern);
            draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            imgBackground.setBackgroundDrawable(draw);
        } else if (currentOption == 4 && position < Constants.GRADIENTS.size()) {
            imgBackground.setBackgroundResource(Constants.GRADIENTS.get(position));
        } else if (currentOption == 5 && position < Constants.SHAPES_BLUR.size()) {
            // Tile 0 restores an unmasked copy of the photo, once it has loaded. Mask tiles start
            // at 1, so a mask index is position - 1.
            if (position == 0) {
                if (rawBitmap != null) {
                    imgForeground.setImageBitmap(rawBitmap.copy(rawBitmap.getConfig(), true));
                }
            } else {
                setMask(Constants.SHAPES_BLUR_MASKS.get(position - 1));
            }
        } else if (currentOption == 7 && position < Constants.MIRROR_ICONS.size()) {
            try {
                // Bitmap errors from a mirror effect are swallowed, which leaves the foreground as
                // it was.
                applyMirrorEffect(position);
            } catch (Exception e) {

            }
        } else if (currentOption == 6 && collageImages != null && position < getCollageIcons(collageImages.length).size()) {
            if (position == 0) {
                removeCollageLayout();
            } else {
                addCollageLayout(collageImages.length, position);
            }
        } else if (currentOption == 8 && position < Constants.FRAMES.size()) {
            // A frame is an image drawn over the photo; selecting another replaces it.
            imgFrames.setImageResource(Constants.FRAMES.get(position));
        } else if (currentOption == 9) {
            // Stickers work on two levels: the first tap picks a category and swaps in its sticker
            // list. When premium content is locked, a pro tile is added at the end.
            if (stickerCategorySelected == -1) {
                if (position < Constants.STICKER_CATEGORIES.size()) {
                    final List<Integer> stickers = Constants.STICKERS.get(position);

                    if (!MySharePreference.getInstance(this).isPremiumContentUnlocked()) {
                        List<Integer> stickersUpdate = new ArrayList<>(stickers);
                        stickersUpdate.add(R.drawable.tn_sticker_pro_version);
                        BackgroundTilesAdapter stickersAdapter = new BackgroundTilesAdapter(this, stickersUpdate);
                        stickersAdapter.setItemClickListener(this);
                        rvBackgrounds.setAdapter(stickersAdapter);
                    } else {
                        BackgroundTilesAdapter stickersAdapter = new BackgroundTilesAdapter(this, stickers);
                        stickersAdapter.setItemClickListener(this);
                        rvBackgrounds.setAdapter(stickersAdapter);
                    }
                    stickerCategorySelected = position;
                }
            } else if (position == Constants.STICKERS.get(stickerCategorySelected).size()) {// pro version tile
                buyIAP();
            } else {
                // In a sticker list, tile 0 returns to the categories; every other tap adds a new
                // StickerImageView on top of the canvas, so repeated taps stack copies.
                if (position > 0) {
                    StickerImageView stickerView = new StickerImageView(this);
                    stickerView.setImageDrawable(getResources().getDrawable(Constants.STICKERS.get(stickerCategorySelected).get(position)));
                    canvasView.addView(stickerView);
                } else {
                    rvBackgrounds.setAdapter(stickersAdapter);
                    stickerCategorySelected = -1;
                }
            }
        }
    }

    public void applyBlur(int blurLevel) {
        try {
            // Reads the foreground's current bitmap, so the blur follows any mask or mirror
            // already applied. If the drawable is missing or not a BitmapDrawable, the exception
            // is printed and the backdrop stays unchanged.
            final Bitmap bm = ((BitmapDrawable) imgForeground.getDrawable()).getBitmap();
            final Bitmap result = Utils.blur(this, bm.copy(Config.ARGB_8888, true), blurLevel);
            imgBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a slider release acts, and only in the blur or stacked-blur modes, so the blur runs
        // once per drag instead of on every progress tick.
        if (currentOption == 1) {
            currentRadius = sbBlur.getProgress();
            // The offset of 5 means progress 0 still blurs at radius 5.
            applyBlur(currentRadius + 5);
        } else if (currentOption == 2) {
            currentRadius = sbBlur.getProgress();
            // Progress 20 gives 2 + 10 = 12 layers.
            setStackedBlurBackground(2 + currentRadius / 2);
        }
    }

    /**
     * Writes a JPEG at quality 100, creating the folder if needed, and asks the media scanner to
     * index it so it appears in galleries. Errors are printed and give null instead of the file.
     */
    private File saveBitmap(Bitmap bitmap, String folderName, String imageName) {
        File path = new File(folderName);
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the method returns null.
        if (!path.exists())
            path.mkdirs();
        File imgFile = new File(path, imageName);
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            MediaScannerConnection.scanFile(MainActivity.this, new String[]{imgFile.getPath()}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return imgFile;
    }

    public void showEmojiconsFragment() {
        // Runs only when the panel is hidden, so repeated taps do not reopen the keyboard. The
        // caption view is made visible together with the panel.
        if (frameEmojis.getVisibility() == View.GONE) {
            frameEmojis.setVisibility(View.VISIBLE);
            emojiPanel.toggleEmojiPopUp();
            emojiPanel.toggleEmojiPopUp();
            emojiPanel.requestFocus();
            emojiPanel.showSoftKeyboard();
            txtEmojicon.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmojiconsFragment() {
        // Runs only when the panel is shown; the keyboard is hidden along with the popup.
        if (frameEmojis.getVisibility() == View.VISIBLE) {
            emojiPanel.dissmissEmojiPopup();
            emojiPanel.hideSoftKeyboard();
            frameEmojis.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same event name to the application's analytics and to the Facebook
     * AppEventsLogger.
     */
    public void logEvent(String eventName) {
        ((PhotoApplication) getApplication()).sendGAEvent(eventName);

        // facebook
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(eventName);
    }

    public void enableOptions() {
        imgOptionEdit.setVisibility(View.VISIBLE);
        imgOptionBlur.setVisibility(View.VISIBLE);
        imgOptionBlurNumber.setVisibility(View.VISIBLE);
        imgOptionTiles.setVisibility(View.VISIBLE);
        imgOptionGradients.setVisibility(View.VISIBLE);
        imgOptionShapeBlur.setVisibility(View.VISIBLE);
        imgOptionCollage.setVisibility(View.VISIBLE);
        imgOptionMirror.setVisibility(View.VISIBLE);
        imgOptionDownload.setVisibility(View.VISIBLE);
        imgOptionShare.setVisibility(View.VISIBLE);
        imgFrames.setVisibility(View.VISIBLE);
        imgStickers.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the radius-25 blurred photo number times into an 800x800 canvas, each copy inset by
     * step on every side, which produces nested frames. For example, number 7 gives step 200/7 =
     * 28, insets 0, 28 and so on up to 168, so the innermost layer spans 168 to 632. number 2
     * gives step 100.
     */
    private void setStackedBlurBackground(int number) {
        try {
            final Bitmap bm = ((BitmapDrawable) imgForeground.getDrawable()).getBitmap();
            final Bitmap result = Utils.blur(this, bm.copy(Config.ARGB_8888, true), 25);
            Bitmap b = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            // A number of 0 would divide by zero here; the ArithmeticException would land in the
            // catch below, but both callers pass at least 2.
            int step = 200 / number;
            for (int i = 0; i < number; i++) {
                Drawable d = new BitmapDrawable(result);
                d.setBounds(i * step, i * step, 800 - i * step, 800 - i * step);
                d.draw(canvas);
            }
            imgBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
        } catch (Exception e) {
            // On any failure the backdrop becomes a copy of blurBitmap, or stays unchanged if the
            // photo has not loaded yet.
            if (blurBitmap == null) {
                return;
            }
            imgBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap.copy(blurBitmap.getConfig(), true)));
        }
    }

    /**
     * Position 0 restores the original. Positions 1 and 2 mirror a horizontal band top to bottom,
     * 3 and 4 mirror a vertical strip left to right, and 5 to 8 build four-quadrant mirrors from a
     * centered square. Any position above 8 leaves the foreground unchanged.
     */
    private void applyMirrorEffect(int position) throws Exception {
        if (rawBitmap == null) {
            return;
        }
        if (position == 0) {
            imgForeground.setImageBitmap(rawBitmap.copy(rawBitmap.getConfig(), true));
        } else if (position < 3) {
            // The band is as tall as half the width and is taken from the vertical center: a
            // 1000x800 photo gives maxSize 500, a band from y 150 to 650, and a 1000x1000 result.
            // If the photo is shorter than the band, the crop exceeds the bitmap, createBitmap
            // throws, and onItemClicked swallows the exception.
            int maxSize = rawBitmap.getWidth() / 2;
            Bitmap top = Bitmap.createBitmap(rawBitmap, 0, rawBitmap.getHeight() > maxSize ? (rawBitmap.getHeight() - maxSize) / 2 : 0, rawBitmap.getWidth(), maxSize);
            Matrix m = new Matrix();
            // preScale(1, -1) flips vertically, so the reflection touches the original along their
            // shared edge.
            m.preScale(1, -1);
            Bitmap bottom = Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(), m, false);
            Bitmap b = Bitmap.createBitmap(rawBitmap.getWidth(), maxSize * 2, top.getConfig());
            Canvas canvas = new Canvas(b);
            Paint paint = new Paint();
            // Position 1 puts the original on top with its reflection below; position 2 swaps
            // them.
            if (position == 1) {
                canvas.drawBitmap(top, 0, 0, paint);
                canvas.drawBitmap(bottom, 0, maxSize, paint);
            } else if (position == 2) {
                canvas.drawBitmap(top, 0, maxSize, paint);
                canvas.drawBitmap(bottom, 0, 0, paint);
            }
            imgForeground.setImageBitmap(b);
        } else if (position < 5) {
            // The same scheme turned sideways: an 800x1000 photo gives maxSize 500, a strip from x
            // 150 to 650, and a 1000x1000 result.
            int maxSize = rawBitmap.getHeight() / 2;
            Bitmap left = Bitmap.createBitmap(rawBitmap, rawBitmap.getWidth() > maxSize ? (rawBitmap.getWidth() - maxSize) / 2 : 0, 0, maxSize, rawBitmap.getHeight());
            Matrix m = new Matrix();
            // preScale(-1, 1) flips horizontally.
            m.preScale(-1, 1);
            Bitmap right = Bitmap.createBitmap(left, 0, 0, left.getWidth(), left.getHeight(), m, false);
            Bitmap b = Bitmap.createBitmap(maxSize * 2, rawBitmap.getHeight(), left.getConfig());
            Canvas canvas = new Canvas(b);
            Paint paint = new Paint();
            if (position == 3) {
                canvas.drawBitmap(left, 0, 0, paint);
                canvas.drawBitmap(right, maxSize, 0, paint);
            } else if (position == 4) {
                canvas.drawBitmap(left, maxSize, 0, paint);
                canvas.drawBitmap(right, 0, 0, paint);
            }
            imgForeground.setImageBitmap(b);
        } else {
            // The square is half the shorter side, cut from the center: a 1200x800 photo gives a
            // 400 square at (400,200) and an 800x800 result.
            int maxSize = Math.min(rawBitmap.getWidth(), rawBitmap.getHeight()) / 2;
            Bitmap topLeft = Bitmap.createBitmap(rawBitmap, (rawBitmap.getWidth() - maxSize) / 2, (rawBitmap.getHeight() - maxSize) / 2, maxSize, maxSize);
            Bitmap b = Bitmap.createBitmap(maxSize * 2, maxSize * 2, topLeft.getConfig());
            Canvas canvas = new Canvas(b);
            Paint paint = new Paint();
            Matrix matrix = new Matrix();
            // Position 5 places the original top-left and the others flipped outward from it.
            // Positions 6, 7 and 8 put the original top-right, bottom-left and bottom-right, with
            // the flips arranged so every pair of neighbours mirrors across their shared edge.
            if (position == 5) {
                canvas.drawBitmap(topLeft, 0, 0, paint);

                matrix = new Matrix();
                matrix.preScale(-1, 1);
                Bitmap topRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(topRight, maxSize, 0, paint);

                matrix = new Matrix();
                matrix.preScale(1, -1);
                Bitmap bottomLeft = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomLeft, 0, maxSize, paint);

                matrix = new Matrix();
                matrix.preScale(-1, -1);
                Bitmap bottomRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomRight, maxSize, maxSize, paint);

                imgForeground.setImageBitmap(b);
            } else if (position == 6) {
                matrix = new Matrix();
                matrix.preScale(-1, 1);
                Bitmap topRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(topRight, 0, 0, paint);

                canvas.drawBitmap(topLeft, maxSize, 0, paint);

                matrix = new Matrix();
                matrix.preScale(-1, -1);
                Bitmap bottomLeft = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomLeft, 0, maxSize, paint);

                matrix = new Matrix();
                matrix.preScale(1, -1);
                Bitmap bottomRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomRight, maxSize, maxSize, paint);

                imgForeground.setImageBitmap(b);
            } else if (position == 7) {
                matrix = new Matrix();
                matrix.preScale(1, -1);
                Bitmap bottomLeft = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomLeft, 0, 0, paint);

                matrix = new Matrix();
                matrix.preScale(-1, -1);
                Bitmap bottomRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomRight, maxSize, 0, paint);

                canvas.drawBitmap(topLeft, 0, maxSize, paint);

                matrix = new Matrix();
                matrix.preScale(-1, 1);
                Bitmap topRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(topRight, maxSize, maxSize, paint);

                imgForeground.setImageBitmap(b);
            } else if (position == 8) {
                matrix = new Matrix();
                matrix.preScale(-1, -1);
                Bitmap bottomRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomRight, 0, 0, paint);

                matrix = new Matrix();
                matrix.preScale(1, -1);
                Bitmap bottomLeft = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(bottomLeft, maxSize, 0, paint);

                matrix = new Matrix();
                matrix.preScale(-1, 1);
                Bitmap topRight = Bitmap.createBitmap(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), matrix, false);
                canvas.drawBitmap(topRight, 0, maxSize, paint);

                canvas.drawBitmap(topLeft, maxSize, maxSize, paint);

                imgForeground.setImageBitmap(b);
            }
        }
    }

    /**
     * Scales the photo so its shorter side matches the mask width, draws it at the origin, then
     * draws the mask with DST_IN, which keeps photo pixels only where the mask is opaque, weighted
     * by the mask alpha. For example, a 1200x800 photo and a 400-wide mask give ratio 0.5 and a
     * 600x400 photo. The output has the mask's size and is cut from the photo's top-left, not its
     * center.
     */
    public void setMask(int maskRID) {
        // Masks need the loaded photo; a tap before loading does nothing.
        if (rawBitmap == null) {
            return;
        }
        final Bitmap bm = rawBitmap.copy(rawBitmap.getConfig(), true);
        Resources res = getResources();
        Bitmap bmMask = BitmapFactory.decodeResource(res, maskRID);
        int width = Math.min(bm.getWidth(), bm.getHeight());
        float ratio = bmMask.getWidth() * 1.0f / width;
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * ratio), (int) (bm.getHeight() * ratio), false);

        Bitmap b = Bitmap.createBitmap(bmMask.getWidth(), bmMask.getHeight(), Config.ARGB_8888);

        Canvas canvas = new Canvas(b);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(scaledPhoto, 0, 0, null);
        canvas.drawBitmap(bmMask, 0, 0, paint);

        paint.setXfermode(null);

        imgForeground.setImageBitmap(b);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser returns one string of '|'-separated paths under "urls"; the number of paths
        // sets the collage size.
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK) {
            String strImages = data.getStringExtra("urls");
            collageImages = strImages.split("\\|");
            showCollage(collageImages.length);
        }
    }

    public void showCollage(int collageSize) {
        // The collage replaces the single foreground with a plain backdrop and opens with layout 1
        // for the given photo count.
        collagesAdapter = new BackgroundTilesAdapter(this, getCollageIcons(collageSize));
        collagesAdapter.setItemClickListener(this);
        rvBackgrounds.setAdapter(collagesAdapter);
        relCollage.setVisibility(View.VISIBLE);
        imgForeground.setVisibility(View.GONE);
        currentOption = 6;
        linEditOptions.setVisibility(View.GONE);
        rvBackgrounds.setVisibility(View.VISIBLE);
        relBlur.setVisibility(View.GONE);
        hideInput();
        imgBackground.setBackgroundResource(R.drawable.plain_background);
        addCollageLayout(collageSize, 1);
    }

    /**
     * Counts 3, 4 and 5 have their own icon lists; any other count, including 2, uses the
     * two-photo list.
     */
    public List<Integer> getCollageIcons(int collageSize) {
        switch (collageSize) {
            case 3:
                return Constants.COLLAGE_ICONS_3;
            case 4:
                return Constants.COLLAGE_ICONS_4;
            case 5:
                return Constants.COLLAGE_ICONS_5;
        }
        return Constants.COLLAGE_ICONS_2;
    }

    public void addCollageLayout(int collageSize, int layoutID) {
        relCollage.removeAllViews();
        imgForeground.setVisibility(View.GONE);
        // Each rebuild clears the container first, so only one collage layout is attached at a
        // time.
        SquareLinearLayout mainLayout = (SquareLinearLayout) getLayoutInflater().inflate(getCollageLayout(collageSize, layoutID), null);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relCollage.addView(mainLayout);
        for (int i = 0; i < collageSize && i < Constants.COLLAGE_IMAGEVIEWS_IDS.size(); i++) {
            TouchImageView touchImageView = findViewById(Constants.COLLAGE_IMAGEVIEWS_IDS.get(i));
            if (touchImageView != null) {
                Picasso.get().load("file://" + collageImages[i]).into(touchImageView);
            }
        }
    }

    public void removeCollageLayout() {
        relCollage.removeAllViews();
        imgForeground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(Spannable text) {
        // Mirrors the panel's text into the caption as the user types.
        txtEmojicon.setText(text);
    }

    @Override
    public void onTextSizeIncrease() {
        // Size changes by 3 dp, converted to pixels, per tap; the decrease has no lower bound.
        txtEmojicon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (txtEmojicon.getTextSize() + Utils.convertDipToPixels(this, 3)));
    }

    @Override
    public void onTextSizeDecrease() {
        txtEmojicon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (txtEmojicon.getTextSize() - Utils.convertDipToPixels(this, 3)));
    }

    @Override
    public void onBgSizeIncrease() {
        // The bottom padding is always 6 px more than the other three sides.
        bgSize += 2;
        int padding = Utils.dpToPx(this, bgSize);

        relText.setPadding(padding, padding, padding, padding + 6);
    }

    @Override
    public void onBgSizeDecrease() {
        bgSize -= 2;
        int padding = Utils.dpToPx(this, bgSize);
        relText.setPadding(padding, padding, padding, padding + 6);

    }

    @Override
    public void onTextColorChosen(int position) {
        // Choice 0 sets black, 1 sets white, and any other choice opens a palette dialog;
        // cancelling the dialog leaves the color unchanged.
        if (position == 0) {
            txtEmojicon.setTextColor(Color.BLACK);
        } else if (position == 1) {
            txtEmojicon.setTextColor(Color.WHITE);
        } else {
            new SpectrumDialog.Builder(this)
                    .setColors(getResources().getIntArray(R.array.demo_colors))
                    .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                        @Override public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                            if (positiveResult) {
                               txtEmojicon.setTextColor(color);
                            }
                        }
                    }).build().show(getSupportFragmentManager(), "SpectrumDialog");
        }
    }

    @Override
    public void onToggleShadow() {
        // Switches the caption background between 50 percent black and transparent.
        if (!shadowVisible) {
            relText.setBackgroundColor(Color.parseColor("#80000000"));// alpha stand for opacity, this case 50%
            shadowVisible = true;
        } else {
            relText.setBackgroundColor(Color.TRANSPARENT);
            shadowVisible = false;
        }
    }

    @Override
    public void onFontClicked() {
        final FontsListDialog dialog = new FontsListDialog();
        // The dialog lists the font paths that Utils.getAllFonts returns; picking one applies it
        // and closes the dialog.
        dialog.setItems(Utils.getAllFonts(this));
        dialog.setListener(new FontSelectedListener() {
            @Override
            public void onFontSelected(String fontPath) {
                // fontPath is used as an asset path for the typeface.
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                txtEmojicon.setTypeface(typeface);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "FontsListDialog");
    }

    private void loadInterstitialAds() {
        if (MySharePreference.getInstance(this).isProVersion()) {
            return;
        }
        // Loads the interstitial shown on leaving this screen; only its shown and clicked events
        // are reported to analytics.
        mopubInterstitialBack = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_back_from_main));
        mopubInterstitialBack.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_IMPRESSION);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_CLICK);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            }
        });
        mopubInterstitialBack.load();
    }

    private void showInterstitialAds() {
        // If the ad is missing or not loaded yet, navigation goes ahead without it.
        if (mopubInterstitialBack != null && mopubInterstitialBack.isReady()) {
            mopubInterstitialBack.show();
        }
    }

    /**
     * Maps the photo count and the layout number to a layout resource: 4 photos with layout 3
     * gives layout_collage_403. A layout number outside 2 to 6 gives that count's first layout,
     * and a count outside 2 to 5 gives the two-photo first layout.
     */
    public int getCollageLayout(int numberPhotos, int layoutID) {
        if (numberPhotos == 2) {
            switch (layoutID) {
                case 2:
                    return R.layout.layout_collage_202;
                case 3:
                    return R.layout.layout_collage_203;
                case 4:
                    return R.layout.layout_collage_204;
                case 5:
                    return R.layout.layout_collage_205;
                case 6:
                    return R.layout.layout_collage_206;
                default:
                    return R.layout.layout_collage_201;
            }
        } else if (numberPhotos == 3) {
            switch (layoutID) {
                case 2:
                    return R.layout.layout_collage_302;
                case 3:
                    return R.layout.layout_collage_303;
                case 4:
                    return R.layout.layout_collage_304;
                case 5:
                    return R.layout.layout_collage_305;
                case 6:
                    return R.layout.layout_collage_306;
                default:
                    return R.layout.layout_collage_301;
            }
        } else if (numberPhotos == 4) {
            switch (layoutID) {
                case 2:
                    return R.layout.layout_collage_402;
                case 3:
                    return R.layout.layout_collage_403;
                case 4:
                    return R.layout.layout_collage_404;
                case 5:
                    return R.layout.layout_collage_405;
                case 6:
                    return R.layout.layout_collage_406;
                default:
                    return R.layout.layout_collage_401;
            }
        } else if (numberPhotos == 5) {
            switch (layoutID) {
                case 2:
                    return R.layout.layout_collage_502;
                case 3:
                    return R.layout.layout_collage_503;
                case 4:
                    return R.layout.layout_collage_504;
                case 5:
                    return R.layout.layout_collage_505;
                case 6:
                    return R.layout.layout_collage_506;
                default:
                    return R.layout.layout_collage_501;
            }
        }
        return R.layout.layout_collage_201;
    }
}
