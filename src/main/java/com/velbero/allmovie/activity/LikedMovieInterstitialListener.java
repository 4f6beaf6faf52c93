/*
 * The first-stage ad listener for a tap in the liked list. It shows the MoPub ad once loaded,
 * hands over to a Facebook ad when MoPub fails, and opens the player at the captured position once
 * the MoPub ad is dismissed. The ad objects and the progress dialog all live on the adapter, so
 * this listener and its fallback share them.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

/**
 * MoPub listener for one list click. It keeps the adapter and clicked position so the video opens
 * once the ad is done.
 */
class LikedMovieInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final LikedActivity.MovieAdapter adapter;
    final int position;
    LikedMovieInterstitialListener(LikedActivity.MovieAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The non-cancelable progress dialog must be closed here, before the ad appears.
        adapter.progressDialog.dismiss();
        // This shows the adapter's stored interstitial, not the one passed in, so that field must
        // hold the ad this listener was set on.
        adapter.mopubInterstitial.show();

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // fall back to a Facebook interstitial
        adapter.fbInterstitial = new InterstitialAd(adapter.context, adapter.context.getString(R.string.FB_Interstitial));
        // The fallback reaches the adapter and position through this listener. The progress dialog
        // stays up until the Facebook ad loads or fails.
        FallbackAdListener adListener = new FallbackAdListener(this);
        // Loading starts only after fbInterstitial is set, so any callback that reads the adapter
        // field finds this ad.
        adapter.fbInterstitial.loadAd(
                adapter.fbInterstitial.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The video opens only after the ad is closed.
        adapter.openPlayer(position);
    }
}
