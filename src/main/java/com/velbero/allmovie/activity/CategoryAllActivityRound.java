/*
 * Shows a two-column staggered grid of category entries in round item layouts, filled from
 * parallel label and drawable-id lists in the launching intent, with a bottom banner ad. Taps open
 * FirstActivity with the entry's index and name. The stored counter, network and ad-preference
 * checks can put a full-screen ad in front, under a non-cancelable progress dialog, until it is
 * dismissed or both networks fail. Both interstitials are held on the adapter, and onDestroy reads
 * them from there when releasing ads and banners.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import java.util.ArrayList;

public class CategoryAllActivityRound extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CategoryRoundAdapter adapter;
    /**
     * Replaced in onCreate by the intent extra before the adapter is built.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Integer> thumbs = new ArrayList<>();
    private String pageTitle = "Movies";
    private String categoryName;
    private FrameLayout adFrame;
    TextView actionBarTitle;
    AdView fbBannerView;
    private MoPubView mopubBannerView;
    /**
     * Shaped as a layout click handler; it only triggers normal back navigation.
     */
    public void backpress(View view) {
        onBackPressed();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);

        // Names and thumbs share positions and the item count follows names, so thumbs must be at
        // least as long.
        categoryName = getIntent().getStringExtra("name");
        pageTitle = getIntent().getStringExtra("title");
        names = getIntent().getStringArrayListExtra("names");
        thumbs = getIntent().getIntegerArrayListExtra("thumbs");
        actionBarTitle = findViewById(R.id.actionbar_title);
        actionBarTitle.setText(pageTitle);

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new CategoryRoundAdapter(this, names, thumbs, categoryName);
        // Two vertical columns; staggered rows let items differ in height.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Fallback Facebook banners are added to this frame when the MoPub banner fails.
        adFrame = findViewById(R.id.adFrame);

        mopubBannerView = findViewById(R.id.adview);
        mopubBannerView.setAdUnitId(getString(R.string.MOPub_Banner));
        mopubBannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        mopubBannerView.loadAd();
        mopubBannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(@NonNull MoPubView moPubView) {

            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                // Fall back to a Facebook banner when the MoPub banner fails; a later failure
                // loads the same one again.
                if (fbBannerView == null) {
                    fbBannerView = new AdView(CategoryAllActivityRound.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
                    adFrame.addView(fbBannerView);
                }
                fbBannerView.loadAd();
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(@NonNull MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(@NonNull MoPubView moPubView) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Relies on onCreate having set the banner and adapter; the interstitials exist only after
        // an ad-showing tap, hence the null checks.
        mopubBannerView.destroy();
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (adapter.mopubInterstitial != null) {
            adapter.mopubInterstitial.destroy();
        }
        if (adapter.fbInterstitial != null) {
            adapter.fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    public class CategoryRoundAdapter extends RecyclerView.Adapter<CategoryRoundAdapter.CategoryRoundViewHolder> {
        Context context;
        /**
         * Replaced on each ad-showing tap; read by RoundMoPubAdListener to show it and by
         * onDestroy to release it.
         */
        MoPubInterstitial mopubInterstitial;
        InterstitialAd fbInterstitial;
        Dialog progressDialog;
        private ArrayList<String> names;
        private ArrayList<Integer> thumbs;
        private AppPreferences prefs;
        private String categoryName;

        public CategoryRoundAdapter(Context context, ArrayList<String> names, ArrayList<Integer> thumbs, String categoryName) {
            this.context = context;
            this.names = names;
            this.thumbs = thumbs;
            this.categoryName = categoryName;
        }

        /**
         * Opens a non-cancelable progress dialog and begins loading a MoPub interstitial for this
         * position. A MoPub load, or a Facebook load or error, closes the dialog.
         */
        private void showInterstitialAd(final int position) {

            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView message = progressDialog.findViewById(R.id.progress_tv);
            message.setText(context.getString(R.string.showing_ad));
            message.setTextColor(ContextCompat.getColor(context, R.color.white));
            message.setTextSize(15);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            // Only the ad callbacks can close the dialog, since back and outside taps are ignored.
            progressDialog.setCancelable(false);
            progressDialog.show();


            // Replaces any earlier interstitial held by this adapter, once the ads of the earlier
            // tap are destroyed. The listener shows whichever is stored here.
            if (mopubInterstitial != null) {
                mopubInterstitial.destroy();
            }
            if (fbInterstitial != null) {
                fbInterstitial.destroy();
            }
            mopubInterstitial = new MoPubInterstitial(CategoryAllActivityRound.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new RoundMoPubAdListener(this, position));
            // Asynchronous; RoundMoPubAdListener receives the outcome along with the tapped
            // position.
            mopubInterstitial.load();
        }

        /**
         * Example: tapping position 2 sends catagoryType "3" and starname names.get(2), plus the
         * full names list and the category name.
         */
        public void openFirstActivity(final int position) {
            Intent i = new Intent(context, FirstActivity.class);
            String cattype = (position + 1) + "";
            Log.d("stringbuilder", cattype);
            Log.d("cattype", (position + 1) + "");
            i.putExtra("catagoryType", cattype);
            i.putStringArrayListExtra("namelist", names);
            i.putExtra("starname", names.get(position));
            i.putExtra("name", categoryName);
            context.startActivity(i);
        }

        public void onItemClick(int position, View v) {
            if (prefs == null)
                prefs = new AppPreferences(context);

            // A stored 0 is incremented to 1, takes the ad path and is reset to 0, so later taps
            // repeat the same path. Any value that does not read back as 1 opens the entry
            // directly.
            int count = prefs.getCounter(0);
            count++;
            prefs.setCounter(count);
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);
                // No connection means no ad attempt; the entry opens straight away.
                if (NetworkUtils.isMobileConnected(context) || NetworkUtils.isWifiConnected(context)) {
                    // The stored value defaults to the string it is compared with, so an unset
                    // adLabel leads to the ad.
                    String adLabel = prefs.getString(AppPreferences.adLabel, getString(R.string.prefad));
                    if (adLabel.equals(getString(R.string.prefad))) {
                        showInterstitialAd(position);
                    } else {
                        openFirstActivity(position);
                    }
                } else {
                    openFirstActivity(position);
                }
            } else {
                openFirstActivity(position);
            }
        }

        @NonNull
        @Override
        public CategoryRoundAdapter.CategoryRoundViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflates the round item layout; this is the visual difference from
            // CategoryAllActivity's adapter.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_circle_layout_main, viewGroup, false);
            return new CategoryRoundAdapter.CategoryRoundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final CategoryRoundAdapter.CategoryRoundViewHolder holder, final int position) {

            holder.title.setText(names.get(position));
            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(thumbs.get(position)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Keeps the bind-time position for this view's click handler.
                private final int itemPosition = position;

                @Override
                public void onClick(View v) {
                    onItemClick(itemPosition, v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from names alone.
            return names.size();
        }

        /**
         * Keeps the adapter and tapped position so each ad outcome can open the right entry.
         */
        class RoundMoPubAdListener implements MoPubInterstitial.InterstitialAdListener {

            final CategoryRoundAdapter adapter;
            final int position;

            RoundMoPubAdListener(CategoryRoundAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onInterstitialLoaded(@NonNull MoPubInterstitial interstitial) {
                adapter.progressDialog.dismiss();
                // Shows the adapter's current interstitial rather than the callback's argument.
                adapter.mopubInterstitial.show();
            }

            @Override
            public void onInterstitialFailed(@NonNull MoPubInterstitial mopubInterstitial, @NonNull MoPubErrorCode errorCode) {
                // Falls back to a Facebook interstitial kept on the adapter, where the next tap
                // and onDestroy find it; the dialog stays until the Facebook listener reports.
                adapter.fbInterstitial = new InterstitialAd(adapter.context, adapter.context.getString(R.string.FB_Interstitial));
                RoundFacebookAdListener interstitialAdListener = new RoundFacebookAdListener(this);
                adapter.fbInterstitial.loadAd(
                        adapter.fbInterstitial.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            }

            @Override
            public void onInterstitialShown(@NonNull MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(@NonNull MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(@NonNull MoPubInterstitial interstitial) {
                // The entry opens once the user closes the MoPub ad.
                adapter.openFirstActivity(position);
            }

            /**
             * Gets the adapter and position through the MoPub listener that created it.
             */
            class RoundFacebookAdListener implements InterstitialAdListener {
                final RoundMoPubAdListener mopubListener;

                RoundFacebookAdListener(RoundMoPubAdListener listener) {
                    this.mopubListener = listener;
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    mopubListener.adapter.openFirstActivity(mopubListener.position);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Both networks failed, so the dialog closes and the entry opens with no ad.
                    mopubListener.adapter.progressDialog.dismiss();
                    mopubListener.adapter.openFirstActivity(mopubListener.position);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // After the ad is shown, onInterstitialDismissed opens the entry.
                    mopubListener.adapter.progressDialog.dismiss();
                    mopubListener.adapter.fbInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }
        }

        /**
         * Finds the title and thumbnail views once per inflated round item.
         */
        public class CategoryRoundViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView thumbnail;

            public CategoryRoundViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }

    }
}
