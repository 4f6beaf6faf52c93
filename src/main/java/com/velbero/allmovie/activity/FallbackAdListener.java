/*
 * Routes a Facebook interstitial's events for a tapped favorite back to the adapter and row
 * position held by the given LikedMovieInterstitialListener. On load it dismisses the progress
 * dialog and shows the ad.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FallbackAdListener implements InterstitialAdListener {
    final LikedMovieInterstitialListener listener;

    FallbackAdListener(LikedMovieInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.adapter.openPlayer(listener.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        listener.adapter.progressDialog.dismiss();
        // Both an error and closing the ad end in openPlayer, so the tap still reaches the player.
        listener.adapter.openPlayer(listener.position);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.adapter.progressDialog.dismiss();
        listener.adapter.fbInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
