/*
 * Handles the MoPub interstitial shown before a SearchAdapter row opens, holding that adapter and
 * the clicked position. A loaded ad closes the progress dialog and is shown, and closing it opens
 * the row's detail. A failure hands over to a Facebook interstitial whose listener finishes the
 * same flow.
 */
package com.velbero.allmovie.activity;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

class SearchInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final FirstActivity.SearchAdapter adapter;
    final int position;

    SearchInterstitialListener(FirstActivity.SearchAdapter searchAdapter, int position) {
        this.adapter = searchAdapter;
        this.position = position;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        adapter.progressDialog.dismiss();
        adapter.mopubInterstitial.show();
    }

    // MoPub interstitial failed: try a Facebook interstitial instead.
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Stored on the adapter so SearchFbAdListener can show it; the progress dialog stays until
        // that listener reacts.
        adapter.interstitialAd = new InterstitialAd(adapter.activity, adapter.activity.getString(R.string.FB_Interstitial));
        InterstitialAd.InterstitialAdLoadConfig loadAdConfig = adapter.interstitialAd.buildLoadAdConfig().withAdListener(new SearchFbAdListener(this)).build();
        adapter.interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The detail opens only after the ad is closed.
        adapter.openDetail(position);
    }
}
