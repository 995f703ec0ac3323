// Stand-in for the MoPub native ads SDK: every request fails with NETWORK_NO_FILL, so no native ad exists.
package com.mopub.nativeads;

import android.content.Context;

public class MoPubNative {
    private final MoPubNativeNetworkListener listener;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(Object renderer) {
    }

    public void makeRequest(RequestParameters requestParameters) {
        listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
    }
}
