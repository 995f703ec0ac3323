// Stand-in for the MoPub static native ad renderer; nothing is rendered, as no ad fills.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
