// Stand-in for the Facebook SDK: initializing is only written to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized");
    }
}
