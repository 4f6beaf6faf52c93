/*
 * Handles the Facebook fallback interstitial started by MovieInterstitialListener, reaching the
 * MovieAdapter and clicked row through that listener. Both an error and a dismissed ad end in
 * openDetail for that row.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MovieFbAdListener implements InterstitialAdListener {
    final MovieInterstitialListener listener;

    MovieFbAdListener(MovieInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.adapter.openDetail(listener.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The progress dialog is still up from showInterstitialAd; it is closed and the item opens
        // without an ad.
        listener.adapter.progressDialog.dismiss();
        listener.adapter.openDetail(listener.position);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.adapter.progressDialog.dismiss();
        // interstitialAd is the ad MovieInterstitialListener stored before loading.
        listener.adapter.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
