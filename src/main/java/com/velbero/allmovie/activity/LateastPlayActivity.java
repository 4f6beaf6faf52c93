/*
 * Plays the YouTube video named by the starting Intent's "youtubecode" extra, shows its "title"
 * extra above it, and fills an ad area with a native ad. onCreate initializes the player with this
 * activity as its callback and bumps the native counter in AppPreferences. With a mobile or Wi-Fi
 * connection it then asks MoPub for a native ad. If that request fails, a Facebook native ad is
 * loaded and inflated into fbAdLayout instead. onDestroy releases whichever of the two ad objects
 * was created.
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
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LateastPlayActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Read from the Intent in onCreate and loaded only on a fresh player initialization.
     */
    private String youtubeCode;
    String videoTitle;
    private YouTubePlayerView youtubePlayerView;
    TextView videoNameView;
    RelativeLayout adContainer, bannerContainer;
    ImageView backButton, favoriteButton;
    private AppPreferences prefs;
    NativeAdLayout fbAdLayout;
    ScrollView fbAdScroll;
    MoPubNative moPubNative;
    /**
     * Set each time loadFbAd runs so that onDestroy can destroy it.
     */
    NativeAd facebookNativeAd;

    /**
     * Runs from the Facebook listener's onAdLoaded. It inflates layout_ad_fb into fbAdLayout,
     * fills the text fields from the ad, and registers the views for clicks and impressions.
     * unregisterView comes first so the ad is not still tied to views from an earlier
     * registration.
     */
    private void showFbAd(final Context context, NativeAd fbNativeAd) {

        fbNativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        View adView = inflater.inflate(R.layout.layout_ad_fb, fbAdLayout, false);
        fbAdLayout.addView(adView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is inserted at index 0 after clearing the container, so the container
        // holds only this one.
        AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, fbAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;

        // Set the Text.
        nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        nativeAdBody = adView.findViewById(R.id.native_ad_body);
        sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks. The media and icon views
        // are passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // User-recoverable errors get the YouTube API's own dialog with request code 1. Other
        // errors show a long toast built from the error_player format string and the reason's
        // text.
        if (errorReason.isUserRecoverableError())
            errorReason.getErrorDialog(this, 1).show();
        else
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // wasRestored is true when the player is restoring earlier state, and loading again would
        // restart the video. So only a fresh initialization loads youtubeCode.
        if (!wasRestored)
            player.loadVideo(youtubeCode);
    }


    public void loadFbAd(final Context context, RelativeLayout adContainer, boolean isMoPubAd) {

        // The placement id comes from the FB_Native string resource.
        final NativeAd fbNativeAd = new NativeAd(context, getResources().getString(R.string.FB_Native));
        facebookNativeAd = fbNativeAd;
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook failure hides bannerContainer instead of leaving an empty ad area.
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The scroll view is made visible before the ad view is built inside fbAdLayout.
                fbAdScroll.setVisibility(View.VISIBLE);
                showFbAd(context, fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // load ad into native ad container.
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }


    /**
     * Requests one MoPub native ad. The same ViewBinder maps the ids in mopub_native_layout for
     * both the registered renderer and the AdapterHelper that builds the view.
     */
    public void loadMoPubAd() {
        // Bind the native ad layout
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .build();

        // Show the MoPub ad, or fall back to Facebook on failure
        MoPubNative.MoPubNativeNetworkListener nativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                // On success the Facebook area is hidden and the rendered MoPub view is appended
                // to adContainer.
                fbAdScroll.setVisibility(View.GONE);
                AdapterHelper adapterHelper = new AdapterHelper(LateastPlayActivity.this, 0, 3);
                // A null convertView makes the helper create a new view rather than reuse one.
                View convertView = adapterHelper.getAdView(null, adContainer, nativeAd, viewBinder);
                adContainer.addView(convertView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // On failure the Facebook area is shown and a Facebook native ad is requested,
                // once per failed MoPub request.
                fbAdScroll.setVisibility(View.VISIBLE);
                loadFbAd(LateastPlayActivity.this, adContainer, false);
            }
        };

        moPubNative = new MoPubNative(this, getString(R.string.MOPub_Native), nativeListener);
        // The renderer is registered before makeRequest so that a loaded ad can be rendered with
        // the same binder.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));

        EnumSet<RequestParameters.NativeAdAsset> adAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        // Every request carries these fixed coordinates with an accuracy of 100 meters, not the
        // device's real position.
        Location exampleLocation = new Location("example_location");
        exampleLocation.setLatitude(23.1);
        exampleLocation.setLongitude(42.1);
        exampleLocation.setAccuracy(100);

        String desiredKeywords = "";

        RequestParameters mopubRequestParams = new RequestParameters.Builder()
                .location(exampleLocation)
                .keywords(desiredKeywords)
                .desiredAssets(adAssets)
                .build();

        moPubNative.makeRequest(mopubRequestParams);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        favoriteButton = findViewById(R.id.btnFavorite);
        fbAdScroll = findViewById(R.id.fbad);
        fbAdLayout = findViewById(R.id.native_ad_container);
        // This screen never offers the favorite action, so its button is hidden.
        favoriteButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.backbtn);
        Intent intent = getIntent();
        youtubeCode = intent.getStringExtra("youtubecode");
        videoTitle = intent.getStringExtra("title");
        videoNameView = findViewById(R.id.videoname);
        videoNameView.setText(videoTitle);
        // Selecting the TextView lets a marquee ellipsize scroll, if the layout sets one.
        videoNameView.setSelected(true);
        youtubePlayerView = findViewById(R.id.youtube_view);
        // The result arrives in onInitializationSuccess or onInitializationFailure on this
        // activity.
        youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        adContainer = findViewById(R.id.ad_container);
        bannerContainer = findViewById(R.id.banner);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (prefs == null) {
            prefs = new AppPreferences(LateastPlayActivity.this);
        }
        // Reads the native counter with a default of 0, adds one and stores it, so a stored 4
        // becomes 5. Nothing else in this class reads it.
        int counter = prefs.getNativeCounter(0);
        ++counter;
        prefs.setNativeCounter(counter);

        // Without a mobile or Wi-Fi connection no ad is requested and the ad views stay as the
        // layout defines them.
        if (NetworkUtils.isMobileConnected(this) || NetworkUtils.isWifiConnected(this)) {
            loadMoPubAd();
        }

    }

    @Override
    protected void onDestroy() {
        // moPubNative exists only if loadMoPubAd ran, which needs a connection. facebookNativeAd
        // exists only after a MoPub failure, so both are null-checked.
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
        }
        super.onDestroy();
    }
}
