/*
 * Shows a two-column staggered grid of category entries, with a bottom banner ad. Each entry's
 * label and drawable resource id arrive as parallel lists in the launching intent. A tap normally
 * opens FirstActivity with the entry's index and name. When a stored tap counter, a network check
 * and an ad preference all allow it, a full-screen ad loads first under a non-cancelable progress
 * dialog. FirstActivity then opens once that ad is dismissed or both ad networks fail. The MoPub
 * interstitial lives on the activity and the Facebook fallback on the adapter, and onDestroy
 * releases both along with the banners.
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

public class CategoryAllActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Overwritten in onCreate by the intent extra, so this empty list is never the one handed to
     * the adapter.
     */
    ArrayList<String> names = new ArrayList<>();
    /**
     * Drawable resource ids, index-aligned with names; also overwritten from the intent in
     * onCreate.
     */
    ArrayList<Integer> thumbs = new ArrayList<>();
    /**
     * Created per ad-showing tap by the adapter's showInterstitialAd and read by its MoPub
     * listener; kept on the activity so onDestroy can release it.
     */
    MoPubInterstitial mopubInterstitial;
    TextView actionBarTitle;
    AdView fbBannerView;
    String pageTitle = "Movies";
    private FrameLayout adFrame;
    String categoryName;
    private MoPubView mopubBannerView;
    /**
     * Takes a View so a layout can bind it as a click handler; it only forwards to normal back
     * navigation.
     */
    public void backpress(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);

        // The adapter indexes names and thumbs with the same position and sizes itself from names,
        // so thumbs needs at least as many entries as names.
        categoryName = getIntent().getStringExtra("name");
        pageTitle = getIntent().getStringExtra("title");
        names = getIntent().getStringArrayListExtra("names");
        thumbs = getIntent().getIntegerArrayListExtra("thumbs");
        adFrame = findViewById(R.id.adFrame);

        actionBarTitle = findViewById(R.id.actionbar_title);
        actionBarTitle.setText(pageTitle);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new CategoryAdapter(this, names, thumbs, categoryName);
        // Two columns scrolling vertically; in a staggered grid, items in a row may differ in
        // height.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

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
                    fbBannerView = new AdView(CategoryAllActivity.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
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
        // mopubBannerView and adapter are set in onCreate, so these calls rely on it having run;
        // the ads created on demand are null-checked.
        mopubBannerView.destroy();
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
        if (adapter.fbInterstitial != null) {
            adapter.fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        Context context;
        InterstitialAd fbInterstitial;
        Dialog progressDialog;
        private ArrayList<String> names;
        private ArrayList<Integer> thumbs;
        private AppPreferences prefs;
        private String categoryName;

        public CategoryAdapter(Context context, ArrayList<String> names, ArrayList<Integer> thumbs, String categoryName) {
            this.context = context;
            this.names = names;
            this.thumbs = thumbs;
            this.categoryName = categoryName;
        }

        /**
         * Shows a non-cancelable progress dialog, then starts an asynchronous MoPub interstitial
         * load for the tapped position. The dialog closes only in a listener callback: a MoPub
         * load, or a Facebook load or error.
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
            // Back presses and outside taps cannot close it, so the ad callbacks must dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // This is stored on the activity field, so the MoPub listener shows the most recently
            // created interstitial. The ads of an earlier tap are destroyed before they are
            // replaced.
            if (mopubInterstitial != null) {
                mopubInterstitial.destroy();
            }
            if (fbInterstitial != null) {
                fbInterstitial.destroy();
            }
            mopubInterstitial = new MoPubInterstitial(CategoryAllActivity.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new CategoryMoPubAdListener(this, position));

            // The result arrives in CategoryMoPubAdListener, which knows the tapped position.
            mopubInterstitial.load();

        }

        /**
         * Example: position 0 sends catagoryType "1" and starname names.get(0), along with the
         * full names list and this page's category name.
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
            // Read, increment, write, re-read: a stored 0 becomes 1, takes the ad path and is
            // written back as 0, so the next tap starts from 0 again. A value that does not read
            // back as 1 goes straight to FirstActivity.
            int count = prefs.getCounter(0);
            count++;
            prefs.setCounter(count);
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);
                // With neither mobile nor Wi-Fi connected, no ad load is tried and the entry opens
                // at once.
                if (NetworkUtils.isMobileConnected(context) || NetworkUtils.isWifiConnected(context)) {

                    // The default equals the value it is compared with, so when nothing is stored
                    // under adLabel the ad is shown.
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
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_main_layout, viewGroup, false);
            return new CategoryAdapter.CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final CategoryAdapter.CategoryViewHolder holder, final int position) {

            holder.title.setText(names.get(position));
            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(thumbs.get(position)));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Holds the position given at bind time, so the click opens the entry that was
                // bound to this view.
                private final int itemPosition = position;

                @Override
                public void onClick(View v) {
                    onItemClick(itemPosition, v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only names sets the count; thumbs is read at the same positions.
            return names.size();
        }

        /**
         * Carries the adapter and tapped position so every outcome of the ad flow can still open
         * the right entry.
         */
        class CategoryMoPubAdListener implements MoPubInterstitial.InterstitialAdListener {

            final CategoryAdapter adapter;
            final int position;

            CategoryMoPubAdListener(CategoryAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onInterstitialLoaded(@NonNull MoPubInterstitial interstitial) {
                adapter.progressDialog.dismiss();
                mopubInterstitial.show();
            }

            @Override
            public void onInterstitialFailed(@NonNull MoPubInterstitial interstitial, @NonNull MoPubErrorCode errorCode) {
                // On a MoPub failure a Facebook interstitial is tried instead, and the dialog
                // stays up until the Facebook listener reports. It is stored on the adapter, so
                // the next ad-showing tap and onDestroy can destroy it.
                adapter.fbInterstitial = new InterstitialAd(adapter.context, adapter.context.getString(R.string.FB_Interstitial));
                CategoryFacebookAdListener interstitialAdListener = new CategoryFacebookAdListener(this);
                adapter.fbInterstitial.loadAd(
                        adapter.fbInterstitial.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            }

            @Override
            public void onInterstitialShown(@NonNull MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(@NonNull MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(@NonNull MoPubInterstitial interstitial) {
                // The entry opens after the user closes the ad, not when it appears.
                adapter.openFirstActivity(position);
            }

            /**
             * Reaches the adapter and tapped position through the MoPub listener that created it.
             */
            class CategoryFacebookAdListener implements InterstitialAdListener {

                final CategoryMoPubAdListener mopubListener;

                CategoryFacebookAdListener(CategoryMoPubAdListener listener) {
                    this.mopubListener = listener;
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial Ad Displayed
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    mopubListener.adapter.openFirstActivity(mopubListener.position);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // If the fallback also fails, the dialog closes and the entry opens without
                    // any ad.
                    mopubListener.adapter.progressDialog.dismiss();
                    mopubListener.adapter.openFirstActivity(mopubListener.position);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mopubListener.adapter.progressDialog.dismiss();
                    // The entry then opens from onInterstitialDismissed once the user closes this
                    // ad.
                    mopubListener.adapter.fbInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad Clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            }
        }

        /**
         * Looks up the title text and thumbnail image once per inflated category_main_layout item,
         * so binding only sets values.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView thumbnail;

            public CategoryViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }

    }
}
