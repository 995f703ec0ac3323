/*
 * Tests the frame and sticker tools, tile clicks past the end of the strip, a mirror that does not
 * fit the photo, and the ends of the blur slider. It reuses the editor helpers from
 * EditorBackgroundsTest, and each test starts from a free user. Drawables that come from resources
 * are identified by the resource id that Robolectric's shadow records.
 */
package com.obvadex.thephotoapps.activity;

import static com.obvadex.thephotoapps.activity.EditorBackgroundsTest.bitmap;
import static com.obvadex.thephotoapps.activity.EditorBackgroundsTest.click;
import static com.obvadex.thephotoapps.activity.EditorBackgroundsTest.clickTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.knef.stickerview.StickerImageView;
import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.MySharePreference;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorOverlaysTest {
    @Before
    public void reset() throws ReflectiveOperationException {
        TestSupport.freeUser();
    }

    private static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void frameTileSetsTheFrameAndTileZeroClearsIt() throws Exception {
        MainActivity editor = TestSupport.startEditor(EditorBackgroundsTest.photo());
        click(editor, R.id.img_frames);
        assertEquals(Constants.FRAMES_ICONS.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 1);
        // Tile i sets FRAMES[i]. Tile 0 also sets a frame resource, FRAMES[0], and does not null
        // the view.
        assertEquals((int) Constants.FRAMES.get(1), resId(editor.imgFrames.getDrawable()));
        clickTile(editor, 0);
        assertEquals((int) Constants.FRAMES.get(0), resId(editor.imgFrames.getDrawable()));
    }

    @Test
    public void stickerCategoriesStickersBackAndProTile() throws Exception {
        MainActivity editor = TestSupport.startEditor(EditorBackgroundsTest.photo());
        click(editor, R.id.img_stickers);
        assertEquals(Constants.STICKER_CATEGORIES.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 1);
        List<Integer> stickers = Constants.STICKERS.get(1);
        // A category opens as its sticker list plus one extra tile for this free user.
        assertEquals(stickers.size() + 1, editor.rvBackgrounds.getAdapter().getItemCount());
        int before = editor.canvasView.getChildCount();
        clickTile(editor, 2);
        // A sticker tile adds one StickerImageView to the canvas, and the tile index is also its
        // index in the sticker list.
        assertEquals(before + 1, editor.canvasView.getChildCount());
        StickerImageView sticker = (StickerImageView) editor.canvasView.getChildAt(before);
        assertEquals((int) stickers.get(2), resId(sticker.getDrawable()));

        // Tile 0 goes back to the category list.
        clickTile(editor, 0);
        assertEquals(Constants.STICKER_CATEGORIES.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, 0);
        assertEquals(Constants.STICKERS.get(0).size() + 1, editor.rvBackgrounds.getAdapter().getItemCount());
        clickTile(editor, Constants.STICKERS.get(0).size());
        assertEquals("You cannot purchase this time. Please buy pro version later.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, editor.canvasView.getChildCount());
    }

    @Test
    public void premiumUsersGetNoProTile() throws Exception {
        // The reward flag is set before the editor starts, so the category opens without the extra
        // tile and its last tile adds a sticker.
        MySharePreference.getInstance(TestSupport.app()).setRewardVersion(true);
        MainActivity editor = TestSupport.startEditor(EditorBackgroundsTest.photo());
        click(editor, R.id.img_stickers);
        clickTile(editor, 0);
        List<Integer> stickers = Constants.STICKERS.get(0);
        assertEquals(stickers.size(), editor.rvBackgrounds.getAdapter().getItemCount());
        int before = editor.canvasView.getChildCount();
        clickTile(editor, stickers.size() - 1);
        assertEquals(before + 1, editor.canvasView.getChildCount());
    }

    @Test
    public void tilePastTheListOrMirrorOutsideThePhotoChangesNothing() throws Exception {
        Bitmap strip = Bitmap.createBitmap(200, 30, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.BLUE);
        MainActivity editor = TestSupport.startEditor(strip);
        Drawable background = editor.imgBackground.getBackground();
        Drawable foreground = editor.imgForeground.getDrawable();
        Drawable frame = editor.imgFrames.getDrawable();
        int[] options = {R.id.img_tiles, R.id.img_gradients, R.id.img_shape_blur, R.id.img_mirror, R.id.img_frames};
        for (int option : options) {
            click(editor, option);
            // A position equal to the item count is one past the last tile, and for each tool it
            // must leave every view untouched.
            editor.onItemClicked(editor.rvBackgrounds.getAdapter().getItemCount());
        }
        // assertSame proves the very same drawable objects are still in place.
        assertSame(background, editor.imgBackground.getBackground());
        assertSame(foreground, editor.imgForeground.getDrawable());
        assertSame(frame, editor.imgFrames.getDrawable());
        click(editor, R.id.img_mirror);
        // Mirror 1 needs a strip half the width tall: 100 px of a 30 px photo.
        clickTile(editor, 1);
        assertSame(foreground, editor.imgForeground.getDrawable());
        // Mirror 3 does work on the 200 x 30 strip and yields a bitmap 30 px wide.
        clickTile(editor, 3);
        assertEquals(30, bitmap(editor.imgForeground.getDrawable()).getWidth());
    }

    @Test
    public void sliderEndsBlurTheWholeSmallPhotoOrNotAtAll() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // The photo is all black except for one white pixel in the bottom-right corner, at (7, 5).
        photo.setPixel(7, 5, Color.WHITE);
        MainActivity editor = TestSupport.startEditor(photo);
        click(editor, R.id.img_blur);
        editor.sbBlur.setProgress(20);
        editor.onStopTrackingTouch(editor.sbBlur);
        Bitmap blurred = bitmap(editor.imgBackground.getBackground());
        assertEquals(8, blurred.getWidth());
        for (int x = 0; x < 8; x += 7) {
            int c = blurred.getPixel(x, 0);
            assertEquals(255, Color.alpha(c));
            // Row 0 at x = 0 and x = 7 is opaque grey, neither black nor white. So at progress 20
            // the white pixel spreads across the whole 8 px width.
            assertTrue(Color.red(c) > 0 && Color.red(c) < 255);
        }
        editor.sbBlur.setProgress(0);
        editor.onStopTrackingTouch(editor.sbBlur);
        // Even progress 0 does not give back the exact photo.
        assertFalse(bitmap(editor.imgBackground.getBackground()).sameAs(photo));
        click(editor, R.id.img_edit);
        click(editor, R.id.img_blur);
        // After switching to edit and back to blur, the background is the unblurred photo again.
        assertTrue(bitmap(editor.imgBackground.getBackground()).sameAs(photo));
    }
}
