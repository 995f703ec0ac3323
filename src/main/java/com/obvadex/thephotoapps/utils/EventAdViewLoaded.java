/*
 * Carries a loaded ad view in a single public field.
 */
package com.obvadex.thephotoapps.utils;

import android.view.View;

public class EventAdViewLoaded {

    public EventAdViewLoaded(View view) {
        this.adView = view;
    }

    public View adView;

}
