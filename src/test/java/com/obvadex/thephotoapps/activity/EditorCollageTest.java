/*
 * Tests the collage flow: the editor starts ChoosePhotosActivity for a result, the chooser lists
 * photos inserted into Robolectric's MediaStore, and the chosen paths come back as one "|"-joined
 * "urls" extra. The editor then hides the foreground, fills collage cells and lets layout tiles
 * rearrange or clear them. Other tests check the chooser's two-to-six photo limit and the fallback
 * rules of getCollageLayout and getCollageIcons. setUp makes a free user and registers Picasso's
 * content provider under the app's authority before any test loads images.
 */
package com.obvadex.thephotoapps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.widget.PhotoViewHolder;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCollageTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freeUser();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obvadex.thephotoapps.com.squareup.picasso");
    }

    @Test
    public void collageFromChosenPhotos() throws IOException {
        // A blank 40 x 30 photo is enough here, since only the collage replaces it.
        MainActivity editor = TestSupport.startEditor(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.img_collage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is kept so its intent can be replayed in the result handed back to the
        // editor.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChoosePhotosActivity.class.getName(), request.intent.getComponent().getClassName());

        // The photos go into the MediaStore before the chooser is built so that its grid lists
        // them.
        String[] paths = galleryPhotos(3);
        ChoosePhotosActivity chooser = Robolectric.buildActivity(ChoosePhotosActivity.class, request.intent).setup().get();
        pick(chooser, 0, 2);
        assertEquals("2 selected", ((TextView) chooser.findViewById(R.id.txt_selected_images)).getText().toString());
        chooser.findViewById(R.id.txt_button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        // Each chosen path is followed by "|", including the last one.
        assertEquals(paths[0] + "|" + paths[2] + "|", result.getStringExtra("urls"));

        // This hands the chooser's result back to the editor as if the chooser had returned it.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        View foreground = editor.findViewById(R.id.img_foreground);
        assertEquals(View.GONE, foreground.getVisibility());
        RecyclerView tiles = editor.findViewById(R.id.rv_backgrounds);
        // Two photos give the two-photo collage icons as tiles.
        assertEquals(Constants.COLLAGE_ICONS_2.size(), tiles.getAdapter().getItemCount());
        // picassoBatch runs on each poll to move the looper clock forward, so Picasso's delayed
        // deliveries reach cells 1 and 2.
        TestSupport.waitUntil(() -> picassoBatch() && cell(editor, 1).getDrawable() != null && cell(editor, 2).getDrawable() != null);
        // In the first layout, cell 2 sits to the right of cell 1.
        assertTrue(left(cell(editor, 2)) > left(cell(editor, 1)));

        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Layout tile 2 lines both cells up on the same left edge.
        assertEquals(left(cell(editor, 2)), left(cell(editor, 1)));

        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tile 0 empties the collage container and shows the single photo again.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.rel_collage)).getChildCount());
        assertEquals(View.VISIBLE, foreground.getVisibility());
    }

    @Test
    public void chooserAcceptsTwoToSixPhotos() throws IOException {
        // Seven photos, one more than the chooser accepts.
        galleryPhotos(7);
        // The chooser is started with no intent extras.
        ChoosePhotosActivity chooser = Robolectric.buildActivity(ChoosePhotosActivity.class).setup().get();
        String tooFew = chooser.getString(R.string.message_incorrect_photos_count);
        pick(chooser, 0);
        done(chooser);
        // One photo is too few and raises the message_incorrect_photos_count toast.
        assertEquals(tooFew, ShadowToast.getTextOfLatestToast());
        pick(chooser, 1, 2, 3, 4, 5, 6);
        // Clearing the toasts makes the next assertion see a new toast and not the one from the
        // first attempt.
        ShadowToast.reset();
        done(chooser);
        assertEquals(tooFew, ShadowToast.getTextOfLatestToast());
        // Seven selected photos (0 to 6) are rejected with the same toast, and the chooser stays
        // open.
        assertFalse(chooser.isFinishing());
        // Tapping photo 6 again deselects it, which leaves six.
        pick(chooser, 6);
        done(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // split drops the trailing empty string, so six paths count as six.
        assertEquals(6, shadowOf(chooser).getResultIntent().getStringExtra("urls").split("\\|").length);
    }

    @Test
    public void collageLayoutAndIconFallbacks() {
        // Only create() runs, with an empty picture_path, because the test only calls the lookup
        // methods.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("picture_path", "")).create().get();
        for (int n = 2; n <= 5; n++) {
            for (int k = 1; k <= 6; k++) {
                // For n of 2 to 5 and k of 1 to 6, the layout name is "layout_collage_" + n + "0"
                // + k; for example, n = 3 and k = 4 gives layout_collage_304.
                assertEquals("layout_collage_" + n + "0" + k, name(editor, editor.getCollageLayout(n, k)));
            }
            // A k outside 1 to 6 falls back to the first layout for that n, and an n outside 2 to
            // 5 falls back to layout_collage_201.
            assertEquals("layout_collage_" + n + "01", name(editor, editor.getCollageLayout(n, 7)));
            assertEquals("layout_collage_" + n + "01", name(editor, editor.getCollageLayout(n, 0)));
        }
        assertEquals("layout_collage_201", name(editor, editor.getCollageLayout(6, 3)));
        assertEquals("layout_collage_201", name(editor, editor.getCollageLayout(1, 2)));
        List<List<Integer>> icons = Arrays.asList(Constants.COLLAGE_ICONS_2, Constants.COLLAGE_ICONS_2,
                Constants.COLLAGE_ICONS_2, Constants.COLLAGE_ICONS_3, Constants.COLLAGE_ICONS_4, Constants.COLLAGE_ICONS_5,
                Constants.COLLAGE_ICONS_2);
        for (int n = 0; n <= 6; n++) {
            // assertSame checks that the same list object comes back. Counts 0, 1 and 6 fall back
            // to the two-photo icons.
            assertSame(icons.get(n), editor.getCollageIcons(n));
        }
    }

    private static String[] galleryPhotos(int count) throws IOException {
        String[] paths = new String[count];
        ContentResolver resolver = TestSupport.app().getContentResolver();
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery" + i + ".png");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Robolectric's MediaStore gives each inserted row a DATA path, which is read back. A
            // 20 x 20 PNG is then written there so the chooser finds a real file.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                paths[i] = c.getString(0);
            }
            // The folder named in DATA may not exist yet.
            new File(paths[i]).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(paths[i])) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return paths;
    }

    private static void pick(ChoosePhotosActivity chooser, int... positions) {
        GridView grid = chooser.findViewById(R.id.gv_photos);
        // The grid has no children until the looper has run its layout.
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) {
            ((PhotoViewHolder) grid.getChildAt(p).getTag()).imgThumbnail.performClick();
        }
    }

    private static void done(ChoosePhotosActivity chooser) {
        chooser.findViewById(R.id.txt_button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView cell(MainActivity editor, int number) {
        // Cell numbers start at 1, while the id list starts at 0.
        return editor.findViewById(Constants.COLLAGE_IMAGEVIEWS_IDS.get(number - 1));
    }

    /** Picasso delivers its results in batches after 200 ms: lets the clock run on. */
    private static boolean picassoBatch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    private static int left(View view) {
        int[] xy = new int[2];
        // The x position in the window lets the test compare cells placed by different layouts.
        view.getLocationInWindow(xy);
        return xy[0];
    }

    private static String name(Activity activity, int id) {
        return activity.getResources().getResourceEntryName(id);
    }
}
