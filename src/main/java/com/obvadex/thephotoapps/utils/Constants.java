/*
 * Static id lists behind the editor's panels, plus the external-storage folder paths;
 * Utils.createTempPictureFile creates its files in TEMP_FOLDER.
 */
package com.obvadex.thephotoapps.utils;

import android.os.Environment;

import com.obvadex.thephotoapps.R;

import java.util.Arrays;
import java.util.List;

/**
 * Drawable lists of the editor panels and the app's folders. The lists are not final:
 * ProVersionHelper replaces them with growable copies to append premium content.
 */
public class Constants {
    /**
     * Read once at class load; the trailing slash lets TEMP_FOLDER and file names be appended
     * directly, giving .../PhotoEditor/temp/.
     */
    public static String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/";
    public static String TEMP_FOLDER = APP_FOLDER + "temp/";

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<Integer> TILES = Arrays.asList(
            R.drawable.tile_1, R.drawable.tile_2, R.drawable.tile_3);

    public static List<Integer> GRADIENTS = Arrays.asList(
            R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3);

    // Tile 0 restores the unmasked photo; tile n uses SHAPES_BLUR_MASKS[n - 1].
    public static List<Integer> SHAPES_BLUR = Arrays.asList(
            R.drawable.shape_blur_none, R.drawable.mask_circle, R.drawable.mask_heart, R.drawable.mask_star);

    /**
     * Offset by one from SHAPES_BLUR: its entry 2 and this list's entry 1 are both mask_heart, so
     * both lists have to change together.
     */
    public static List<Integer> SHAPES_BLUR_MASKS = Arrays.asList(
            R.drawable.mask_circle, R.drawable.mask_heart, R.drawable.mask_star);

    public static List<Integer> MIRROR_ICONS = Arrays.asList(
            R.drawable.mirror_0, R.drawable.mirror_1, R.drawable.mirror_2, R.drawable.mirror_3, R.drawable.mirror_4,
            R.drawable.mirror_5, R.drawable.mirror_6, R.drawable.mirror_7, R.drawable.mirror_8);

    // Frame 0 is no frame.
    public static List<Integer> FRAMES_ICONS = Arrays.asList(
            R.drawable.frame_icon_none, R.drawable.frame_icon_1, R.drawable.frame_icon_2);

    /**
     * Same length and order as FRAMES_ICONS, with frame_none at index 0 matching frame_icon_none.
     */
    public static List<Integer> FRAMES = Arrays.asList(
            R.drawable.frame_none, R.drawable.frame_1, R.drawable.frame_2);

    /**
     * Two entries, as many as STICKERS has category lists.
     */
    public static List<Integer> STICKER_CATEGORIES = Arrays.asList(
            R.drawable.sticker_cat_1, R.drawable.sticker_cat_2);

    // One list per category; entry 0 is the back tile.
    public static List<List<Integer>> STICKERS = Arrays.asList(
            Arrays.asList(R.drawable.stickers_back, R.drawable.sticker_1_1, R.drawable.sticker_1_2, R.drawable.sticker_1_3),
            Arrays.asList(R.drawable.stickers_back, R.drawable.sticker_2_1, R.drawable.sticker_2_2, R.drawable.sticker_2_3));

    // Tile 0 removes the collage, tiles 1-6 pick the layouts of MainActivity.getCollageLayout.
    public static List<Integer> COLLAGE_ICONS_2 = collageIcons();
    /**
     * Each call builds a new list, so the four collage lists are separate objects and replacing
     * one leaves the others as they are.
     */
    public static List<Integer> COLLAGE_ICONS_3 = collageIcons();
    public static List<Integer> COLLAGE_ICONS_4 = collageIcons();
    public static List<Integer> COLLAGE_ICONS_5 = collageIcons();

    public static List<Integer> COLLAGE_IMAGEVIEWS_IDS = Arrays.asList(
            R.id.img_collage_1, R.id.img_collage_2, R.id.img_collage_3, R.id.img_collage_4, R.id.img_collage_5);

    private static List<Integer> collageIcons() {
        return Arrays.asList(R.drawable.collage_none, R.drawable.collage_layout_1, R.drawable.collage_layout_2,
                R.drawable.collage_layout_3, R.drawable.collage_layout_4, R.drawable.collage_layout_5,
                R.drawable.collage_layout_6);
    }
}
