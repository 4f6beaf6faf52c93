/*
 * Reacts to the Facebook interstitial that MoPubPlayLaunchListener loads after a MoPub failure,
 * reaching the movie list, activity, dialog and clicked position through the chain
 * moPubListener.clickListener.adapter. A successful load closes the progress dialog and shows the
 * ad; closing the ad or any load error launches LateastPlayActivity for the clicked movie.
 */
package com.velbero.allmovie.activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FbPlayLaunchListener implements InterstitialAdListener {
    final MoPubPlayLaunchListener moPubListener;

    FbPlayLaunchListener(final MoPubPlayLaunchListener moPubPlayLaunchListener) {
        this.moPubListener = moPubPlayLaunchListener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The clicked movie is read from the adapter's list at dismissal time, and its video code
        // and title travel as the "youtubecode" and "title" extras.
        Intent intent = new Intent(moPubListener.clickListener.adapter.mainActivity, LateastPlayActivity.class);

        intent.putExtra("youtubecode", moPubListener.clickListener.adapter.movies.get(moPubListener.clickListener.position).getVideoCode());
        intent.putExtra("title", moPubListener.clickListener.adapter.movies.get(moPubListener.clickListener.position).getTitle());
        moPubListener.clickListener.adapter.mainActivity.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error path dismisses the non-cancelable progress dialog itself, since onAdLoaded
        // never ran to close it.
        moPubListener.clickListener.adapter.progressDialog.dismiss();
        Intent intent = new Intent(moPubListener.clickListener.adapter.mainActivity, LateastPlayActivity.class);

        intent.putExtra("youtubecode", moPubListener.clickListener.adapter.movies.get(moPubListener.clickListener.position).getVideoCode());
        intent.putExtra("title", moPubListener.clickListener.adapter.movies.get(moPubListener.clickListener.position).getTitle());
        moPubListener.clickListener.adapter.mainActivity.startActivity(intent);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        moPubListener.clickListener.adapter.progressDialog.dismiss();
        moPubListener.clickListener.adapter.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
