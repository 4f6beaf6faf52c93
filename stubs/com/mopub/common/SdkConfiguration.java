// Stand-in for the MoPub SDK (ad service, not served here): every load answers no fill.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        /**
         * Drops the id, which MoPub keeps.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
