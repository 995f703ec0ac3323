// Stand-in for the MoPub Google native ad renderer; nothing is rendered, as no ad fills.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer {
    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
    }
}
