// Stand-in for the MoPub SDK (ad service, not served here): every load answers no fill.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
