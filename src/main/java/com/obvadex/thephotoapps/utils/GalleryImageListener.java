/*
 * Callback pair reporting that a gallery image was selected or deselected, without saying which
 * image.
 */
package com.obvadex.thephotoapps.utils;

public interface GalleryImageListener {

    void onImageSelected();

    void onImageDeselected();

}
