/*
 * Callback that receives the asset path of the font the user picked from the list.
 */
package com.obvadex.thephotoapps.utils;

public interface FontSelectedListener {
    void onFontSelected(String path);
}
