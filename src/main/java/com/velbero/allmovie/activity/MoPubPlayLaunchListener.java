/*
 * Drives the MoPub interstitial started by PlayClickListener before a movie plays, reaching the
 * adapter and clicked position through that click listener. A load closes the progress dialog and
 * shows the ad held on MainActivity, and dismissing it launches LateastPlayActivity for the
 * clicked movie. On failure a Facebook interstitial is loaded into the adapter's own
 * interstitialAd field and handled by FbPlayLaunchListener, which reaches the same click listener
 * through this object.
 */
package com.velbero.allmovie.activity;

import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;

class MoPubPlayLaunchListener implements MoPubInterstitial.InterstitialAdListener {
    final PlayClickListener clickListener;
    MoPubPlayLaunchListener(final PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            clickListener.adapter.progressDialog.dismiss();
            clickListener.adapter.mainActivity.interstitialAd.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // Fall back to a Facebook interstitial
        clickListener.adapter.mainActivity.adsEnabled = true;
        // The progress dialog is not dismissed here; it stays up until FbPlayLaunchListener sees
        // the Facebook ad load or fail.
        clickListener.adapter.interstitialAd = new InterstitialAd(clickListener.adapter.mainActivity, clickListener.adapter.mainActivity.getString(R.string.FB_Interstitial));
        FbPlayLaunchListener fbAdListener = new FbPlayLaunchListener(this);
        clickListener.adapter.interstitialAd.loadAd(
                clickListener.adapter.interstitialAd.buildLoadAdConfig()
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

        Intent intent = new Intent(clickListener.adapter.mainActivity, LateastPlayActivity.class);

        // The movie is looked up by the stored position when the ad closes, not when the row was
        // tapped.
        intent.putExtra("youtubecode", clickListener.adapter.movies.get(clickListener.position).getVideoCode());
        intent.putExtra("title", clickListener.adapter.movies.get(clickListener.position).getTitle());
        clickListener.adapter.mainActivity.startActivity(intent);
    }
}
