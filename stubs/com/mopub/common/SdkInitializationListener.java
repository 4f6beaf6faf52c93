// Stand-in for the MoPub SDK (ad service, not served here): every load answers no fill.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
