/*
 * Receives MoPub interstitial callbacks for one click in MovieAdapter, holding the adapter and
 * clicked position until the ad is done. A loaded ad replaces the progress dialog, and dismissing
 * it opens the player for that position.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

class MovieMopubListener implements MoPubInterstitial.InterstitialAdListener {
    final LateastAllActivity.MovieAdapter adapter;
    /**
     * Index into response captured at click time, used when the player finally opens.
     */
    final int position;

    MovieMopubListener(LateastAllActivity.MovieAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        adapter.progressDialog.dismiss();
        adapter.mopubInterstitial.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Fall back to a Facebook interstitial when MoPub fails
        adapter.fbInterstitial = new InterstitialAd(adapter.context, adapter.context.getString(R.string.FB_Interstitial));
        // Passing this listener lets the Facebook callbacks reach the same adapter and position;
        // the progress dialog stays up until they dismiss it.
        MovieFacebookListener listener = new MovieFacebookListener(this);
        adapter.fbInterstitial.loadAd(adapter.fbInterstitial.buildLoadAdConfig().withAdListener(listener).build());

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        adapter.openPlayer(position);
    }
}
