/*
 * Plays one YouTube video named by intent extras, lets the user toggle it in the favorites store,
 * and fills an ad area below the player. onCreate reads the "youtubecode" and "title" extras and
 * starts the player with this activity as its callback. It requests a MoPub native ad only when a
 * mobile or Wi‑Fi connection is present. If MoPub fails, a Facebook native ad is requested into a
 * separate scroll container, and if that also fails the banner area is hidden; both ad objects sit
 * in fields so onDestroy can release them.
 */
package com.velbero.allmovie.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.NetworkUtils;

import app.movies.favorites.db.FavoriteStore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LikedPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    String videoTitle;

    ScrollView fbAdScroll;

    NativeAdLayout fbAdContainer;

    RelativeLayout mopubAdContainer;

    ImageView favoriteButton;

    TextView titleView;

    RelativeLayout bannerContainer;

    ImageView backButton;

    private YouTubePlayerView youtubePlayerView;
    private String youtubeCode;
    /**
     * Favorites store keyed by the video code; toggleFavorite adds or removes entries through it.
     */
    FavoriteStore favoritesManager;
    /**
     * Kept so onDestroy can destroy the request; stays null when onCreate found no connection.
     */
    MoPubNative mMoPubNative;
    /**
     * Set on each Facebook load request so onDestroy can destroy it; stays null when no fallback
     * was needed.
     */
    NativeAd fbNativeAd;

    /**
     * Inflates the Facebook ad layout into fbAdContainer and binds the loaded ad's texts,
     * AdChoices view and click targets.
     */
    private void populateFbAdView(Context activity, NativeAd nativeAd) {
        // Clears any earlier view registration before the ad is bound to the newly inflated view.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View adView = inflater.inflate(R.layout.layout_ad_fb, fbAdContainer, false);
        fbAdContainer.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, fbAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and call-to-action button react to clicks; the media and icon views are
        // passed separately to the registration call.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult initializationResult) {
        // Recoverable errors get the player library's own error dialog with request code 1; other
        // errors show a long toast built from the error_player format string and the result's
        // text.
        if (initializationResult.isUserRecoverableError()) {
            initializationResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), initializationResult.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already keeps its video and position, so the video is loaded only on a
        // fresh initialization.
        if (!wasRestored)
            youTubePlayer.loadVideo(youtubeCode);
    }

    /**
     * Uses the button's selected state as the liked flag: when selected, a tap removes the entry
     * by video code and shows "Disliked"; otherwise it stores title and code and shows "Liked".
     */
    public void toggleFavorite() {
        String message = "Liked";
        if (favoriteButton.isSelected()) {
            favoriteButton.setSelected(false);
            favoritesManager.removeFavorite(youtubeCode);
            message = "Disliked";
        } else {
            favoriteButton.setSelected(true);
            favoritesManager.addFavorite(videoTitle, youtubeCode);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a Facebook native ad from the FB_Native placement string and loads it; the listener
     * shows the scroll container and fills it on success, or hides the whole banner area on error.
     */
    public void loadFbNativeAd(final Context activity, boolean x) {
        final NativeAd nativeAd = new NativeAd(activity, getResources().getString(R.string.FB_Native));
        fbNativeAd = nativeAd;
        NativeAdListener adListener = new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError error) {
                // Hides the whole banner area rather than only the Facebook scroll, since this
                // runs after the MoPub request has already failed.
                bannerContainer.setVisibility(View.GONE);
            }

            public void onAdLoaded(Ad ad) {
                fbAdScroll.setVisibility(View.VISIBLE);
                populateFbAdView(activity, nativeAd);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(adListener).build());
    }

    /**
     * Requests a MoPub native ad drawn with mopub_native_layout; success places the ad view in
     * mopubAdContainer and hides the Facebook scroll, while failure falls back to loadFbNativeAd.
     */
    public void loadMoPubNativeAd() {
        // Maps the layout's view ids to ad assets; used both by the renderer and by AdapterHelper
        // when the ad arrives.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .build();

        MoPubNative.MoPubNativeNetworkListener mNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                fbAdScroll.setVisibility(View.GONE);
                AdapterHelper adapterHelper = new AdapterHelper(LikedPlayerActivity.this, 0, 3);
                View adView = adapterHelper.getAdView(null, mopubAdContainer, nativeAd, viewBinder);
                mopubAdContainer.addView(adView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // Fall back to a Facebook native ad
                fbAdScroll.setVisibility(View.VISIBLE);
                loadFbNativeAd(LikedPlayerActivity.this, false);
            }
        };

        // The renderer is registered before makeRequest so the returned ad can be drawn with the
        // binder's layout.
        mMoPubNative = new MoPubNative(this, getString(R.string.MOPub_Native), mNativeNetworkListener);
        final MoPubStaticNativeAdRenderer moPubMinimumAdsRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        mMoPubNative.registerAdRenderer(moPubMinimumAdsRenderer);

        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING
        );

        Location location = new Location("example_location");
        location.setLatitude(23.1);
        location.setLongitude(42.1);
        location.setAccuracy(100f);

        mMoPubNative.makeRequest(new RequestParameters.Builder().location(location).keywords("").desiredAssets(desiredAssets).build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        favoritesManager = new FavoriteStore(this);
        favoriteButton = findViewById(R.id.btnFavorite);
        backButton = findViewById(R.id.backbtn);
        mopubAdContainer = findViewById(R.id.ad_container);
        Intent intent = getIntent();
        // Both extras may be null if the launching intent omitted them.
        youtubeCode = intent.getStringExtra("youtubecode");
        videoTitle = intent.getStringExtra("title");
        titleView = findViewById(R.id.videoname);
        titleView.setText(videoTitle);
        titleView.setSelected(true);
        youtubePlayerView = findViewById(R.id.youtube_view);
        youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        // The button starts selected, so toggleFavorite treats the video as already liked and the
        // first tap removes it.
        favoriteButton.setSelected(true);
        favoriteButton.setOnClickListener(v -> {

            toggleFavorite();

        });
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
        // These three views are assigned before loadMoPubNativeAd runs, since its callbacks and
        // the Facebook fallback write to them.
        bannerContainer = findViewById(R.id.banner);
        fbAdScroll = findViewById(R.id.fbad);
        fbAdContainer = findViewById(R.id.native_ad_container);
        // With no mobile or Wi‑Fi connection no ad is requested, leaving both ad fields null.
        if (NetworkUtils.isMobileConnected(this) || NetworkUtils.isWifiConnected(this)) {
            loadMoPubNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        super.onDestroy();
    }

}
