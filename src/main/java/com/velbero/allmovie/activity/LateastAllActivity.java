/*
 * Displays a list of movies passed in as JSON through the launching intent, with a search box that
 * narrows it by title and with ad banners and interstitials around playback. onCreate parses the
 * list into the shared response field and, when it has movies, attaches MovieAdapter, which reads
 * that field directly. Each edit of the search box calls filterMovies, which builds a
 * SearchResultAdapter over matching titles and video codes and swaps it in. Both adapters count
 * item clicks in AppPreferences and either open LateastPlayActivity at once or first load an
 * interstitial, handing the adapter and position to a MoPub listener whose callbacks later open
 * the player.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.data.model.MovieList;

import java.util.ArrayList;
import java.util.List;

public class LateastAllActivity extends AppCompatActivity {
    private MoPubView mopubBanner;
    Toolbar toolbar;
    private FrameLayout adContainer;
    AdView fbBannerAd;
    private SearchResultAdapter searchAdapter;
    private MovieAdapter movieAdapter;

    ShimmerFrameLayout shimmerView;
    private RecyclerView recyclerView;
    TextView titleView;
    public EditText searchBox;
    /**
     * Parsed once in onCreate from the namelist extra and never reassigned afterwards;
     * MovieAdapter and filterMovies both read from it.
     */
    MovieList response;
    ImageView emptyView;
    String name;
    /**
     * Intent extra; the exact value "str" hides the search box, and any other value is parsed as
     * an int by filterMovies.
     */
    String catagoryType;
    String namelist;

    /**
     * Created in onCreate and passed to both adapters so their click counting goes through the
     * same preferences object; recreated where it might be null.
     */
    AppPreferences manager;

    /**
     * Matching is a case-insensitive substring test over the full response list, so an empty box
     * matches every title; e.g. typing "man" keeps both "Batman" and "Manhattan", in their
     * original order.
     */
    public void filterMovies() {
        String searchText = searchBox.getText().toString().toLowerCase();
        // Two parallel lists filled in the same loop, so index i in each refers to the same movie.
        List<String> titles = new ArrayList<>();
        List<String> videoCodes = new ArrayList<>();
        for (int i = 0; i < response.getMovies().size(); i++) {
            String lowerTitle = response.getMovies().get(i).getTitle().toLowerCase();
            if (lowerTitle.contains(searchText)) {
                titles.add(response.getMovies().get(i).getTitle());
                videoCodes.add(response.getMovies().get(i).getVideoCode());
            }
        }
        if (manager == null)
            manager = new AppPreferences(this);
        // catagoryType must be an integer string whenever the search box can be typed into.
        searchAdapter = new SearchResultAdapter(LateastAllActivity.this, videoCodes, titles, Integer.parseInt(catagoryType),manager,name);
        // Each keystroke builds a new adapter and layout manager and replaces whatever the list
        // held, including MovieAdapter; clearing the box shows every movie again through
        // SearchResultAdapter rather than switching back.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the default back handling, then finishes the activity explicitly.
     */
    public void backpress(View view) {
        onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // Created before either adapter so both receive the same instance.
        manager=new AppPreferences(this);
        adContainer = findViewById(R.id.adFrame);
        shimmerView = findViewById(R.id.shimmer_view);
        emptyView = findViewById(R.id.nodata);
        mopubBanner = findViewById(R.id.adview);
        // The MoPub banner is tried first; the listener below adds the Facebook fallback into
        // adFrame.
        mopubBanner.setAdUnitId(getString(R.string.MOPub_Banner));
        mopubBanner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        mopubBanner.loadAd();
        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {

            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                // Fall back to a Facebook banner when MoPub has no fill; a later failure loads the
                // same one again.
                if (fbBannerAd == null) {
                    fbBannerAd = new AdView(LateastAllActivity.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
                    LateastAllActivity.this.adContainer.addView(fbBannerAd);
                }
                LateastAllActivity.this.fbBannerAd.loadAd();
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.actionbar_title);
        searchBox = findViewById(R.id.search);
        catagoryType = getIntent().getStringExtra("catagoryType");
        // Hiding the box for "str" also means typing can never trigger filterMovies for that
        // category.
        if (catagoryType != null && catagoryType.equals("str")) {
            searchBox.setVisibility(View.GONE);
        }
        namelist = getIntent().getStringExtra("namelist");
        // The whole movie list arrives as a JSON string in the namelist extra and is decoded with
        // Gson into MovieList.
        response = new Gson().fromJson(namelist.toString(), MovieList.class);
        name = getIntent().getStringExtra("name");
        titleView.setText(name);
        // On the first launch the firstTime flag in the first_time preferences is written as
        // false; later launches leave it as is.
        SharedPreferences pref = getSharedPreferences("first_time", MODE_PRIVATE);
        if (pref.getBoolean("firstTime", true)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("firstTime", false);
            editor.commit();
        }
        // Any exception while checking or showing the list is logged, and the views keep the
        // visibility the layout gave them.
        try {
            // With movies, the shimmer and empty image are hidden and the list is shown; with
            // none, only the empty image stays visible.
            if (response.getMovies().size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (manager == null)
                    manager = new AppPreferences(this);
                // MovieAdapter keeps only the context and preferences and reads every item from
                // response.
                movieAdapter = new MovieAdapter(LateastAllActivity.this, 1,manager,name);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                shimmerView.setVisibility(View.GONE);
                recyclerView.setAdapter(movieAdapter);
            } else {
                shimmerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered after the initial adapter is set, so the first filterMovies call happens only
        // on the first edit.
        searchBox.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Filtering runs after every change, including
                                                 // deletions.
                                                 filterMovies();
                                             }
                                         }
        );
    }

    @Override
    protected void onDestroy() {
        // Both banners are destroyed before super.onDestroy; the Facebook one exists only if MoPub
        // failed at least once.
        mopubBanner.destroy();
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button closes the activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the filtered subset. Its two lists are parallel, so index i of videoCodes always pairs
     * with index i of titles.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {
        private List<String> videoCodes;
        private List<String> titles;
        Context context;
        private AppPreferences prefs;

        public class SearchViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ImageView thumbnail;

            public SearchViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }


        public SearchResultAdapter(Context context, List<String> videoCodes, List<String> titles, int columnWidth
                ,AppPreferences prefs,String name) {
            this.context = context;
            this.prefs=prefs;
            this.videoCodes = videoCodes;
            this.titles = titles;
        }

        /**
         * Package-visible so SearchMopubListener and SearchFacebookListener can show the ads and
         * dismiss the dialog; each showInterstitialAd call overwrites them.
         */
        InterstitialAd fbInterstitial;
        MoPubInterstitial mopubInterstitial;
        Dialog progressDialog;

        /**
         * Shows a non-cancelable transparent progress dialog, then loads a MoPub interstitial
         * whose listener carries this adapter and the clicked position; the dialog stays up until
         * a listener dismisses it, and from here the player opens only through those callbacks.
         */
        private void showInterstitialAd(int position) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView tv = progressDialog.findViewById(R.id.progress_tv);
            tv.setText(context.getString(R.string.showing_ad));
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv.setTextSize(15f);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
            mopubInterstitial = new MoPubInterstitial(LateastAllActivity.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new SearchMopubListener(this, position));
            mopubInterstitial.load();
        }

        /**
         * Passes the paired video code and title as the youtubecode and title extras; position
         * indexes the filtered lists, not response.
         */
        public void openPlayer(int position) {
            Intent intent = new Intent(context, LateastPlayActivity.class);
            intent.putExtra("youtubecode", videoCodes.get(position));
            intent.putExtra("title", titles.get(position));
            context.startActivity(intent);
        }

        /**
         * Click gate: the stored counter is incremented and, when getCounter then returns 1, it is
         * reset to 0 and an ad is considered; e.g. a stored 0 becomes 1, is reset and takes the ad
         * branch, while a stored 2 becomes 3 and opens the player directly.
         */
        public void onItemClicked(int position, View v) {
            if (prefs == null)
                prefs = new AppPreferences(context);
            prefs.setCounter(prefs.getCounter(0)+1);
            if (prefs.getCounter(0)==1){
                prefs.setCounter(0);
                // The interstitial needs a mobile or Wi-Fi connection; offline clicks go straight
                // to the player.
                if (NetworkUtils.isMobileConnected(context)||NetworkUtils.isWifiConnected(context)){
                    // A missing adLabel defaults to R.string.prefad, so the ad is shown unless a
                    // different label has been stored.
                    String adLabel=prefs.getString(AppPreferences.adLabel, getString(R.string.prefad));
                    if (adLabel.equals(getString(R.string.prefad)))
                        showInterstitialAd(position);
                    else openPlayer(position);
                }else  openPlayer(position);
            }else openPlayer(position);
        }

        @Override
        public int getItemCount() {
            // Count comes from videoCodes; titles was filled in the same loop, so it has the same
            // size.
            return videoCodes.size();
        }


        @Override
        public void onBindViewHolder(SearchResultAdapter.SearchViewHolder holder, int position) {

            holder.titleText.setText(titles.get(position));
            // The thumbnail URL is derived from the video code; the same square drawable serves as
            // placeholder and error image.
            RequestCreator requestCreator = Picasso.get().load(ImageUrlHelper.getImageUrl(videoCodes.get(position)));
            requestCreator.placeholder(R.drawable.ic_square);
            requestCreator.error(R.drawable.ic_square);
            requestCreator.into(holder.thumbnail);
            // The listener captures the position given at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(position, v);
                }
            });
        }

        @Override
        public SearchResultAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_layout, parent, false);

            return new SearchResultAdapter.SearchViewHolder(itemView);
        }


    }

    /**
     * Shows every movie in response without copying it, so positions index response.getMovies()
     * directly; its click and ad flow matches SearchResultAdapter but reports to
     * MovieMopubListener.
     */
    public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
        Context context;
        private AppPreferences prefs;

        public class MovieViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ImageView thumbnail;

            public MovieViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }


        public MovieAdapter(Context context, int columnWidth,AppPreferences prefs,String name) {
            this.context = context;
            this.prefs=prefs;
        }


        /**
         * Package-visible so MovieMopubListener and MovieFacebookListener can show the ads and
         * dismiss the dialog.
         */
        InterstitialAd fbInterstitial;
        MoPubInterstitial mopubInterstitial;
        Dialog progressDialog;

        /**
         * Same dialog-then-MoPub sequence as SearchResultAdapter, with a MovieMopubListener
         * carrying this position.
         */
        private void showInterstitialAd(int position) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView tv = progressDialog.findViewById(R.id.progress_tv);
            tv.setText(context.getString(R.string.showing_ad));
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv.setTextSize(15f);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
            mopubInterstitial = new MoPubInterstitial(LateastAllActivity.this, getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new MovieMopubListener(this, position));
            mopubInterstitial.load();
        }

        public void openPlayer(int position) {
            Intent intent = new Intent(context, LateastPlayActivity.class);
            // Reads the code and title straight from response at the clicked position.
            intent.putExtra("youtubecode", response.getMovies().get(position).getVideoCode());
            intent.putExtra("title", response.getMovies().get(position).getTitle());
            context.startActivity(intent);
        }
        /**
         * Same counter, connectivity and adLabel gate as SearchResultAdapter.onItemClicked.
         */
        public void onItemClicked(int position, View v) {
            if (prefs == null)
                prefs = new AppPreferences(context);
            prefs.setCounter(prefs.getCounter(0)+1);
            if (prefs.getCounter(0)==1){
                prefs.setCounter(0);
                if (NetworkUtils.isMobileConnected(context)||NetworkUtils.isWifiConnected(context)){
                    String adLabel=prefs.getString(AppPreferences.adLabel, getString(R.string.prefad));
                    if (adLabel.equals(getString(R.string.prefad)))
                        showInterstitialAd(position);
                    else openPlayer(position);
                }else  openPlayer(position);
            }else openPlayer(position);
        }


        @Override
        public int getItemCount() {
            // Follows response; onCreate attaches this adapter only when it holds at least one
            // movie.
            return response.getMovies().size();
        }


        @Override
        public void onBindViewHolder(MovieViewHolder holder, final int position) {

            holder.titleText.setText(response.getMovies().get(position).getTitle());
            // Thumbnail URL comes from the movie's video code, with the square drawable while
            // loading and on error.
            RequestCreator requestCreator = Picasso.get().load(ImageUrlHelper.getImageUrl(response.getMovies().get(position).getVideoCode()));
            requestCreator.placeholder(R.drawable.ic_square);
            requestCreator.error(R.drawable.ic_square);
            requestCreator.into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(position, v);
                }
            });
        }

        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout, parent, false);

            return new MovieViewHolder(itemView);
        }


    }

}
