// Stand-in for the MoPub Google mediation adapter: only its class name is passed to the SDK configuration.
package com.mopub.mobileads;

public class GooglePlayServicesAdapterConfiguration {
}
