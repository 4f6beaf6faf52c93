// Stand-in for the MoPub SDK (ad service, not served here): every load answers no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Inflates the bare layout; MoPub also binds the ad's data into it.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }
}
