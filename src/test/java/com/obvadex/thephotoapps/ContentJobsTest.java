/*
 * Robolectric tests that walk whole user journeys against a local ContentServer: picking a sample
 * photo through the menu into the editor, the news feed with its ads and article links, and the
 * tutorial pager. Loading runs as background RxJava work, so tests poll with
 * TestSupport.waitUntil. Any RxJava error that no subscriber handled is collected, so tests can
 * assert that none escaped.
 */
package com.obvadex.thephotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvadex.thephotoapps.activity.MainActivity;
import com.obvadex.thephotoapps.activity.MenuActivity;
import com.obvadex.thephotoapps.activity.NewsFeedActivity;
import com.obvadex.thephotoapps.activity.SamplePhotosActivity;
import com.obvadex.thephotoapps.activity.TutorialActivity;
import com.obvadex.thephotoapps.activity.WebviewActivity;
import com.obvadex.thephotoapps.adapter.NewsAdapter;

import contentserver.ContentServer;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    /**
     * Started only by tests that need content, and stopped in tearDown if set.
     */
    private ContentServer server;
    /** Errors that no subscriber took, which crash the app on a phone. */
    private final List<Throwable> unhandled = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.freeUser();
        // Routes undelivered RxJava errors into the list instead of letting them throw.
        RxJavaPlugins.setErrorHandler(unhandled::add);
    }

    @After
    public void tearDown() {
        // Clearing the handler restores the default for other tests.
        RxJavaPlugins.setErrorHandler(null);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void samplePhotoTapOpensEditorThroughMenu() throws Exception {
        server = TestSupport.startContentServer();
        TestSupport.installBilling();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.img_choose_photo).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SamplePhotosActivity.class.getName(), sent.intent.getComponent().getClassName());

        SamplePhotosActivity samples = Robolectric.buildActivity(SamplePhotosActivity.class, sent.intent).setup().get();
        GridView grid = samples.findViewById(R.id.grid_photos);
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
        // Under the default test locale the gallery list is the us- one.
        String base = server.getBaseUrl() + "/photoapp/gallery/us-";
        assertEquals(Arrays.asList(base + "01.jpg", base + "02.jpg", base + "03.jpg"), items(grid));

        // Clicking position 1 returns its URL, ending in 02.jpg, as the result data.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(samples.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(samples).getResultCode());
        Intent result = shadowOf(samples).getResultIntent();
        assertEquals(base + "02.jpg", result.getDataString());

        // The menu passes the picked URL to MainActivity as picture_url.
        shadowOf(menu).receiveResult(sent.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(base + "02.jpg", editor.getStringExtra("picture_url"));
    }

    @Test
    public void samplePhotosWithoutServerShowError() {
        SamplePhotosActivity samples = Robolectric.buildActivity(SamplePhotosActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) samples.findViewById(R.id.grid_photos)).getAdapter().getCount());
        assertEquals("[]", unhandled.toString());
    }

    @Test
    public void newsFeedShowsArticlesAndAdsAndOpensArticle() throws Exception {
        // Offline, the activity's private disposable field is read by reflection and waited on
        // until disposed; the list then stays empty and no error is left unhandled.
        NewsFeedActivity offline = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        Field load = NewsFeedActivity.class.getDeclaredField("disposable");
        load.setAccessible(true);
        Disposable loading = (Disposable) load.get(offline);
        TestSupport.waitUntil(loading::isDisposed);
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        assertEquals("[]", unhandled.toString());

        server = TestSupport.startContentServer();
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        RecyclerView rv = news.findViewById(R.id.rv_news);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
        // Six articles plus two ads make eight rows: an ad after the first two articles and
        // another three articles later, at rows 2 and 6.
        assertEquals("[2, 6]", adPositions(adapter).toString());
        assertEquals(8, adapter.getItemCount());
        assertEquals("US article 1", adapter.getItem(0).feed.title);

        // Measuring and laying out the list creates the view holders that
        // findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Row 3 is the third article, us3, which follows the ad at row 2.
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btnAction).performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        String link = server.getBaseUrl() + "/photoapp/articles/article.html?id=us3";
        assertEquals(link, web.getStringExtra("url"));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        // The web page loads exactly the article link.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tutorialShowsPagesAndCloseFinishes() {
        // recreate checks that the pager and the indicator survive a configuration change.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(TestSupport.app(), TutorialActivity.class)).setup();
        TutorialActivity tutorial = controller.recreate().get();
        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        int pages = tutorial.getResources().getStringArray(R.array.tutorial_images).length;
        assertEquals(3, pages);
        assertEquals(pages, pager.getAdapter().getCount());
        // The indicator gets one dot child per page.
        assertEquals(pages, ((CircleIndicator) tutorial.findViewById(R.id.indicator)).getChildCount());
        ImageView image = pager.findViewById(R.id.image);
        TestSupport.waitUntil(() -> image.getDrawable() != null);

        // On the last page, index 2, the activity stays open until the close button is pressed.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tutorial.isFinishing());
        pager.findViewById(R.id.btnClose).performClick();
        assertTrue(tutorial.isFinishing());
    }

    /**
     * Reads the grid adapter's items, which are photo URL strings.
     */
    static List<String> items(GridView grid) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            urls.add((String) grid.getAdapter().getItem(i));
        }
        return urls;
    }

    /**
     * Adapter positions of the ad rows, in order.
     */
    static List<Integer> adPositions(NewsAdapter adapter) {
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isAds) {
                ads.add(i);
            }
        }
        return ads;
    }
}
