// Stand-in for the MoPub ad SDK conversion tracker: the app-open report is only written to the log.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
    public MoPubConversionTracker(Context context) {
    }

    public void reportAppOpen() {
        Log.i("MoPub", "app open");
    }
}
