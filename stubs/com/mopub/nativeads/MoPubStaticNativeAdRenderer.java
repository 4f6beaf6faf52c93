// Stand-in for the MoPub SDK (ad service, not served here): every load answers no fill.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
