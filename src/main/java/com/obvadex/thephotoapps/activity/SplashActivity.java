/*
 * Launch screen that starts the ad SDK, preloads ads and moves to MenuActivity after a fixed
 * six-second delay. A full-screen start ad is requested only when the user is outside the EU, or
 * has accepted the privacy policy stored in shared preferences. If the SDK is already initialized,
 * the preload and the consent check run at once. Otherwise they run in the init callback, which
 * also loads a rewarded video.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.MopubHelper;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubRewardedVideos;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.khirr.android.privacypolicy.EUHelper;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initMoPub();

        // The timer fires once, and disposing it in onDestroy keeps a closed splash from opening
        // the menu.
        disposable = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> {
                    Intent mainIntent = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(mainIntent);

                    finish();
                })
                .subscribe();
    }

    private void initMoPub() {
        if (MoPub.isSdkInitialized()) {
            preloadAds();
            readConfigAndShowFullscreenAdsIfNeed();
            return;
        }

        // Passed as extra settings for the Google Play services mediation adapter.
        Map<String, String> npa = new HashMap<>();
        npa.put("npa", "1");

        // The banner ad unit id is the one used to initialize the SDK.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.mopub_banner_id))
                .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), npa)
                .build();
        MoPub.initializeSdk(this, sdkConfiguration, () -> {
            readConfigAndShowFullscreenAdsIfNeed();
            preloadAds();
            loadRewardVideoIfNeed();
        });
    }

    private void loadRewardVideoIfNeed() {
        // Users with the reward version get no rewarded video.
        if (MySharePreference.getInstance(this).isRewardVersion()) {
            return;
        }

        MoPubRewardedVideos.loadRewardedVideo(getString(R.string.mopub_reward_video_ads_id));
    }

    private void readConfigAndShowFullscreenAdsIfNeed() {
        // Checks consent on an I/O thread. EU users need a stored acceptance, which reads as false
        // if it was never written, and everyone else gets ads.
        Observable.fromCallable(() -> {
            SharedPreferences shprefs = getSharedPreferences("netKhirrPolicies", Context.MODE_PRIVATE);
            boolean accepted = shprefs.getBoolean("netKhirrPoliciesAccepted", false);
            boolean isEu = EUHelper.INSTANCE.isEu(this);
            Timber.e("EU: " + isEu + ", accepted: " + accepted);

            return isEu ? accepted : true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((showAds) -> {
                    if (showAds) {
                        MopubHelper.get().initMopubInterstitialStart(this);
                    }
                })
                .subscribe();
    }

    private void preloadAds() {
        MopubHelper.setupMopubNative(getApplicationContext(), null, R.layout.view_ad, true, getString(R.string.mopub_native_ad_screen_one));
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Called on every destroy, before super.onDestroy.
        MopubHelper.get().destroyMopubInterstitalStart();

        super.onDestroy();
    }
}
