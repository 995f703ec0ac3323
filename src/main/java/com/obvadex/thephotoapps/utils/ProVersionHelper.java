/*
 * Appends pro stickers, sticker categories, frames, frame icons and gradients to the shared lists
 * in Constants once premium content is unlocked. The entries are drawable names read from string
 * arrays in resources and turned into ids through getResourceFromName. A static flag limits this
 * to one run per process, and the lists are first copied into ArrayLists so they can grow.
 */
package com.obvadex.thephotoapps.utils;

import android.content.Context;
import android.content.res.Resources;

import com.obvadex.thephotoapps.R;

import java.util.ArrayList;
import java.util.List;

public class ProVersionHelper {
    /**
     * Set by the first call that finds content unlocked. A call made while content is still locked
     * leaves it false, so a later call after unlocking still does the work.
     */
    private static boolean isUpdated;

    private ProVersionHelper() {

    }

    public static void upgradePremiumContent(Context context){
        if (MySharePreference.getInstance(context).isPremiumContentUnlocked() && !isUpdated) {
            isUpdated = true;
            makeMutable();
            Resources resources = context.getResources();

            // "new_category" marks that the next entry is a category icon, followed by its stickers
            String[] stickerResources = resources.getStringArray(R.array.pro_sticker_resources_new);
            // For the entries new_category, cat_a, s1, s2, the loop adds cat_a's id to
            // STICKER_CATEGORIES and appends the list [stickers_back, s1, s2] to STICKERS.
            // categoryStickers stays null until the first category icon is read, so the array must
            // open with a marker.
            boolean isNewCategory = false;
            List<Integer> categoryStickers = null;
            for (String s : stickerResources) {
                if ("new_category".equals(s)) {
                    isNewCategory = true;
                } else if (isNewCategory) {
                    int iconRes = getResourceFromName(context, s);
                    Constants.STICKER_CATEGORIES.add(iconRes);
                    isNewCategory = false;
                    categoryStickers = new ArrayList<>();
                    categoryStickers.add(R.drawable.stickers_back);
                    Constants.STICKERS.add(categoryStickers);
                } else {
                    int oneStickerResource = getResourceFromName(context, s);
                    categoryStickers.add(oneStickerResource);
                }
            }

            // "position" marks that the next entry is a 1-based category index, followed by stickers to add to it
            String[] stickerAdditions = resources.getStringArray(R.array.pro_sticker_addition);
            boolean isAdditionPosition = false;
            int addCategoryId = -1;
            for (String s : stickerAdditions) {
                if ("position".equals(s)) {
                    isAdditionPosition = true;
                } else if (isAdditionPosition) {
                    isAdditionPosition = false;
                    // For the entries position, 3, s1, the id of s1 goes into the STICKERS list at
                    // index 2. Because this loop runs after the new categories are appended, a
                    // position can also point at one of them. A non-numeric index throws
                    // NumberFormatException.
                    addCategoryId = Integer.valueOf(s) - 1;
                } else {
                    Constants.STICKERS.get(addCategoryId).add(getResourceFromName(context, s));
                }
            }

            String[] frames = resources.getStringArray(R.array.pro_frames);
            for (String s : frames) {
                Constants.FRAMES.add(getResourceFromName(context, s));
            }

            String[] frameIcons = resources.getStringArray(R.array.pro_frame_icons);
            for (String s : frameIcons) {
                Constants.FRAMES_ICONS.add(getResourceFromName(context, s));
            }

            String[] gradients = resources.getStringArray(R.array.pro_gradients);
            for (String s : gradients) {
                Constants.GRADIENTS.add(getResourceFromName(context, s));
            }
        }


    }

    /**
     * Resources.getIdentifier returns 0 when no drawable has the name, and the callers in this
     * class add that 0 to the lists unchanged.
     */
    public static int getResourceFromName(Context context, String name){
      return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The inner sticker lists are replaced first, through set on the outer list, and then the
     * outer list itself is copied, so every level accepts add calls.
     */
    private static void makeMutable(){
        Constants.STICKER_CATEGORIES = new ArrayList<>(Constants.STICKER_CATEGORIES);
        for (int i = 0; i < Constants.STICKERS.size(); i++){
            Constants.STICKERS.set(i, new ArrayList<>(Constants.STICKERS.get(i)));
        }
        Constants.STICKERS = new ArrayList<>(Constants.STICKERS);
        Constants.FRAMES = new ArrayList<>(Constants.FRAMES);
        Constants.FRAMES_ICONS = new ArrayList<>(Constants.FRAMES_ICONS);
        Constants.GRADIENTS = new ArrayList<>(Constants.GRADIENTS);
    }
}
