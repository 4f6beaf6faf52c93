/*
 * Plays one YouTube video picked from a list, lets the user mark it as a favorite or share its
 * title, and shows every video of that list below the player. onCreate reads the video code, the
 * title and a JSON movie list from the intent extras, starts the player (whose callback loads the
 * video) and fills the adapter from the parsed list. While online, a MoPub native ad is requested,
 * and a Facebook native ad is loaded into a separate layout when it fails. Tapping a row may first
 * run an interstitial chain (MoPub, then Facebook) before openDetail starts a new instance of this
 * activity with the same list; onDestroy destroys all four ad objects held in fields.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.data.model.MovieList;
import app.movies.favorites.db.FavoriteStore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SecondActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Key passed to the player view's initialize call in onCreate.
     */
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Besides listing the videos, the adapter owns the two interstitial objects, so onDestroy
     * relies on onCreate having set this field.
     */
    MovieAdapter adapter;
    private AppPreferences prefs;

    ImageView backButton;
    RecyclerView recyclerView;
    TextView videoNameView;
    /**
     * Code from the "youtubecode" extra: loaded by the player, compared against stored favorites
     * and used as the favorite key.
     */
    private String youtubeCode;
    private YouTubePlayerView youtubePlayerView;
    /**
     * Parsed from nameList in onCreate; it backs every adapter row and the lookups in openDetail.
     */
    MovieList movieList;

    ImageView favoriteButton;
    ImageView shareButton;

    String title;
    /**
     * Raw JSON text of the list, kept as is so openDetail can forward it unchanged to the next
     * instance.
     */
    String nameList;

    FavoriteStore favoriteStore;


    /**
     * Hidden when the Facebook native ad fails to load.
     */
    RelativeLayout bannerContainer;
    /**
     * Receives the rendered MoPub native ad view.
     */
    RelativeLayout adContainer;

    NativeAdLayout nativeAdLayout;
    /**
     * Wraps the Facebook native area: shown when MoPub fails or a Facebook ad loads, hidden when
     * MoPub succeeds.
     */
    ScrollView adScrollView;
    MoPubNative moPubNative;
    NativeAd facebookNativeAd;


    /**
     * Binds a loaded Facebook native ad into a newly inflated layout_ad_fb view; called from
     * onAdLoaded. unregisterView runs first so the ad is detached from any views it was bound to
     * before.
     */
    private void populateFacebookAd(Context context, NativeAd nativeAd) {
        nativeAd.unregisterView();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View adView = layoutInflater.inflate(R.layout.layout_ad_fb, this.nativeAdLayout, false);
        this.nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, this.nativeAdLayout);
        // Clearing the container before inserting at index 0 leaves exactly one AdChoices view.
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
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is registered with its media and icon views, but only the title and the
        // button are passed as clickable.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error shows the library's own dialog for resolving it (request code 1);
        // any other error shows the error_player text filled with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player has brought back its own state, so loading again
        // would restart the video; it is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(youtubeCode);
        }
    }

    /**
     * Fallback native ad, started from the MoPub failure callback. The ad is stored in
     * facebookNativeAd before loading so onDestroy can destroy it even if loading never finishes.
     */
    public void loadFacebookNativeAd(Context context, RelativeLayout adContainer, final boolean backgroundLoad) {
        final NativeAd nativeAd = new NativeAd(context, getResources().getString(R.string.FB_Native));
        facebookNativeAd = nativeAd;
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                adScrollView.setVisibility(View.VISIBLE);
                populateFacebookAd(context, nativeAd);
            }

            public void onError(Ad ad, AdError adError) {
                bannerContainer.setVisibility(View.GONE);
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        }).build());
    }


    /**
     * Primary native ad request. The same ViewBinder maps the layout ids for both the renderer and
     * AdapterHelper, so the two stay in step.
     */
    public void loadMopubNativeAd() {
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_layout).titleId(R.id.native_ad_title).textId(R.id.mopub_native_ad_text).mainImageId(R.id.mopub_native_ad_main_imageview).iconImageId(R.id.mopub_native_ad_icon).privacyInformationIconImageId(R.id.mopub_native_ad_privacy).build();
        MoPubNative nativeAdLoader = new MoPubNative(this, getString(R.string.MOPub_Native), new MoPubNative.MoPubNativeNetworkListener() {
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // On failure the Facebook area is shown and the fallback loader is started.
                adScrollView.setVisibility(View.VISIBLE);

                loadFacebookNativeAd(SecondActivity.this, adContainer, false);

            }

            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                // On success the Facebook area is hidden and the MoPub ad is rendered into a new
                // view (null: there is no old view to reuse) that is appended to adContainer.
                adScrollView.setVisibility(View.GONE);

                View adView = new AdapterHelper(SecondActivity.this, 0, 3).getAdView(null, adContainer, nativeAd, viewBinder);
                adContainer.addView(adView);


            }
        });

        // The renderer has to be registered before makeRequest so a returned ad can be turned into
        // a view.
        nativeAdLoader.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
        Location location = new Location("example_location");
        location.setLatitude(23.1);
        location.setLongitude(42.1);
        location.setAccuracy(100.0f);
        nativeAdLoader.makeRequest(new RequestParameters.Builder().location(location).keywords("").desiredAssets(desiredAssets).build());
        // Kept so onDestroy can destroy the loader.
        moPubNative = nativeAdLoader;
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created; the interstitials stay null until a
        // row tap starts the chain.
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
        }
        if (adapter.mopubInterstitial != null) {
            adapter.mopubInterstitial.destroy();
        }
        if (adapter.facebookInterstitial != null) {
            adapter.facebookInterstitial.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        prefs = new AppPreferences(this);


        favoriteStore = new FavoriteStore(this);

        favoriteButton = findViewById(R.id.btnFavorite);
        shareButton = findViewById(R.id.btnShare);
        adScrollView = findViewById(R.id.fbad);
        nativeAdLayout = findViewById(R.id.native_ad_container);


        this.backButton = findViewById(R.id.backbtn);
        this.recyclerView = findViewById(R.id.recycler_vieww);
        Intent intent = getIntent();
        // The three extras are the ones openDetail puts on its intent.
        youtubeCode = intent.getStringExtra("youtubecode");
        title = intent.getStringExtra("title");
        nameList = intent.getStringExtra("namelist");

        Gson gson = new Gson();
        // If the "namelist" extra is missing, nameList.toString() throws a NullPointerException
        // before any view is filled.
        movieList = gson.fromJson(nameList.toString(), MovieList.class);

        videoNameView = findViewById(R.id.videoname);
        videoNameView.setText(title);
        // Selecting the TextView is what lets marquee text scroll when its layout asks for
        // marquee.
        videoNameView.setSelected(true);
        youtubePlayerView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; onInitializationSuccess or onInitializationFailure on
        // this activity is called afterwards.
        youtubePlayerView.initialize(YOUTUBE_API_KEY, this);

        // The button starts selected if any stored favorite has this video code, so its state
        // matches the store when the screen opens.
        for (int i = 0; i < favoriteStore.getFavorites().size(); i++) {

            if (favoriteStore.getFavorites().get(i).getVideoCode().equals(youtubeCode)) {
                favoriteButton.setSelected(true);

            }

        }


        // The selected state stands for "is a favorite": a tap flips it and removes or adds the
        // entry in the store to match.
        favoriteButton.setOnClickListener(v -> {
            String favEnabled;
            if (favoriteButton.isSelected()) {

                favoriteButton.setSelected(false);
                favoriteStore.removeFavorite(youtubeCode);
                favEnabled = "Disliked";
            } else {
                favoriteButton.setSelected(true);
                favoriteStore.addFavorite(title, youtubeCode);
                favEnabled = "Liked";
            }
            Toast.makeText(SecondActivity.this, favEnabled, Toast.LENGTH_SHORT).show();


        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, " " + title.toString() + "\n\n" + getString(R.string.share_text) + "*" + "\n" + "https://play.google.com/store/apps/details?id=" + "com.velbero.allmovie" + "\n\n");
                    // Opens a chooser for a text/plain share of the title and the share_text
                    // string; any exception while building or starting it is printed and ignored.
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The adapter reads movieList directly, so it is created only after the list has been
        // parsed.
        this.adapter = new MovieAdapter();
        // One span, so the list is a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        adContainer = findViewById(R.id.ad_container);
        bannerContainer = findViewById(R.id.banner);
        if (prefs == null) {
            prefs = new AppPreferences(this);
        }
        // Counts how many times this screen was created; the value is not read in this class.
        prefs.setNativeCounter(prefs.getNativeCounter(0) + 1);
        // The native ad is requested only on a mobile or Wi-Fi connection.
        if (NetworkUtils.isMobileConnected(SecondActivity.this) || NetworkUtils.isWifiConnected(SecondActivity.this)) {
            loadMopubNativeAd();


        }


    }

    /**
     * Lists the parsed movies and, on a tap, either opens the tapped video directly or first runs
     * the interstitial chain.
     */
    public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
        /**
         * Shared by the listeners below: replaced on each showInterstitialAd and dismissed when an
         * ad loads or the Facebook fallback fails.
         */
        Dialog progressDialog;

        com.facebook.ads.InterstitialAd facebookInterstitial;

        MoPubInterstitial mopubInterstitial;
        /**
         * Separate from the activity's prefs and created on first use in onItemClick.
         */
        private AppPreferences prefs;


        MovieAdapter() {
        }


        /**
         * Shows a blocking "showing ad" dialog and starts a MoPub interstitial load whose listener
         * remembers the tapped position.
         */
        private void showInterstitialAd(int position) {


            progressDialog = new Dialog(SecondActivity.this);
            // The feature must be requested before setContentView.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView textView = progressDialog.findViewById(R.id.progress_tv);
            textView.setText(getString(R.string.showing_ad));
            textView.setTextColor(ContextCompat.getColor(SecondActivity.this, R.color.white));
            textView.setTextSize(15.0f);
            if (progressDialog.getWindow() != null) {
                // A transparent background, so only the dialog layout itself is visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Not cancelable, so the user waits until a listener dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The ads of an earlier tap are destroyed before they are replaced.
            if (mopubInterstitial != null) {
                mopubInterstitial.destroy();
            }
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
            }
            mopubInterstitial = new MoPubInterstitial(SecondActivity.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(position));
            mopubInterstitial.load();
        }


        /**
         * Drives the chain for one tap: MoPub loaded means show it and open the video once it is
         * closed; MoPub failed means try a Facebook interstitial.
         */
        class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

            private final int position;


            MoPubInterstitialListener(int position) {
                this.position = position;

            }


            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

                openDetail(position);


            }


            // Falls back to a Facebook interstitial when MoPub has no ad.
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

                // The progress dialog stays up here; the Facebook listener dismisses it. The new
                // ad replaces the field and is destroyed on the next tap or in onDestroy.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(SecondActivity.this, getString(R.string.FB_Interstitial));
                FacebookInterstitialListener fbInterstitialListener = new FacebookInterstitialListener(this);
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
            }


            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

                // Dismissed before show so the dialog does not stay over the ad.
                progressDialog.dismiss();
                mopubInterstitial.show();

            }


            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }


            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }


            /**
             * Ends the chain: an ad that loads is shown and opens the video once dismissed, and a
             * load error opens the video at once.
             */
            class FacebookInterstitialListener implements InterstitialAdListener {

                /**
                 * Held only to read the tapped position.
                 */
                private final MoPubInterstitialListener moPubListener;

                FacebookInterstitialListener(MoPubInterstitialListener moPubInterstitialListener) {
                    this.moPubListener = moPubInterstitialListener;

                }


                public void onAdClicked(Ad ad) {

                }


                public void onAdLoaded(Ad ad) {

                    progressDialog.dismiss();
                    facebookInterstitial.show();

                }


                public void onError(Ad ad, AdError adError) {

                    // Dismissing the dialog and opening the video anyway keeps the tap from being
                    // lost when both networks fail.
                    progressDialog.dismiss();
                    openDetail(moPubListener.position);


                }


                public void onInterstitialDismissed(Ad ad) {

                    openDetail(moPubListener.position);


                }


                public void onInterstitialDisplayed(Ad ad) {

                }


                public void onLoggingImpression(Ad ad) {

                }


            }
        }

        /**
         * Starts a new instance of this activity for the row at position, on top of the current
         * one, which is not finished, so Back returns to the previous video.
         */
        public void openDetail(int position) {
            Intent intent = new Intent(SecondActivity.this, SecondActivity.class);
            intent.putExtra("youtubecode", movieList.getMovies().get(position).getVideoCode());
            intent.putExtra("title", movieList.getMovies().get(position).getTitle());
            intent.putExtra("namelist", nameList);
            startActivity(intent);
        }

        /**
         * The counter is raised and, on reaching 1, reset to 0; starting from 0, every tap passes.
         * The ad runs only when online and when the stored adLabel equals the prefad string (which
         * is also the default when nothing is stored); return stops a second openDetail, because
         * the chain opens the video itself.
         */
        public void onItemClick(int position, View view) {

            if (prefs == null) {
                prefs = new AppPreferences(SecondActivity.this);
            }
            prefs.setCounter(prefs.getCounter(0) + 1);
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);
                if (NetworkUtils.isMobileConnected(SecondActivity.this) || NetworkUtils.isWifiConnected(SecondActivity.this)) {
                    if (prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).equals(getString(R.string.prefad))) {
                        showInterstitialAd(position);
                        return;
                    }
                }
            }
            openDetail(position);
        }

        public int getItemCount() {
            // One row per movie in the parsed list.
            return movieList.getMovies().size();
        }

        public void onBindViewHolder(MovieViewHolder movieViewHolder, int position) {
            movieViewHolder.titleView.setText(movieList.getMovies().get(position).getTitle());
            movieViewHolder.titleView.setSelected(true);
            // The thumbnail URL is derived from the video code; ic_square shows while loading and
            // when loading fails.
            Picasso.get().load(ImageUrlHelper.getImageUrl(movieList.getMovies().get(position).getVideoCode())).placeholder(R.drawable.ic_square).error(R.drawable.ic_square).into(movieViewHolder.thumbnailView);
            movieViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // The position is captured when the row is bound and passed to onItemClick on tap.
                private final int itemPosition = position;

                public final void onClick(View view) {
                    MovieAdapter.this.onItemClick(itemPosition, view);
                }
            });

        }

        public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without attaching, because RecyclerView adds the item view itself.
            return new MovieViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout, viewGroup, false));
        }

        public class MovieViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView thumbnailView;

            public MovieViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }
    }
}
