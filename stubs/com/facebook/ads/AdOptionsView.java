// Stand-in for the Facebook Audience Network SDK (ad service, not served here): every load answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty frame here; the SDK's view shows AdChoices.
 */
public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
