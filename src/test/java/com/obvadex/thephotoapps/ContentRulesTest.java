/*
 * Robolectric tests of the rules behind loaded content: where ads go in the news list, how a count
 * file becomes image names, which country's entry is used, and which photo list a pro user gets.
 * Tests can serve their own files from a temporary folder through ContentServer. loadNews and
 * loadSamples build the activity and wait until content appears.
 */
package com.obvadex.thephotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvadex.thephotoapps.activity.NewsFeedActivity;
import com.obvadex.thephotoapps.activity.SamplePhotosActivity;
import com.obvadex.thephotoapps.adapter.NewsAdapter;
import com.obvadex.thephotoapps.utils.FileReader;
import com.obvadex.thephotoapps.utils.MySharePreference;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.freeUser();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes UTF-8 text under the served folder, creating any missing directories.
     */
    private void write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static NewsAdapter loadNews() {
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        RecyclerView rv = news.findViewById(R.id.rv_news);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return (NewsAdapter) rv.getAdapter();
    }

    private static List<String> loadSamples() {
        SamplePhotosActivity samples = Robolectric.buildActivity(SamplePhotosActivity.class).setup().get();
        GridView grid = samples.findViewById(R.id.grid_photos);
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
        return ContentJobsTest.items(grid);
    }

    @Test
    public void adSlotsGoAfterFirstPositionThenEveryStepButNeverLast() throws Exception {
        // The single US entry points its feed at {host}/feed.json, which is rewritten each round.
        write("photoapp/10095/n3w5f33d/index-feeds.json", "{\"feeds\":[{\"country\":\"US\",\"url-feed\":\"{host}/feed.json\"}]}");
        server = TestSupport.startContentServer(tmp.getRoot());
        int[] lengths = {1, 2, 5, 9};
        String[] expected = {"[]", "[]", "[2]", "[2, 6, 10]"};
        for (int i = 0; i < lengths.length; i++) {
            StringBuilder feeds = new StringBuilder();
            for (int f = 0; f < lengths[i]; f++) {
                // The tittle key is what fills feed.title, as the last assertion shows.
                feeds.append(f == 0 ? "" : ",").append("{\"tittle\":\"a").append(f).append("\"}");
            }
            write("feed.json", "{\"feeds\":[" + feeds + "]}");
            NewsAdapter adapter = loadNews();
            List<Integer> ads = ContentJobsTest.adPositions(adapter);
            assertEquals("feed of " + lengths[i], expected[i], ads.toString());
            assertEquals(lengths[i] + ads.size(), adapter.getItemCount());
            // In every round the final row is the last article, not an ad.
            assertEquals("a" + (lengths[i] - 1), adapter.getItem(adapter.getItemCount() - 1).feed.title);
        }
    }

    @Test
    public void countFileGivesNumberedNamesOrNothing() throws Exception {
        // The first line, 12, yields p01.jpg to p12.jpg with two-digit numbers, and the 4 on the
        // next line does not change the count. Unreadable text or a missing file yields an empty
        // list.
        write("ok.txt", "12\n4\n");
        write("bad.txt", "twelve\n");
        server = TestSupport.startContentServer(tmp.getRoot());
        String base = server.getBaseUrl();
        List<String> names = FileReader.readImagesFile(base + "/ok.txt", "p");
        assertEquals(12, names.size());
        assertEquals(Arrays.asList("p01.jpg", "p02.jpg"), names.subList(0, 2));
        assertEquals("p12.jpg", names.get(11));
        assertTrue(FileReader.readImagesFile(base + "/bad.txt", "p").isEmpty());
        assertTrue(FileReader.readImagesFile(base + "/missing.txt", "p").isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void countryWithoutEntryFallsBackToFirst() throws Exception {
        server = TestSupport.startContentServer();
        String base = server.getBaseUrl() + "/photoapp/gallery/fr-";
        assertEquals(Arrays.asList(base + "01.jpg", base + "02.jpg"), loadSamples());
        NewsAdapter news = loadNews();
        assertEquals(2, news.getItemCount());
        assertEquals("FR article 1", news.getItem(0).feed.title);
    }

    @Test
    public void premiumUnlockReadsProList() throws Exception {
        server = TestSupport.startContentServer();
        MySharePreference.getInstance(TestSupport.app()).setProVersion(true);
        String base = server.getBaseUrl() + "/photoapp/gallery/pro-";
        assertEquals(Arrays.asList(base + "01.jpg", base + "02.jpg", base + "03.jpg"), loadSamples());
    }
}
