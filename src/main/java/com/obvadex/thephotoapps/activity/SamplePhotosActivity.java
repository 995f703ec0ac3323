/*
 * Shows a grid of sample photo links and returns the one picked to the calling activity as the
 * result Uri. loadSamplePhotos downloads a JSON card list on an I/O thread, choosing the pro or
 * normal list by the premium-unlock flag. It then picks the card for the device's country and
 * turns it into image strings for GridAdapter. For users without the pro version, a banner and an
 * interstitial load in onCreate, and the interstitial is shown after a pick. onDestroy frees the
 * ads and cancels any load still running.
 */
package com.obvadex.thephotoapps.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.PhotoApplication;
import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.adapter.GridAdapter;
import com.obvadex.thephotoapps.models.Card;
import com.obvadex.thephotoapps.models.CardResponse;
import com.obvadex.thephotoapps.utils.FileReader;
import com.obvadex.thephotoapps.utils.FirebaseAnalyticsHelper;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class SamplePhotosActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Its data is set by the load chain, and getItem supplies the Uri string for a click.
     */
    private GridAdapter adapter;
    Disposable disposable;
    /**
     * One client serves all requests of this screen, and only getResponseString uses it, on the
     * I/O thread.
     */
    OkHttpClient client = new OkHttpClient();
    /**
     * Stays null for pro users, which is why onDestroy checks it.
     */
    private MoPubView moPubView;
    private MoPubInterstitial mopubInterstitialLoadPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        ButterKnife.bind(this);
        GridView gridview = findViewById(R.id.grid_photos);
        adapter = new GridAdapter(this);

        gridview.setOnItemClickListener(this);
        gridview.setAdapter(adapter);

        ((PhotoApplication)getApplication()).sendGAScreenView("Sample Photos Screen");

        // Pro users get no banner.
        if (!MySharePreference.getInstance(this).isProVersion()) {
            moPubView = findViewById(R.id.mopub_banner);
            moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
            moPubView.loadAd();

            // The impression event is sent when the banner load starts, not when the ad appears.
            FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.AD_IMPRESSION);
        }
        // Both loads start together, so the interstitial may be ready by the time an item is
        // picked.
        loadSamplePhotos();

        loadInterstitialAds();
    }

    private void loadSamplePhotos() {
        // Runs on the I/O scheduler because of subscribeOn below. A null download result makes
        // RxJava 2 signal an error, which ends up in doOnError.
        disposable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                MySharePreference sp = MySharePreference.getInstance(getApplicationContext());
                // Users with premium content unlocked get the pro list, and everyone else gets the
                // normal list.
                String url = sp.isPremiumContentUnlocked() ? getString(R.string.content_host) + "/photoapp/urls-pro-version.json" : getString(R.string.content_host) + "/photoapp/urls-normal-version.json";

                return getResponseString(url);
            }
        })
                .map(new Function<String, Card>() {
                    @Override
                    public Card apply(String json) throws Exception {
                        Gson gson = new Gson();
                        // A missing cards list throws here, and an empty one makes get(0) below
                        // throw; both lead to doOnError.
                        CardResponse cardResponse = gson.fromJson(json, CardResponse.class);

                        // The locale's country code is compared ignoring case with each card's
                        // country, and the first match wins.
                        String country = getResources().getConfiguration().locale.getCountry();
                        for (Card card : cardResponse.cards) {
                            if (country.equalsIgnoreCase(card.country)) {
                                Timber.e("Card: " + card.toString());
                                return card;
                            }
                        }

                        // No card for this country: fall back to the first one
                        return cardResponse.cards.get(0);
                    }
                })
                .map(new Function<Card, List<String>>() {
                    @Override
                    public List<String> apply(Card card) throws Exception {
                        // Turns the chosen card's gallery count and gallery value into the list of
                        // image strings shown in the grid.
                        return FileReader.readImagesFile(card.urlgallerycount, card.urlgallery);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // Runs on the main thread: a copy of the list goes to the adapter, and
                        // then the grid is told to redraw.
                        adapter.setData(new ArrayList<>(strings));
                        adapter.notifyDataSetChanged();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Every failure above, including a failed download, ends here with a log entry
                    // and a short toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                })
                // The toast has told of the error, so the stream ends here.
                .onErrorResumeNext(Observable.<List<String>>empty())
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        // Ad objects are null for pro users, hence the checks; everything is freed before
        // super.onDestroy.
        if (moPubView != null) {
            moPubView.destroy();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (mopubInterstitialLoadPhoto != null) {
            mopubInterstitialLoadPhoto.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // The result's data Uri is the grid item string at this position.
        intent.setData(Uri.parse(adapter.getItem(position)));
        // The caller receives RESULT_OK together with the chosen Uri.
        setResult(RESULT_OK, intent);
        finish();

        // finish() only schedules the close, so the interstitial can still be shown here, but only
        // if it has finished loading.
        if (mopubInterstitialLoadPhoto != null && mopubInterstitialLoadPhoto.isReady()) {
            mopubInterstitialLoadPhoto.show();
        }
    }

    @OnClick(R.id.img_back)
    public void goBack() {
        finish();
    }

    /**
     * Blocking fetch of the body as text; any exception is printed and null is returned.
     */
    public String getResponseString(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadInterstitialAds() {
        // Pro users get no interstitial, and mopubInterstitialLoadPhoto stays null.
        if (MySharePreference.getInstance(this).isProVersion()) {
            return;
        }
        mopubInterstitialLoadPhoto = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_load_photo_from_server));
        // Only show and click events are reported; the callbacks for load, failure and dismissal
        // do nothing.
        mopubInterstitialLoadPhoto.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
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
        // Loading starts at once so the ad has time to be ready when a photo is picked.
        mopubInterstitialLoadPhoto.load();
    }
}
