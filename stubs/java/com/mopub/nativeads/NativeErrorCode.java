// Stand-in for the MoPub native ads SDK: the failure code reported when a native request does not fill.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
