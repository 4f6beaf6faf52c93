/*
 * Lists the stored favorites in a one-column grid, or shows a folder icon when there are none, and
 * surrounds the list with ads. A MoPub banner falls back to a Facebook banner in adFrame when it
 * fails. A MoPub interstitial loaded at start is shown on back press; if it fails to load, a
 * Facebook interstitial is loaded as a one-time fallback. Dismissing either interstitial finishes
 * the activity. onResume rebuilds the list from FavoriteStore, and tapping a card goes through
 * MovieAdapter, which may show its own interstitial before opening LikedPlayerActivity.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.favorites.db.FavoriteStore;
import app.movies.favorites.model.FavoriteItem;

import java.util.List;

public class LikedActivity extends AppCompatActivity {
    RecyclerView likedList;
    FavoriteStore favoriteStore;
    ImageView folderIcon;
    /**
     * Set when the MoPub interstitial fails and the Facebook fallback starts loading. The first
     * back press clears it, so the fallback is offered at most once.
     */
    boolean interstitialPending = false;
    InterstitialAd fbInterstitial;
    private FrameLayout adFrame;
    private MoPubView mopubBanner;
    AdView fbBanner;
    private MoPubInterstitial mopubInterstitial;

    /**
     * The View parameter gives this the signature an android:onClick attribute needs. It routes to
     * onBackPressed so the ad logic still applies.
     */
    public void backpress(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A ready MoPub interstitial takes priority. The activity is not finished here but in
        // onInterstitialDismissed, after the ad closes.
        if (mopubInterstitial != null && mopubInterstitial.isReady()) {
            mopubInterstitial.show();
        } else {
            // If the Facebook ad has not finished loading, the flag is still cleared and back
            // proceeds normally, so later presses never retry it.
            if (interstitialPending) {
                interstitialPending = false;
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked);

        favoriteStore = new FavoriteStore(this);
        likedList = findViewById(R.id.likedata);
        adFrame = findViewById(R.id.adFrame);
        folderIcon = findViewById(R.id.folder);

        if (favoriteStore.getFavorites().size() > 0) {
            likedList.setVisibility(View.VISIBLE);
            folderIcon.setVisibility(View.GONE);
            MovieAdapter movieAdapter = new MovieAdapter(LikedActivity.this, favoriteStore.getFavorites());

            // A span count of 1 gives a single column. Reverse layout draws index 0 at the bottom
            // and the last favorite at the top.
            GridLayoutManager layoutManager = new GridLayoutManager(LikedActivity.this, 1);
            layoutManager.setReverseLayout(true);
            likedList.setLayoutManager(layoutManager);
            likedList.setItemAnimator(new DefaultItemAnimator());
            likedList.setAdapter(movieAdapter);
        } else {
            likedList.setVisibility(View.GONE);
            folderIcon.setVisibility(View.VISIBLE);
        }

        // Init MoPub Banner
        mopubBanner = findViewById(R.id.adview);
        mopubBanner.setAdUnitId(getString(R.string.MOPub_Banner));
        mopubBanner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        mopubBanner.loadAd();
        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // The Facebook banner goes into adFrame only after the MoPub banner fails. A later
                // failure of the refreshing MoPub banner loads the same Facebook banner again.
                if (fbBanner == null) {
                    fbBanner = new AdView(LikedActivity.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
                    // Add the ad view to your activity layout
                    adFrame.addView(fbBanner);
                }
                fbBanner.loadAd();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });

        // Created and loaded in onCreate so it can be ready by the time the user presses back.
        mopubInterstitial = new MoPubInterstitial(LikedActivity.this, getString(R.string.MOPub_Interstitial));
        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The flag is set before the load finishes. A back press checks isAdLoaded, so an
                // unloaded fallback is skipped rather than awaited.
                interstitialPending = true;
                fbInterstitial = new InterstitialAd(LikedActivity.this, getString(R.string.FB_Interstitial));
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Finishing here completes the back navigation that the ad interrupted.
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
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
                // Same as the Facebook path: closing the ad finishes the activity that back press
                // was leaving.
                finish();
            }
        });
        mopubInterstitial.load();
    }

    @Override
    protected void onDestroy() {
        // The MoPub banner and interstitial are always created in onCreate, so they are destroyed
        // without checks. The Facebook objects exist only after failures and are null-checked.
        mopubBanner.destroy();
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        mopubInterstitial.destroy();
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen. Each time it builds a new
        // adapter from FavoriteStore, so changes made while another screen was on top appear here.
        if (favoriteStore.getFavorites().size() > 0) {
            likedList.setVisibility(View.VISIBLE);
            folderIcon.setVisibility(View.GONE);
            MovieAdapter movieAdapter = new MovieAdapter(LikedActivity.this, favoriteStore.getFavorites());

            GridLayoutManager layoutManager = new GridLayoutManager(LikedActivity.this, 1);
            layoutManager.setReverseLayout(true);
            likedList.setLayoutManager(layoutManager);
            likedList.setItemAnimator(new DefaultItemAnimator());
            likedList.setAdapter(movieAdapter);
        } else {
            likedList.setVisibility(View.GONE);
            folderIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds favorites to cards. A click may show an interstitial before LikedPlayerActivity opens.
     * The interstitial, dialog and context fields are package-visible because
     * LikedMovieInterstitialListener and FallbackAdListener read and set them.
     */
    public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
        InterstitialAd fbInterstitial;
        /**
         * The list FavoriteStore returned when the adapter was built; getItemCount and openPlayer
         * index into it.
         */
        private List<FavoriteItem> movies;
        MoPubInterstitial mopubInterstitial;
        Context context;
        /**
         * A new dialog is created per ad attempt, and the ad listeners dismiss it on load or on
         * error.
         */
        Dialog progressDialog;
        /**
         * Created on the first click and then reused.
         */
        private AppPreferences prefs;

        public MovieAdapter(Context context, List<FavoriteItem> movies) {
            this.context = context;
            this.movies = movies;
        }

        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_layout, parent, false);
            return new MovieViewHolder(v);
        }

        // Shows a MoPub interstitial, falling back to Facebook
        private void showInterstitialAd(final int position) {
            // Display a progress dialog
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView textView = progressDialog.findViewById(R.id.progress_tv);
            textView.setText(context.getString(R.string.showing_ad));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setTextSize(15);
            // getWindow can return null; a transparent background leaves only the dialog layout's
            // own content visible.
            if (progressDialog.getWindow() != null)
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The back key cannot dismiss the dialog; only the ad listeners close it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            mopubInterstitial = new MoPubInterstitial(LikedActivity.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new LikedMovieInterstitialListener(this, position));
            mopubInterstitial.load();
        }

        @Override
        public void onBindViewHolder(MovieViewHolder holder, int position) {
            holder.titleView.setText(movies.get(position).getTitle());
            // The thumbnail URL comes from the video code. ic_square is shown while loading and
            // when loading fails.
            RequestCreator requestCreator = Picasso.get().load(ImageUrlHelper.getImageUrl(movies.get(position).getVideoCode()));
            requestCreator.placeholder(R.drawable.ic_square);
            requestCreator.error(R.drawable.ic_square);
            requestCreator.into(holder.thumbnailView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Copies the bound position so the click opens the row that was bound.
                private final int pos = position;

                @Override
                public void onClick(View view) {
                    onItemClick(pos, view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }

        public void onItemClick(int position, View v) {
            if (prefs == null) {
                prefs = new AppPreferences(context);
            }
            // The counter is read with a default of 0, incremented, stored and read again. It
            // equals 1 only if it was 0 before, and is then reset to 0. For example, a stored 0
            // becomes 1, takes the ad branch and returns to 0, while a stored 3 becomes 4 and
            // opens the player directly.
            int counter = prefs.getCounter(0);
            ++counter;
            prefs.setCounter(counter);

            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);

                if (NetworkUtils.isMobileConnected(context) || NetworkUtils.isWifiConnected(context)) {
                    // The ad runs only if the ad preference equals prefad. A missing preference
                    // returns prefad as its default and so matches.
                    if (prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).equals(getString(R.string.prefad))) {
                        showInterstitialAd(position);
                        // Returns so the player opens from the ad listener after the ad, not
                        // immediately.
                        return;
                    }
                }
                // With no connection, or with the ads preference changed, the player opens without
                // an ad.
                openPlayer(position);
            } else {
                openPlayer(position);
            }
        }

        public void openPlayer(int position) {
            Intent intent = new Intent(context, LikedPlayerActivity.class);
            // These are the same extra keys that LateastPlayActivity reads.
            intent.putExtra("youtubecode", movies.get(position).getVideoCode());
            intent.putExtra("title", movies.get(position).getTitle());
            context.startActivity(intent);
        }

        public class MovieViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            ImageView thumbnailView;

            MovieViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                thumbnailView = itemView.findViewById(R.id.thumbnail);
            }
        }
    }
}
