// Stand-in for the Facebook Audience Network SDK (ad service, not served here): every load answers no fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing; the SDK initializes itself here.
     */
    public static void initialize(Context context) {
    }
}
