package com.obvadex.thephotoapps.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Blurs the given mutable bitmap in place and returns it: two box-blur passes each way, which
     * approach a triangle (stack) blur of the given radius. A radius below 1 leaves it unchanged.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = (radius + 1) / 2;
        for (int i = 0; i < 2; i++) {
            // Each pass blurs the rows and writes them transposed, so two passes cover both axes.
            boxBlurTransposed(pixels, buffer, w, h, r);
            boxBlurTransposed(buffer, pixels, h, w, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlurTransposed(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        int half = div / 2;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (((a + half) / div) << 24) | (((red + half) / div) << 16)
                        | (((g + half) / div) << 8) | ((b + half) / div);
                int out = src[row + Math.max(x - r, 0)];
                int in = src[row + Math.min(x + r + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    public static float convertDipToPixels(Context context, float dips) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(convertDipToPixels(context, dp));
    }

    /**
     * Asset paths ("fonts/name.ttf") of the fonts under assets/fonts.
     */
    public static List<String> getAllFonts(Context context) {
        List<String> fonts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list("fonts");
            if (names != null) {
                for (String name : names) {
                    fonts.add("fonts/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }

    /**
     * The file name of a font path without folder and extension.
     */
    public static String getFontName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The MediaStore orientation of the image, 0 when it is not known.
     */
    public static int getOrientation(Context context, Uri uri) {
        int orientation = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
        } catch (Exception e) {
            // no orientation column or no such row: unknown
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orientation;
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new empty JPEG file in TEMP_FOLDER, or null when it cannot be created.
     */
    public static File createTempPictureFile() {
        File folder = new File(Constants.TEMP_FOLDER);
        folder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        try {
            return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
