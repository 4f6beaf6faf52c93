/*
 * The first-stage ad flow for a tap on a circle category. On load it closes the dialog and shows
 * the ad, on dismissal it opens the category at the stored position, and on failure it hands the
 * same adapter and position to FbCircleFallbackAdListener. The two listeners share the adapter's
 * progressDialog and interstitialAd fields. position is final, so a listener stays tied to the
 * click it was made for.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

/**
 * Handles the MoPub interstitial shown before CircleCategoryAdapter opens a category. The position
 * is captured when the click happens.
 */
class MoPubCircleInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final MainActivity.CircleCategoryAdapter adapter;

    final int position;

    MoPubCircleInterstitialListener(final MainActivity.CircleCategoryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // The progress dialog from the click is closed before the ad appears.
        adapter.progressDialog.dismiss();
        // Shows the MoPub ad held on mainActivity, not the Facebook ad kept on the adapter.
        adapter.mainActivity.interstitialAd.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // The failed MoPub ad is released before the fallback is set up.
        moPubInterstitial.destroy();
        // Fall back to a Facebook interstitial
        adapter.mainActivity.adsEnabled = true;
        // The Facebook ad is stored on adapter.interstitialAd because
        // FbCircleFallbackAdListener.onAdLoaded shows it from there.
        adapter.interstitialAd = new InterstitialAd(adapter.activity, adapter.activity.getString(R.string.FB_Interstitial));
        // Passing this gives the fallback the same adapter and the same clicked position.
        FbCircleFallbackAdListener fbAdListener = new FbCircleFallbackAdListener(this);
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

        // The category opens only once the ad has been dismissed.
        adapter.openCategory(position);
    }
}
