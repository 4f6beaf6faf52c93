/*
 * Wraps Facebook interstitial, native and banner ads for screens that must keep working whether or
 * not an ad arrives. showInterstitial is the shared gate: each call loads a new interstitial, and
 * both its dismissal and a load error run goOn. goOn starts the given intent and may finish the
 * activity. handleBackPressed uses the same gate with no intent, and loadNativeAd fills or hides a
 * native ad area. No ad object is kept in a field, so each call stands alone.
 */
package com.velbero.allmovie.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.velbero.allmovie.R;

import java.util.Arrays;

/**
 * The ads of the detail and list screens, through the same Facebook ad classes as the rest of the
 * app. Where no ad comes, each screen goes on as if it had been closed.
 */
public class AdHelper {

    /**
     * Shows an interstitial; when it closes, or when none loads, starts intent (if any) and, for
     * finishAfter 1, closes the activity.
     */
    public static void showInterstitial(Activity activity, Intent intent, int finishAfter) {
        // A new ad is made on every call. A second call before the first ends loads a second ad
        // with its own listener.
        InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.FB_Interstitial));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                goOn(activity, intent, finishAfter);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                goOn(activity, intent, finishAfter);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, and the target screen waits until the user
                // closes it.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    private static void goOn(Activity activity, Intent intent, int finishAfter) {
        // A null intent only skips the start step, and finishing still follows finishAfter.
        if (intent != null) {
            activity.startActivity(intent);
        }
        // Any value other than 1 keeps the activity open, as the adapters' 0 does.
        if (finishAfter == 1) {
            activity.finish();
        }
    }

    public static void handleBackPressed(Activity activity) {
        // The activity finishes after an ad closes or fails to load, not at once.
        showInterstitial(activity, null, 1);
    }

    /**
     * Loads a native ad into fbNative; with no ad the whole ad area adArea is hidden.
     */
    public static void loadNativeAd(Activity activity, RelativeLayout adFrame, LinearLayout appNative, NativeAdLayout fbNative, LinearLayout adArea) {
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.FB_Native));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Hiding adArea removes the whole ad block, so no empty frame is left when loading
                // fails.
                adArea.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // fbNative is given as the parent only for layout parameters, and the card is
                // attached by the next addView.
                View adCard = LayoutInflater.from(activity).inflate(R.layout.layout_ad_fb, fbNative, false);
                fbNative.addView(adCard);
                TextView title = adCard.findViewById(R.id.native_ad_title);
                Button callToAction = adCard.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                ((TextView) adCard.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
                callToAction.setText(nativeAd.getAdCallToAction());
                // Only the title and call-to-action views are registered as clickable. The media
                // and icon views come from the same inflated card.
                nativeAd.registerViewForInteraction(adCard, adCard.findViewById(R.id.native_ad_media),
                        adCard.findViewById(R.id.native_ad_icon), Arrays.asList(title, callToAction));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        }).build());
    }

    /**
     * Puts a banner into adFrame, as CategoryAllActivity does.
     */
    public static void loadBannerAd(Activity activity, LinearLayout adFrame, LinearLayout adArea) {
        AdView bannerView = new AdView(activity, activity.getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        // The banner view is added before loading, so it takes its place in adFrame from the
        // start.
        adFrame.addView(bannerView);
        bannerView.loadAd();
    }
}
