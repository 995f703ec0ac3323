/*
 * Main menu screen that shows ads to users without an upgrade, may show a privacy-policy dialog
 * and a rating prompt, and sends the user to the camera, gallery, sample photos or other screens.
 * Each image route returns through onActivityResult under its own request code and is passed on to
 * MainActivity with its own extra keys. photoFile and uri carry camera state across the capture
 * round trip, and showRewardVideoAds links the unlock dialog to the rewarded-video listener.
 * EventBus registration lasts from onStart to onStop, while the native-ad refresh timer and the
 * banner last until onDestroy.
 */
package com.obvadex.thephotoapps.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.PhotoApplication;
import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.EventAdViewLoaded;
import com.obvadex.thephotoapps.utils.FirebaseAnalyticsHelper;
import com.obvadex.thephotoapps.utils.MopubHelper;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.obvadex.thephotoapps.utils.ProVersionHelper;
import com.obvadex.thephotoapps.utils.Utils;
import com.facebook.FacebookSdk;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MenuActivity extends BaseBillingActivity {
    /**
     * Request codes that onActivityResult matches; each launch path has its own code so that
     * results are not mixed up.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1002;
    public static final int REQUEST_IMAGE_GALLERY = 1003;
    public static final int REQUEST_CHOOSE_IMAGE = 1001;
    /**
     * Request code for the storage prompt from the gallery button; onRequestPermissionsResult
     * opens the picker when this code comes back granted. It differs from the dispatcher's camera
     * request code.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 201;
    /**
     * photoFile and uri are set in takePhoto, kept in onSaveInstanceState in case the camera
     * outlives this activity, and read back in onActivityResult for REQUEST_IMAGE_CAPTURE.
     */
    private File photoFile;
    private Uri uri;
    /**
     * Banner view, assigned only for users without the pro upgrade, which is why onDestroy checks
     * it for null.
     */
    private MoPubView moPubView;
    private ViewGroup relAd;
    /**
     * Pending native-ad refresh timer; a non-null, undisposed value means a refresh is already
     * scheduled, and refreshAdsIfNeed checks this so timers do not stack.
     */
    private Disposable disposable;
    private FirebaseAnalyticsHelper analyticsHelper;
    @BindView(R.id.btnReward)
    View viewReward;
    /**
     * Set when the user asks for a rewarded video before one has loaded, so the load-success
     * callback plays it when it arrives; cleared once a video is shown.
     */
    private boolean showRewardVideoAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Restores camera state if the activity was recreated while the camera app was open, so
        // onActivityResult can still pass the file on.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("picture_file");
            uri = savedInstanceState.getParcelable("media_url");
        }
        // Binding must come after setContentView so the views exist; updateRewardUI below reads
        // viewReward.
        ButterKnife.bind(this);

        initIAPIfNeed();
        FacebookSdk.sdkInitialize(getApplicationContext());
        ((PhotoApplication) getApplication()).sendGAScreenView("Main Menu Screen");

        // Add a banner ads in this menu screen if user haven't upgraded for ProVersion
        if (!MySharePreference.getInstance(this).isProVersion()) {
            moPubView = findViewById(R.id.mopub_banner);
            // Banner callbacks only report impressions and clicks to analytics; failures,
            // expansion and collapse are ignored.
            moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_IMPRESSION);
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_CLICK);
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                }
            });
            // Set the Ad Unit ID to the ID generated for your app.
            moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
            moPubView.loadAd();
        }

        // Container for native ads delivered by onNativeAdsLoaded; it is looked up whether or not
        // the user has the pro upgrade.
        relAd = findViewById(R.id.relAd);
        // Measuring MoPub AppOpen Events
        MoPubConversionTracker tracker = new MoPubConversionTracker(getApplicationContext());
        tracker.reportAppOpen();
        analyticsHelper = new FirebaseAnalyticsHelper(getApplicationContext());
        analyticsHelper.sendAppOpenEvent();
        showRateMeDialog();
        showGdprIfNeed();
        updateRewardUI();
        setupRewardVideoListener();
    }

    /**
     * Hides the unlock button once the user has the reward or the pro upgrade; it runs at startup
     * and again when a rewarded video completes.
     */
    private void updateRewardUI() {
        viewReward.setVisibility(MySharePreference.getInstance(this).isRewardVersion() || MySharePreference.getInstance(this).isProVersion() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the privacy-policy dialog from resources, adding one policy line per array entry, and
     * limits it to Europe. The first accept grants MoPub consent, and cancel closes the menu, so
     * the menu cannot be used after declining.
     */
    private void showGdprIfNeed() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, getString(R.string.gdpr_term), getString(R.string.gdpr_privacy));
        String[] lines = getResources().getStringArray(R.array.gdpr_policy_lines);
        for (String line : lines)
            dialog.addPoliceLine(line);

        dialog.setEuropeOnly(true);
        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
                Timber.e("OnAccept: " + isFirstTime);
                if (isFirstTime)
                    grantConsentInEu();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Grants personal-data consent through MoPub; it returns without doing anything when the
     * personal information manager is null.
     */
    private void grantConsentInEu() {
        final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        if (manager == null) {
            return;
        }
        manager.grantConsent();
    }

    /**
     * Rating dialog in force mode, with a feedback address from resources and a show-after count
     * read from rate_us_show_after.
     */
    private void showRateMeDialog() {
        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getString(R.string.rate_us_email_receive_feedback));
        fiveStarsDialog
                .setRateText(getString(R.string.rate_us_message))
                .setTitle(getString(R.string.rate_us_title))
                .setForceMode(true)
                .setUpperBound(4)
                .showAfter(getResources().getInteger(R.integer.rate_us_show_after));
    }

    /**
     * The subscription is sticky and runs on the main thread, so an ad that loaded while the
     * activity was stopped arrives at the next register in onStart. The event is removed from the
     * sticky store so it is shown only once, its view replaces the container's contents, and a
     * refresh is scheduled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNativeAdsLoaded(EventAdViewLoaded event) {
        Timber.e("onNativeAdsLoaded in MenuActivity");
        if (event != null && relAd != null) {
            EventBus.getDefault().removeStickyEvent(event);
            relAd.removeAllViews();
            relAd.addView(event.adView);
            relAd.setVisibility(View.VISIBLE);

            refreshAdsIfNeed();
        }
    }

    /**
     * Schedules one native-ad reload after refresh_rate seconds on the main thread. A new timer
     * starts only when none is pending or the last one has completed or been disposed. Each
     * delivered ad calls this again, which keeps the refresh cycle going.
     */
    private void refreshAdsIfNeed() {
        if (disposable == null || disposable.isDisposed()) {
            disposable = Observable.timer(
                    getResources().getInteger(R.integer.refresh_rate), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> MopubHelper.setupMopubNative(getApplicationContext()
                            , null, R.layout.view_ad, true, getString(R.string.mopub_native_ad_screen_one))
                    )
                    .subscribe();
        }
    }

    @OnClick(R.id.img_news)
    public void onArticleAndNewButtonClicked() {
        startActivity(new Intent(this, NewsFeedActivity.class));
    }

    @OnClick(R.id.btnTutorial)
    public void onTutorialClicked() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    @OnClick(R.id.btnProversion)
    public void onBuyProVersionClicked() {
        buyIAP();
    }

    @OnClick(R.id.btnReward)
    public void onRewardButtonClicked() {
        showRewardDialog();
    }

    /**
     * Offers a rewarded video in return for unlocking content. If a video is ready it plays at
     * once; otherwise the flag is set and a waiting toast is shown, and the listener plays the
     * video when it loads. The negative button only dismisses the dialog.
     */
    private void showRewardDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.unlock_mess)
                .setTitle(R.string.unlock_title)
                .setPositiveButton(R.string.unlock_play_video, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String adId = getResources().getString(R.string.mopub_reward_video_ads_id);
                        if (MoPubRewardedVideos.hasRewardedVideo(adId)) {
                            showRewardVideoAds = false;
                            MoPubRewardedVideos.showRewardedVideo(adId);
                        } else {
                            showRewardVideoAds = true;
                            Toast.makeText(getApplicationContext(), R.string.mess_waiting_for_reward_ads_video, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.unlock_no, null)
                .create();
        dialog.show();
    }

    /**
     * Registers the rewarded-video listener once from onCreate. Only completion grants anything:
     * it stores the reward flag, hides the unlock button and upgrades premium content.
     */
    private void setupRewardVideoListener() {
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                Timber.e("Loaded reward video successfully!");
                // Plays the video the user already asked for, then clears the flag so a later load
                // does not play on its own.
                if (showRewardVideoAds) {
                    MoPubRewardedVideos.showRewardedVideo(adUnitId);
                    showRewardVideoAds = false;
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Timber.e("Failed to load video ads: " + errorCode.toString());
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {

            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Timber.e("onRewardedVideoClosed");
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                Timber.e("onRewardedVideoCompleted");
                MySharePreference.getInstance(getApplicationContext()).setRewardVersion(true);
                updateRewardUI();
                ProVersionHelper.upgradePremiumContent(getApplicationContext());
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {

            }
        });
    }

    /**
     * Registering here and unregistering in onStop means ad events reach the activity only while
     * it is started, and sticky events cover the gap. refreshAdsIfNeed restarts the refresh cycle
     * if no timer is pending.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Timber.e("OnStart");
        EventBus.getDefault().register(this);
        refreshAdsIfNeed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.e("OnStop");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels a pending native-ad refresh; it does nothing when no timer exists or the timer is
     * already disposed.
     */
    private void stopRefreshAds() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    /**
     * Releases the refresh timer, the banner if one was created, and the helper's start
     * interstitial before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        stopRefreshAds();

        if (moPubView != null) {
            moPubView.destroy();
        }

        MopubHelper.get().destroyMopubInterstitalStart();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("picture_file", photoFile);
        outState.putParcelable("media_url", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                analyticsHelper.sendImageSelectedEvent("camera");
                try {
                    Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                    // photoFile and uri come from takePhoto or from the restored state.
                    intent.putExtra("picture_file", photoFile);
                    intent.putExtra("media_url", uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CHOOSE_IMAGE) {
            if (resultCode == RESULT_OK) {
                analyticsHelper.sendImageSelectedEvent("gallery");
                // Queries the DATA column to turn the content uri into a file path. Any failure
                // here, including a null cursor or a missing column, lands in the catch, which
                // closes the cursor if there is one and shows an error toast.
                Uri targetUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        targetUri, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                    intent.putExtra("picture_path", picturePath);
                    intent.putExtra("orientation", Utils.getOrientation(getApplicationContext(), targetUri));
                    startActivity(intent);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    Toast.makeText(this, R.string.message_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            if (resultCode == RESULT_OK) {
                analyticsHelper.sendImageSelectedEvent("sample");
                Uri targetUri = data.getData();
                String picturePath = targetUri.toString();
                // An empty uri string skips the launch.
                if (!TextUtils.isEmpty(picturePath)) {
                    Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                    intent.putExtra("picture_url", picturePath);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Camera results go to the dispatcher, which matches its own request code. The gallery's
        // storage result is handled here and opens the picker only when the first result is a
        // grant.
        MenuActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && grantResults != null && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent pickPictureIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (pickPictureIntent.resolveActivity(getPackageManager()) != null)
                startActivityForResult(pickPictureIntent, REQUEST_CHOOSE_IMAGE);
            else
                Utils.showToastMessage(this, getResources().getString(R.string.message_activity_not_found));
        }
    }

    /**
     * Below Android M the permission is granted at install, so the picker opens directly.
     * Otherwise the app requests storage and onRequestPermissionsResult continues. The picker
     * launch is guarded by resolveActivity and by a catch, and both show the not-found toast.
     */
    @OnClick(R.id.img_load_photo)
    public void loadPhotoFromGallery() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.LOAD_PHOTO_FROM_GALLERY);
            Intent pickPictureIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (pickPictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(pickPictureIntent, REQUEST_CHOOSE_IMAGE);
                } catch (Exception e) {
                    Utils.showToastMessage(this, getResources().getString(R.string.message_activity_not_found));
                }
            } else {
                Utils.showToastMessage(this, getResources().getString(R.string.message_activity_not_found));
            }
        }
    }

    @OnClick(R.id.img_take_photo)
    public void takePhotoWithCamera() {
        // Storage and camera permission checks are handed to the dispatcher, which calls takePhoto
        // now or after the grant.
        MenuActivityPermissionsDispatcher.takePhotoWithPermissionCheck(MenuActivity.this);
    }

    /**
     * Needs a camera app. It creates a temp file and passes its uri as EXTRA_OUTPUT so the camera
     * writes the full image there. From Android N a FileProvider content uri under the package's
     * .provider authority is used, because file uris can no longer be shared across apps; older
     * versions use the file uri directly.
     */
    void takePhoto() {
        // Camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = Utils.createTempPictureFile();
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(photoFile);
                } else {
                    uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
                }
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } else {
                Utils.showToastMessage(this, getResources().getString(R.string.message_error_occurred));
            }
        } else {
            Utils.showToastMessage(this, getResources().getString(R.string.message_activity_not_found));
        }
    }

    @OnClick(R.id.img_choose_photo)
    public void chooseSamplePhoto() {
        Intent intent = new Intent(this, SamplePhotosActivity.class);
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }

    @OnClick(R.id.img_rate_app)
    public void rateApp() {
        String packageName = "";
        try {
            packageName = getPackageName();
        } catch (Exception e) {

        }
        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
