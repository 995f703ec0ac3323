/*
 * Loads and shows four MoPub interstitial ads (start, save, share and restart) and builds native
 * ads into a given container, skipping all of it when the stored pro flag is set. Callers use the
 * single shared instance from get(): each interstitial must be set up by its init method with an
 * Activity before its load or show method runs, and released later through its destroy method. The
 * start interstitial shows itself as soon as it finishes loading. The other three stay loaded
 * until a caller shows them, and they reload after each dismissal. Impressions and clicks from
 * every interstitial and native ad are sent as events through FirebaseAnalyticsHelper.
 */
package com.obvadex.thephotoapps.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obvadex.thephotoapps.PhotoApplication;
import com.obvadex.thephotoapps.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MopubHelper {
    /**
     * Each interstitial stays null until its init method runs for a non-pro user, and the load and
     * show methods call into it directly, so init must come first.
     */
    private MoPubInterstitial mopubInterstitialStart;
    private MoPubInterstitial mopubInterstitialSave;
    private MoPubInterstitial mopubInterstitialShare;
    private MoPubInterstitial mopubInterstitialRestart;

    /**
     * Created on the first get() call and then returned by every later call.
     */
    private static MopubHelper instance;

    public static MopubHelper get() {
        if(instance == null) {
            instance = new MopubHelper();
        }
        return instance;
    }

    /**
     * Builds the start interstitial for the ad unit id in the mopub_interstitial_start string and
     * begins loading it. Because the loaded callback shows the ad right away, one call here ends
     * with the ad on screen once loading succeeds. A pro user returns early and the field keeps
     * its old value.
     */
    public void initMopubInterstitialStart(Activity activity) {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }

        mopubInterstitialStart = new MoPubInterstitial(activity, activity.getString(R.string.mopub_interstitial_start));
        mopubInterstitialStart.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Showing from the load callback makes this placement appear without any caller
                // asking; the show method still re-checks the pro flag and readiness.
                showMopubInterstitialStart();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // A failed load is only logged and nothing retries, so this placement stays empty
                // until init or load is called again.
                Log.e("Test", "onInterstitialFailed: " + errorCode);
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
        loadMopubInterstitialStart();
    }

    /**
     * Every load and show method repeats the pro check, so a user who turns pro after init gets no
     * more ads even though the interstitial object still exists.
     */
    public void loadMopubInterstitialStart() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        mopubInterstitialStart.load();
    }

    public void showMopubInterstitialStart() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        // The show path also runs from the SDK's load callback, so any exception from isReady or
        // show is printed here instead of reaching that callback.
        try {
            if (mopubInterstitialStart.isReady()) {
                mopubInterstitialStart.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the start interstitial if init ever created one; the field still holds the
     * reference afterwards.
     */
    public void destroyMopubInterstitalStart() {
        try {
            if (mopubInterstitialStart != null) {
                mopubInterstitialStart.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same set-up as the start placement, but with the mopub_interstitial_save unit id and no show
     * on load, so the ad waits until showMopubInterstitialSave is called.
     */
    public void initMopubInterstitialSave(Activity activity) {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }

        mopubInterstitialSave = new MoPubInterstitial(activity, activity.getString(R.string.mopub_interstitial_save));
        mopubInterstitialSave.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            // Load success and failure are ignored here; readiness is checked later through
            // isReady at show time.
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
                // Reloading on dismissal prepares the next ad, and the next show finds isReady
                // true only after this load completes.
                loadMopubInterstitialSave();
            }
        });
        loadMopubInterstitialSave();
    }

    public void loadMopubInterstitialSave() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        mopubInterstitialSave.load();
    }

    public void showMopubInterstitialSave() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        // While the ad is still loading, or after its load failed, the call returns without
        // showing anything.
        if (mopubInterstitialSave.isReady()) {
            mopubInterstitialSave.show();
        }
    }

    /**
     * Also runs for a user who went pro after init, so an interstitial made before is released.
     */
    public void destroyMopubInterstitalSave() {
        if (mopubInterstitialSave == null) {
            return;
        }
        mopubInterstitialSave.destroy();
    }

    /**
     * Mirrors the save placement with the mopub_interstitial_share unit id: it loads at init,
     * shows on request and reloads after each dismissal.
     */
    public void initMopubInterstitialShare(Activity activity) {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }

        mopubInterstitialShare = new MoPubInterstitial(activity, activity.getString(R.string.mopub_interstitial_share));
        mopubInterstitialShare.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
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
                loadMopubInterstitialShare();
            }
        });
        loadMopubInterstitialShare();
    }

    public void loadMopubInterstitialShare() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        mopubInterstitialShare.load();
    }

    public void showMopubInterstitialShare() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        if (mopubInterstitialShare.isReady()) {
            mopubInterstitialShare.show();
        }
    }

    /**
     * Returns without doing anything when init never created the interstitial, for example for a
     * pro user.
     */
    public void destroyMopubInterstitalShare() {
        if (mopubInterstitialShare == null) {
            return;
        }
        mopubInterstitialShare.destroy();
    }

    /**
     * Mirrors the save placement with the mopub_interstitial_restart unit id.
     */
    public void initMopubInterstitialRestart(Activity activity) {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }

        mopubInterstitialRestart = new MoPubInterstitial(activity, activity.getString(R.string.mopub_interstitial_restart));
        mopubInterstitialRestart.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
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
                loadMopubInterstitialRestart();
            }
        });
        loadMopubInterstitialRestart();
    }

    public void loadMopubInterstitialRestart() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        mopubInterstitialRestart.load();
    }

    public void showMopubInterstitialRestart() {
        if (MySharePreference.getInstance(PhotoApplication.getInstance()).isProVersion()) {
            return;
        }
        if (mopubInterstitialRestart.isReady()) {
            mopubInterstitialRestart.show();
        }
    }

    public void destroyMopubInterstitalRestart() {
        if (mopubInterstitialRestart == null) {
            return;
        }
        mopubInterstitialRestart.destroy();
    }

    /**
     * Requests one native ad for the unit idAds and, once it loads, renders it into adsContainer,
     * or posts it as a sticky event when adsContainer is null. When showCover is true, every
     * binder gets its main image or media view and the MAIN_IMAGE asset is requested; otherwise
     * only the title, icon, call to action and star rating are asked for. The MoPubNative object
     * lives only in this call.
     */
    public static void setupMopubNative(final Context context, final ViewGroup adsContainer, int layoutId, boolean showCover, String idAds) {
        if (MySharePreference.getInstance(context).isProVersion()) {
            return;
        }

        MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener() {

            @Override
            public void onNativeLoad(final NativeAd nativeAd) {

                    Timber.e("onNativeLoaded");

                    try {
                        // The listener is set on each loaded ad, so every ad reports its own
                        // impression and click.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_IMPRESSION);
                            }

                            @Override
                            public void onClick(View view) {
                                FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_CLICK);
                            }
                        });

                        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);

                        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
                        View adView = adapterHelper.getAdView(null, null, nativeAd, viewBinder);

                        // Without a container the loaded view is handed out through a sticky event
                        if (adsContainer != null) {
                            // An Android view can have only one parent, so the ad view is detached
                            // from any earlier parent before it replaces the container's contents.
                            ViewParent vp = adView.getParent();
                            if (vp instanceof ViewGroup) {
                                ((ViewGroup) vp).removeView(adView);
                            }
                            adsContainer.removeAllViews();
                            adsContainer.addView(adView);
                        } else {
                            // EventBus keeps the latest sticky event of each type, so a subscriber
                            // that registers after the load still receives the view.
                            EventBus.getDefault().postSticky(new EventAdViewLoaded(adView));
                        }

                    } catch (Exception exception){
                        // Any failure while binding or attaching the view is logged here and not
                        // rethrown.
                        Timber.e(exception);
                    }

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // A failed request is only logged, and the container is left as it was.
                Timber.e("onNativeFailed: " + errorCode);

            }
        };

        final MoPubNative mopubNative = new MoPubNative(context, idAds, listener);

        // The star_rating extra is bound to the txt_description view, so that text view shows the
        // rating.
        ViewBinder.Builder viewBuilder = new ViewBinder.Builder(layoutId)
                .iconImageId(R.id.img_icon)
                .titleId(R.id.txt_title)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .callToActionId(R.id.txt_action_button)
                .addExtra("star_rating", R.id.txt_description);
        if (showCover) {
            viewBuilder.mainImageId(R.id.img_photo);
        }

        ViewBinder viewBinder = viewBuilder.build();

        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(getFacebookViewBinder(showCover));

        // Google ads use the view_ad_google layout when there is a cover and the caller's layout
        // when there is not; the cover goes into a media layout rather than an image view.
        MediaViewBinder.Builder googleBuilder = new MediaViewBinder.Builder(showCover ? R.layout.view_ad_google : layoutId)
                .iconImageId(R.id.img_icon)
                .titleId(R.id.txt_title)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .callToActionId(R.id.txt_action_button)
                .addExtra("star_rating", R.id.txt_description);
        if (showCover) {
            googleBuilder.mediaLayoutId(R.id.img_photo);
        }
        MediaViewBinder mediaViewBinder = googleBuilder.build();
        GooglePlayServicesAdRenderer googlePlayAdRender = new GooglePlayServicesAdRenderer(mediaViewBinder);

        // One renderer is registered for each ad source, each with its own binder built above, and
        // all of them use the same view ids for title, icon and call to action.
        mopubNative.registerAdRenderer(facebookAdRenderer);
        mopubNative.registerAdRenderer(googlePlayAdRender);
        mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        // EnumSet.of returns a modifiable set, which lets MAIN_IMAGE be added when a cover is
        // wanted.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.STAR_RATING);
        if (showCover) {
            desiredAssets.add(RequestParameters.NativeAdAsset.MAIN_IMAGE);
        }

        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        // The request runs asynchronously, and its result comes back through the listener above.
        mopubNative.makeRequest(requestParameters);
    }

    /**
     * Picks the full view_ad_facebook layout when there is a cover and view_ad_facebook_small when
     * there is not. The ad choices area reuses the view id that the other binders give to the
     * privacy icon, and the media view is bound only when there is a cover.
     */
    private static FacebookAdRenderer.FacebookViewBinder getFacebookViewBinder(boolean showCover){
        FacebookAdRenderer.FacebookViewBinder.Builder builder = new FacebookAdRenderer.FacebookViewBinder.Builder(showCover ? R.layout.view_ad_facebook : R.layout.view_ad_facebook_small)
                .titleId(R.id.txt_title)
                .adIconViewId(R.id.img_icon)
                .adChoicesRelativeLayoutId(R.id.native_ad_privacy_information_icon_image)
                .callToActionId(R.id.txt_action_button);
        if (showCover){
            builder.mediaViewId(R.id.img_photo);
        }
        return builder.build();
    }
}
