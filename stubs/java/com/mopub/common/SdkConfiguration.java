// Stand-in for the MoPub ad SDK: the init configuration; its values are not used, as no ad is served.
package com.mopub.common;

import java.util.Map;

public class SdkConfiguration {

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
