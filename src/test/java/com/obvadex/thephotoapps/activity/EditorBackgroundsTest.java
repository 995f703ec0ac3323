/*
 * Robolectric tests, run with native graphics, that open MainActivity on a synthetic photo and
 * check what each background tool does to its image views. Each test starts the editor, taps a
 * tool button and then a tile of the tile strip, and compares the resulting foreground or
 * background bitmap with one it computes itself. The static helpers photo, bitmap, click and
 * clickTile are package-visible, and EditorOverlaysTest reuses them. The @Before step resets the
 * user to a free one, so flags and click debounce from an earlier test cannot leak in.
 */
package com.obvadex.thephotoapps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.Utils;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBackgroundsTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own freshly
     * drawn photo.
     */
    private final Bitmap photo = photo();

    /** 200 x 120, every pixel its own colour: red = x, green = 2y. */
    static Bitmap photo() {
        // Red is x (0 to 199) and green is 2y (0 to 238), so both stay within 0 to 255 and no two
        // pixels match. This lets the mirror checks tell which source pixel landed where; for
        // example, pixel (37, 10) is rgb(37, 20, 77).
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 120; y++) {
                b.setPixel(x, y, Color.rgb(x, 2 * y, 77));
            }
        }
        return b;
    }

    static Bitmap bitmap(Drawable d) {
        // The cast throws ClassCastException when a drawable is not a BitmapDrawable, so resource
        // drawables such as gradients are checked another way.
        return ((BitmapDrawable) d).getBitmap();
    }

    @Before
    public void reset() throws ReflectiveOperationException {
        TestSupport.freeUser();
    }

    private MainActivity start(Intent intent) {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The editor either shows a foreground or finishes, so the wait stops in both cases.
        // Without the isFinishing check, the null-path case would run out waitUntil's 10 s and
        // fail.
        TestSupport.waitUntil(() -> editor.imgForeground.getDrawable() != null || editor.isFinishing());
        return editor;
    }

    @Test
    public void opensPhotoFromPathFileOrUrlWithBlurredBackground() throws Exception {
        MainActivity editor = TestSupport.startEditor(photo);
        assertTrue(bitmap(editor.imgForeground.getDrawable()).sameAs(photo));
        Bitmap background = bitmap(editor.imgBackground.getBackground());
        // The startup background must equal a radius-10 blur of a mutable ARGB copy, and the next
        // assertion proves the blur really changed pixels.
        assertTrue(background.sameAs(Utils.blur(editor, photo.copy(Bitmap.Config.ARGB_8888, true), 10)));
        assertFalse(background.sameAs(photo));

        // startEditor already wrote this file, so this part opens the same PNG through the
        // File-typed "picture_file" extra.
        File file = new File(TestSupport.app().getFilesDir(), "photo.png");
        Intent intent = new Intent(TestSupport.app(), MainActivity.class).putExtra("picture_file", file);
        assertTrue(bitmap(start(intent).imgForeground.getDrawable()).sameAs(photo));

        // The server listens on the port taken from R.string.content_host, the same host the URL
        // below is built from.
        ContentServer server = TestSupport.startContentServer();
        try {
            String url = TestSupport.app().getString(R.string.content_host) + "/photoapp/gallery/us-01.jpg";
            MainActivity fromUrl = start(new Intent(TestSupport.app(), MainActivity.class).putExtra("picture_url", url));
            // The served image must give a 120 px wide foreground and a 90 px tall background.
            assertEquals(120, bitmap(fromUrl.imgForeground.getDrawable()).getWidth());
            assertEquals(90, bitmap(fromUrl.imgBackground.getBackground()).getHeight());
        } finally {
            // Stopping in finally frees the port even if an assertion fails, so later tests can
            // start the server again.
            server.stop();
        }

        MainActivity none = start(new Intent(TestSupport.app(), MainActivity.class).putExtra("picture_path", (String) null));
        // A null picture_path makes the editor finish instead of showing anything.
        assertTrue(none.isFinishing());
    }

    /** Taps tile `position` of the editor's tile strip, as the user would after scrolling to it. */
    static void clickTile(MainActivity editor, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out view,
        // so the strip is scrolled first and the looper idled to lay it out.
        editor.rvBackgrounds.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        editor.rvBackgrounds.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs the work the click posted before the caller checks the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity editor, int id) {
        editor.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blurSliderAndStackedBlurChangeTheBackground() throws Exception {
        MainActivity editor = TestSupport.startEditor(photo);
        click(editor, R.id.img_blur);
        assertEquals(View.VISIBLE, editor.relBlur.getVisibility());
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly. In
        // this test, progress 20 gives a blur radius of 25.
        editor.sbBlur.setProgress(20);
        editor.onStopTrackingTouch(editor.sbBlur);
        assertTrue(bitmap(editor.imgBackground.getBackground()).sameAs(Utils.blur(editor, photo.copy(Bitmap.Config.ARGB_8888, true), 25)));

        // Stacked blur turns the background into an 800 x 800 image.
        click(editor, R.id.img_blur_number);
        Bitmap stacked = bitmap(editor.imgBackground.getBackground());
        assertEquals(800, stacked.getWidth());
        editor.sbBlur.setProgress(0);
        editor.onStopTrackingTouch(editor.sbBlur);
        Bitmap two = bitmap(editor.imgBackground.getBackground());
        assertEquals(800, two.getHeight());
        assertFalse(two.sameAs(stacked));
        editor.sbBlur.setProgress(20);
        editor.onStopTrackingTouch(editor.sbBlur);
        // Going back to progress 20 gives exactly the first stacked image, so the result depends
        // only on the slider value and not on earlier moves.
        assertTrue(bitmap(editor.imgBackground.getBackground()).sameAs(stacked));
    }

    @Test
    public void tilesAndGradientsSetTheBackground() throws Exception {
        MainActivity editor = TestSupport.startEditor(photo);
        click(editor, R.id.img_tiles);
        assertEquals(Constants.TILES.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 1);
        BitmapDrawable tile = (BitmapDrawable) editor.imgBackground.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        // Tile 1 becomes a background that repeats along x, decoded from TILES[1].
        assertTrue(tile.getBitmap().sameAs(BitmapFactory.decodeResource(editor.getResources(), Constants.TILES.get(1))));

        click(editor, R.id.img_gradients);
        assertEquals(Constants.GRADIENTS.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 2);
        // Gradients are not bitmaps, so the shadow's source resource id identifies which one was
        // set.
        assertEquals((int) Constants.GRADIENTS.get(2), shadowOf(editor.imgBackground.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shapeMaskCutsThePhotoAndTileZeroRestoresIt() throws Exception {
        MainActivity editor = TestSupport.startEditor(photo);
        click(editor, R.id.img_shape_blur);
        assertEquals(Constants.SHAPES_BLUR.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 1);
        Bitmap masked = bitmap(editor.imgForeground.getDrawable());
        // Tile 1 uses mask 0: the mask index is one below the tile index.
        Bitmap mask = BitmapFactory.decodeResource(editor.getResources(), Constants.SHAPES_BLUR_MASKS.get(0));
        assertEquals(mask.getWidth(), masked.getWidth());
        // The masked photo takes the mask's width. Its corner is fully transparent, and its centre
        // is opaque with a red value within 2 of 60.
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        int centre = masked.getPixel(mask.getWidth() / 2, mask.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        assertEquals(60, Color.red(centre), 2);
        clickTile(editor, 0);
        assertTrue(bitmap(editor.imgForeground.getDrawable()).sameAs(photo));

        // Tile 0 before the photo has loaded leaves the editor empty.
        Intent loading = new Intent(TestSupport.app(), MainActivity.class).putExtra("picture_path", "missing.png").putExtra("orientation", 0);
        // missing.png never loads, so the editor is built without waiting for a foreground.
        MainActivity early = Robolectric.buildActivity(MainActivity.class, loading).setup().get();
        click(early, R.id.img_shape_blur);
        clickTile(early, 0);
        // Tile 0 has nothing to restore yet, so the foreground stays null.
        assertEquals(null, early.imgForeground.getDrawable());
    }

    @Test
    public void mirrorEffectsReflectThePhoto() throws Exception {
        MainActivity editor = TestSupport.startEditor(photo);
        click(editor, R.id.img_mirror);
        // Nine mirror tiles, with tile 0 giving back the plain photo.
        assertEquals(9, editor.rvBackgrounds.getAdapter().getItemCount());
        // 1: a 200 x 100 strip from y = 10 on top, its upside-down copy below.
        clickTile(editor, 1);
        Bitmap b = bitmap(editor.imgForeground.getDrawable());
        assertEquals(200, b.getHeight());
        for (int y = 0; y < 100; y += 33) {
            // Rows 0, 33, 66 and 99 are sampled. For y = 33, photo pixel (37, 43) must appear at
            // row 33 and again at row 166.
            assertEquals(photo.getPixel(37, 10 + y), b.getPixel(37, y));
            assertEquals(photo.getPixel(37, 10 + y), b.getPixel(37, 199 - y));
        }
        // 4: a 60 x 120 strip from x = 70 on the right, its mirror on the left.
        clickTile(editor, 4);
        b = bitmap(editor.imgForeground.getDrawable());
        assertEquals(120, b.getWidth());
        for (int x = 0; x < 60; x += 19) {
            // Columns 0, 19, 38 and 57 are sampled. For x = 19, photo pixel (89, 50) lands at
            // column 79 and is mirrored to column 40.
            assertEquals(photo.getPixel(70 + x, 50), b.getPixel(60 + x, 50));
            assertEquals(photo.getPixel(70 + x, 50), b.getPixel(59 - x, 50));
        }
        // 8: a 60 px square from (70, 30) bottom-right, its reflections in the other three.
        clickTile(editor, 8);
        b = bitmap(editor.imgForeground.getDrawable());
        // Photo pixel (75, 33) lies 5 right of and 3 below the square's corner at (70, 30). In the
        // bottom-right copy starting at (60, 60) that is (65, 63), and its mirrors sit at column
        // 59 - 5 = 54 and row 59 - 3 = 56.
        assertEquals(photo.getPixel(75, 33), b.getPixel(65, 63));
        assertEquals(photo.getPixel(75, 33), b.getPixel(54, 63));
        assertEquals(photo.getPixel(75, 33), b.getPixel(65, 56));
        assertEquals(photo.getPixel(75, 33), b.getPixel(54, 56));
        clickTile(editor, 0);
        assertTrue(bitmap(editor.imgForeground.getDrawable()).sameAs(photo));
    }
}
