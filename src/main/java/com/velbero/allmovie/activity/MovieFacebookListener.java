/*
 * Handles the Facebook interstitial that MovieMopubListener loads after a MoPub failure, reaching
 * the adapter and clicked position through that MoPub listener. The progress dialog left over from
 * showInterstitialAd is dismissed on load or error.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MovieFacebookListener implements InterstitialAdListener {
    final MovieMopubListener mopubListener;

    MovieFacebookListener(MovieMopubListener mopubListener) {
        this.mopubListener = mopubListener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        mopubListener.adapter.openPlayer(mopubListener.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On error the dialog is closed and the player opened, so the click still leads to
        // playback.
        mopubListener.adapter.progressDialog.dismiss();
        mopubListener.adapter.openPlayer(mopubListener.position);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        mopubListener.adapter.progressDialog.dismiss();
        mopubListener.adapter.fbInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
