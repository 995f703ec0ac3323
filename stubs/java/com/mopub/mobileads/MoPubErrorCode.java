// Stand-in for the MoPub ad SDK: the failure code reported by banner, interstitial and rewarded-video loads.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL
}
