/*
 * Callback CustomRelativeLayout invokes on each double tap it detects.
 */
package com.obvadex.thephotoapps.widget;

public interface DoubleTapListener {
    void onDoubleTap();
}
