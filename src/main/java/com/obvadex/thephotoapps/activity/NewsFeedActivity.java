/*
 * Shows a scrolling news list fetched in two HTTP steps. First an index JSON is downloaded and the
 * feed URL for the device's locale country is picked. Then that feed is downloaded and turned into
 * list rows, with ad placeholders spliced in at positions taken from resources. Both downloads run
 * on an I/O thread in one RxJava chain built in loadNewsAndArticle, and the rows reach the adapter
 * on the main thread. onCreate must bind views and build the OkHttp client before the load starts,
 * because the chain uses both, and the kept subscription lets onDestroy cancel it.
 */
package com.obvadex.thephotoapps.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.adapter.NewsAdapter;
import com.obvadex.thephotoapps.models.Feed;
import com.obvadex.thephotoapps.models.FeedCountryResponse;
import com.obvadex.thephotoapps.models.FeedItem;
import com.obvadex.thephotoapps.models.FeedResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import timber.log.Timber;

public class NewsFeedActivity extends AppCompatActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.rv_news)
    RecyclerView rvNews;

    /**
     * Number of news items shown before the first ad row, copied from an integer resource when the
     * activity is bound.
     */
    @BindInt(R.integer.ads_first_position)
    int adsFirstPosition;
    /**
     * Number of news items between each ad row and the next one after the first.
     */
    @BindInt(R.integer.ads_step)
    int adsStep;

    private NewsAdapter newsAdapter;
    private OkHttpClient client;
    /**
     * Holds the feed subscription so that onDestroy can cancel a download still in progress.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_article);
        ButterKnife.bind(this);
        // The client must exist before loadNewsAndArticle runs, because its background work calls
        // getResponseString.
        initHttpClient();
        initView();

        loadNewsAndArticle();
    }

    private void initView() {
        // Starts empty and is filled later by changeData once the feed arrives.
        newsAdapter = new NewsAdapter(new ArrayList<>());
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        rvNews.setHasFixedSize(true);
        rvNews.setAdapter(newsAdapter);
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the chain from handing rows to the adapter of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void loadNewsAndArticle() {

        // One Gson instance is shared by both steps of the chain.
        Gson gson = new Gson();

        // Step one downloads the index and returns the URL of the feed to show; it runs on the I/O
        // scheduler because of subscribeOn below.
        disposable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String indexJson = getResponseString(getString(R.string.content_host) + "/photoapp/10095/n3w5f33d/index-feeds.json");

                FeedCountryResponse feedCountryResponse = gson.fromJson(indexJson, FeedCountryResponse.class);

                // If the index is missing, failed to download or lists no URLs, this returns null.
                // RxJava 2 signals that as a NullPointerException, which onErrorResumeNext turns
                // into an empty stream, so the list stays empty.
                if (feedCountryResponse != null && feedCountryResponse.countryUrls != null && !feedCountryResponse.countryUrls.isEmpty()) {
                    // The locale's country code is compared ignoring case, and the first matching
                    // entry wins; with no match, the first URL in the index is used.
                    String country = getResources().getConfiguration().locale.getCountry();
                    for (FeedCountryResponse.CountryUrl countryUrl : feedCountryResponse.countryUrls) {
                        if (country.equalsIgnoreCase(countryUrl.country)) {
                            return countryUrl.url;
                        }
                    }

                    return feedCountryResponse.countryUrls.get(0).url;
                }

                return null;
            }
        })
                .map(new Function<String, List<FeedItem>>() {
                    @Override
                    public List<FeedItem> apply(String feedUrl) throws Exception {
                        String json = getResponseString(feedUrl);
                        FeedResponse feedResponse = gson.fromJson(json, FeedResponse.class);

                        // Ad rows are spliced between feeds, and positionAfterAds counts feeds
                        // since the start or since the last ad. With adsFirstPosition 2 and
                        // adsStep 3, feeds f0 to f5 become f0 f1 AD f2 f3 f4 AD f5. An ad is only
                        // added before a feed, so none follows the last one.
                        boolean alreadyAddFirstAds = false;
                        int positionAfterAds = 0;

                        List<FeedItem> feedItems = new ArrayList<>();
                        // A null feedResponse or feeds list throws here, which ends the stream
                        // through onErrorResumeNext.
                        for (Feed feed : feedResponse.feeds) {

                            // With adsFirstPosition 0 the first ad goes before the first feed.
                            if (!alreadyAddFirstAds && positionAfterAds == adsFirstPosition) {
                                feedItems.add(new FeedItem(true));
                                alreadyAddFirstAds = true;
                                positionAfterAds = 0;
                            }

                            // After the first ad, a new ad is inserted each time adsStep feeds
                            // have followed the previous one.
                            if (alreadyAddFirstAds && positionAfterAds == adsStep) {
                                feedItems.add(new FeedItem(true));
                                positionAfterAds = 0;
                            }

                            FeedItem feedItem = new FeedItem(false);
                            feedItem.feed = feed;

                            feedItems.add(feedItem);
                            positionAfterAds++;
                        }
                        return feedItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<FeedItem>>() {
                    @Override
                    public void accept(List<FeedItem> feedItems) throws Exception {
                        // Runs on the main thread because of observeOn, which the adapter update
                        // needs.
                        newsAdapter.changeData(feedItems);
                    }
                })
                // A failed download, such as with no network, ends the stream and leaves the list
                // empty.
                .onErrorResumeNext(Observable.<List<FeedItem>>empty())
                .subscribe();
    }

    /**
     * Allows modern TLS and plain-text connections, and adds the interceptor that logs each
     * handshake.
     */
    private void initHttpClient() {
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
        builder.addInterceptor(new SSLHandshakeInterceptor());
        client = builder.build();
    }

    /**
     * Blocking download of the body of url as text, so it must run off the main thread. Any
     * exception is printed and null is returned, which means callers see a failed request as null.
     */
    private String getResponseString(String url) {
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

    /**
     * Passes each request on unchanged and logs the TLS version and cipher suite of the response.
     */
    public class SSLHandshakeInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            printTlsAndCipherSuiteInfo(response);
            return response;
        }

        /**
         * Logs the TLS version and cipher suite negotiated for the response.
         *
         * @param response
         */

        private void printTlsAndCipherSuiteInfo(Response response) {
            if (response == null) {
                return;
            }

            // handshake() is null for plain-text responses, which are therefore not logged.
            Handshake handshake = response.handshake();

            if (handshake == null) {
                return;
            }

            final CipherSuite cipherSuite = handshake.cipherSuite();
            final TlsVersion tlsVersion = handshake.tlsVersion();
            Timber.e("TLS: " + tlsVersion + ", CipherSuite: " + cipherSuite);
        }
    }
}
