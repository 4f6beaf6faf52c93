/*
 * Drives the MoPub interstitial shown before a category opens, holding the category adapter and
 * row position it was made for. A load closes the progress dialog and shows the ad stored on
 * MainActivity, and a dismissal opens the category. On failure the MoPub object is destroyed and a
 * Facebook interstitial is loaded instead, with FbFallbackAdListener reading adapter and position
 * back from this listener.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final MainActivity.CategoryAdapter adapter;

    final int position;

    MoPubInterstitialListener(final MainActivity.CategoryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        adapter.progressDialog.dismiss();
        adapter.mainActivity.interstitialAd.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        moPubInterstitial.destroy();
        // Fall back to a Facebook interstitial
        adapter.mainActivity.adsEnabled = true;
        // The Facebook ad goes into adapter.interstitialAd, the field FbFallbackAdListener later
        // shows; the progress dialog stays up until that ad loads or fails.
        adapter.interstitialAd = new InterstitialAd(adapter.activity, adapter.activity.getString(R.string.FB_Interstitial));
        FbFallbackAdListener fbAdListener = new FbFallbackAdListener(this);
        adapter.interstitialAd.loadAd(
                adapter.interstitialAd.buildLoadAdConfig()
                        .withAdListener(fbAdListener)
                        .build());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

        adapter.openCategory(position);
    }
}
