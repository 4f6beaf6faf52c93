/*
 * The second-stage ad listener for a square category click. It holds no state of its own: the
 * adapter, its progress dialog, its interstitialAd field and the clicked position are all reached
 * through the MoPub listener that created it. It shows the adapter's Facebook ad once that ad
 * loads.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial used after MoPub fails for a SquareCategoryAdapter click. Every outcome
 * except a click ends by opening the category at listener.position, either after dismissal or at
 * once on error.
 */
class FbSquareFallbackAdListener implements InterstitialAdListener {
    final MoPubSquareInterstitialListener listener;

    FbSquareFallbackAdListener(final MoPubSquareInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // The category opens only after the user closes the fallback ad.
        listener.adapter.openCategory(listener.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The dialog is closed first so it does not stay over the opened category.
        listener.adapter.progressDialog.dismiss();
        listener.adapter.openCategory(listener.position);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The progress dialog from the click is still up here, because the MoPub failure path
        // leaves it open.
        listener.adapter.progressDialog.dismiss();
        // The ad is shown from the adapter field where MoPubSquareInterstitialListener stored it
        // before loading.
        listener.adapter.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
