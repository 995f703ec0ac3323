// Stand-in for the MoPub ad SDK consent manager: granting consent is only written to the log.
package com.mopub.common.privacy;

import android.util.Log;

public class PersonalInfoManager {
    public void grantConsent() {
        Log.i("MoPub", "consent granted");
    }
}
