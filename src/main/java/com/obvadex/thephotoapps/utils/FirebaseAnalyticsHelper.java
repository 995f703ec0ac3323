/*
 * Sends analytics events through Firebase Analytics. An instance wraps the analytics object for
 * one context and logs the standard app-open, select-content and share events, while the static
 * sendEvent logs any event name, such as the constants here, through the application instance.
 */
package com.obvadex.thephotoapps.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obvadex.thephotoapps.PhotoApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {
    public static final String LOAD_PHOTO_FROM_GALLERY = "LOAD_PHOTO_FROM_GALLERY";
    public static final String PHOTO_SHARED = "PHOTO_SHARED";
    public static final String PHOTO_DOWNLOAD = "PHOTO_DOWNLOAD";
    public static final String BUY_PRO_VERSION = "BUY_PRO_VERSION";
    public static final String AD_IMPRESSION = "AD_IMPRESION";
    public static final String AD_CLICK = "AD_CLICK";
    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsHelper(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendAppOpenEvent() {
        Bundle params = new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    public void sendImageSelectedEvent(@NonNull String imageName) {
        Bundle params = new Bundle();
        // The image name goes in the content-type parameter of the select-content event.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, imageName);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public void sendShareEvent() {
        Bundle params = new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    public static void sendEvent(String event) {
        // Uses the application instance so callers need no context, and attaches no parameters to
        // the event.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PhotoApplication.getInstance());
        analytics.logEvent(event, null);
    }
}
