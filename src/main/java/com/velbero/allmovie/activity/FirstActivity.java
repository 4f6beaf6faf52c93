/*
 * Shows a list of movies for one star, fetched as JSON from a URL built from the intent extras and
 * a stored base link, with a live title search and ads. onCreate builds the URL and calls
 * loadMovies, whose response fills movieResponse, movies and rawJson before MovieAdapter renders
 * the list. Each text edit runs filterMovies, which swaps in a SearchAdapter over the titles and
 * videoCodes fields. Both adapters route a row click through a stored counter, the network state
 * and an ad preference. The click then either opens SecondActivity directly or first loads a MoPub
 * interstitial, with a Facebook one as fallback, whose listeners open it afterwards.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity{

    /**
     * Created only in loadMovies after a non-empty response; it reads movieResponse directly
     * rather than the movies list.
     */
    private MovieAdapter movieAdapter;

    /**
     * Container that receives the Facebook banner once the MoPub banner fails.
     */
    private FrameLayout adFrame;

    private MoPubView mopubBanner;

    TextView titleView;

    Toolbar toolbar;

    public EditText searchInput;

    AppPreferences prefs;

    /**
     * Taken from the "starname" extra; it is shown as the toolbar title and forms the second path
     * segment of jsonUrl.
     */
    String starName;

    /**
     * Taken from the "name" extra; it forms the first path segment of jsonUrl.
     */
    String movieName;

    /**
     * The last successful response, forwarded whole to SecondActivity as the "namelist" extra.
     */
    JSONObject rawJson;

    /**
     * Built once in onCreate and fetched by loadMovies.
     */
    String jsonUrl;

    ImageView noDataView;

    ShimmerFrameLayout shimmerView;

    private RecyclerView recyclerView;

    /**
     * Starts empty and is replaced by the parsed list, so typing before a load finishes makes
     * filterMovies match nothing.
     */
    List<MovieList.MovieItem> movies = new ArrayList<>();

    /**
     * Parsed response; MovieAdapter takes its count, titles and codes straight from it.
     */
    MovieList movieResponse;
    /**
     * Parallel lists read by SearchAdapter: index i of titles and of videoCodes describe the same
     * movie. Each SearchAdapter constructor replaces both.
     */
    ArrayList titles = new  ArrayList();
    ArrayList videoCodes = new  ArrayList();
    /**
     * Created lazily the first time the MoPub banner fails, so it can still be null in onDestroy.
     */
    AdView fbBannerAd;

    /**
     * Fetches jsonUrl through a new Volley request queue; Volley runs both callbacks on the main
     * thread, so they can change the views directly.
     */
    public void loadMovies() {
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, jsonUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            // Stored before parsing so openDetail in either adapter can forward
                            // the raw JSON.
                            rawJson = object;
                            movieResponse = new Gson().fromJson(object.toString(), MovieList.class);

                            // A non-empty list replaces the loading shimmer with a single-column
                            // grid; an empty one shows the no-data image instead.
                            if (movieResponse.getMovies().size() > 0) {
                                noDataView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Kept so filterMovies searches the same items MovieAdapter shows.
                                movies = movieResponse.getMovies();
                                movieAdapter = new MovieAdapter();
                                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                shimmerView.setVisibility(View.GONE);
                                recyclerView.setAdapter(movieAdapter);
                            } else {
                                shimmerView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        } catch (JsonSyntaxException e) {
                            // Only malformed JSON is caught here; it is logged and the views are
                            // left as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures end the loading state the same way an empty
                        // list does, plus a toast.
                        shimmerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(FirstActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Rebuilds the list from the search text: a title matches when it contains the query, ignoring
     * case. For example "man" matches "Batman", and an empty query matches every title because
     * indexOf of an empty string is 0, which brings back the full list.
     */
    public void filterMovies() {
        String query = searchInput.getText().toString();

        ArrayList videoCodelist = new ArrayList();

        ArrayList titleslist = new ArrayList();

        for (int i = 0; i < movies.size(); i++) {

            int matchIndex = movies.get(i).getTitle().toLowerCase().indexOf(query.toLowerCase());
            if (matchIndex > -1) {
                // Title and code are appended together so each pair keeps the same index in both
                // lists.
                titleslist.add(movies.get(i).getTitle());
                videoCodelist.add(movies.get(i).getVideoCode());
            }
        }

        if (prefs == null) {
            prefs = new AppPreferences(FirstActivity.this);
        }

        // The constructor writes these lists into titles and videoCodes, which the new adapter's
        // getItemCount and onBindViewHolder then read.
        SearchAdapter searchAdapter = new SearchAdapter(this, videoCodelist, titleslist);
        // Setting this adapter replaces MovieAdapter; clearing the query keeps a SearchAdapter,
        // now over all titles.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * Takes a View so it can serve as a click handler; finish is called after onBackPressed as
     * well.
     */
    public void backpress(View view) {
        onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // prefs must exist before jsonUrl is built below, since the base link comes from it.
        prefs = new AppPreferences(FirstActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adFrame = findViewById(R.id.adFrame);

        mopubBanner = findViewById(R.id.adview);
        mopubBanner.setAdUnitId(getString(R.string.MOPub_Banner));
        mopubBanner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        // The listener below only swaps in the Facebook banner; a successful MoPub load needs no
        // action.
        mopubBanner.loadAd();
        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {

            }

            // Falls back to a Facebook banner when the MoPub banner fails; a later failure loads
            // the same one again.
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                if (fbBannerAd == null) {
                    fbBannerAd = new AdView(FirstActivity.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
                    adFrame.addView(fbBannerAd);
                }
                fbBannerAd.loadAd();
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

        recyclerView = findViewById(R.id.recycler_view);

        titleView = findViewById(R.id.actionbar_title);
        searchInput = findViewById(R.id.search);
        shimmerView = findViewById(R.id.shimmer_view);
        noDataView = findViewById(R.id.nodata);
        // Both extras must be present: the replace calls below would throw on a null string.
        movieName = getIntent().getStringExtra("name");
        starName = getIntent().getStringExtra("starname");

        titleView.setText(starName);
        // Only spaces are encoded. For example movie "Action" and star "Star One" give the base
        // link followed by "Action/Star%20One.json".
        String encodeMovie = movieName.replace(" ", "%20");
        String encodeStar = starName.replace(" ", "%20");
        jsonUrl = prefs.getLink("null") + encodeMovie + "/" + encodeStar + ".json";

        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit re-filters the full list, so results follow the text as it is typed.
            public void afterTextChanged(Editable s) {
                filterMovies();

            }
        });

        // With a VPN detected nothing is fetched and the search box is hidden, so the shimmer
        // stays on screen.
        if(!ImageUrlHelper.isVpnActive()){
            loadMovies();
        } else {
            Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
            searchInput.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onDestroy() {
        // fbBannerAd only exists if the MoPub banner failed at least once, hence the null check.
        mopubBanner.destroy();
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here; it closes the activity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * The constructor ignores its activity argument and writes the lists into the activity's
     * fields. Building a new SearchAdapter therefore replaces the data any earlier one reads.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        /**
         * Outer activity, used by SearchInterstitialListener as the context for the Facebook
         * fallback ad.
         */
        final FirstActivity activity = FirstActivity.this;

        /**
         * Assigned by SearchInterstitialListener when the MoPub interstitial fails, then shown by
         * SearchFbAdListener.
         */
        com.facebook.ads.InterstitialAd interstitialAd;
        private AppPreferences prefs;

        /**
         * Shown while an interstitial loads; the ad listeners dismiss it.
         */
        Dialog progressDialog;

        /**
         * Kept so SearchInterstitialListener can show it once it has loaded.
         */
        MoPubInterstitial mopubInterstitial;

        public SearchAdapter(FirstActivity activity, ArrayList videoCodeSearchlist, ArrayList titleSearchlist) {
            FirstActivity.this.titles = titleSearchlist;
            FirstActivity.this.videoCodes = videoCodeSearchlist;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                thumbnailView = itemView.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the activity's titles field, which holds the lists of the most recently built
            // SearchAdapter.
            return titles.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.titleView.setText(titles.get(position).toString());

            // The thumbnail URL comes from the row's video code; the same drawable is shown while
            // loading and on failure.
            RequestCreator requestCreator = Picasso.get().load(ImageUrlHelper.getImageUrl((String) videoCodes.get(position)));
            requestCreator.placeholder(R.drawable.ic_square);
            requestCreator.error(R.drawable.ic_square);
            requestCreator.into(holder.thumbnailView);

            // position is captured here so the click, and any ad shown first, leads to this row's
            // detail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onItemClick(position, view);
                }
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout, viewGroup, false));
        }

        public void openDetail(int pos) {
            Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
            intent.putExtra("youtubecode", videoCodes.get(pos).toString());
            intent.putExtra("title", titles.get(pos).toString());
            // Rows only exist after a successful response, so rawJson is set by the time a row can
            // be clicked.
            intent.putExtra("namelist", rawJson.toString());
            startActivity(intent);
        }

        public void onItemClick(int position, View view) {

            if (prefs == null) {
                prefs = new AppPreferences(FirstActivity.this);
            }

            // Click counter decides whether an interstitial is shown before opening the item.
            prefs.setCounter(prefs.getCounter(0) + 1);

            // If the stored count is 0 it becomes 1, matches, and is reset to 0, so the next click
            // goes through the same ad checks; any other stored count opens the item directly.
            if (prefs.getCounter(0) == 1) {

                prefs.setCounter(0);

                // Without a mobile or Wi-Fi connection the ad is skipped and the item opens at
                // once.
                if ((NetworkUtils.isMobileConnected(FirstActivity.this) || NetworkUtils.isWifiConnected(FirstActivity.this))) {

                    // The ad is shown only when the stored preference equals the prefad string;
                    // the default passed here is that same string, so an unset preference also
                    // shows it.
                    if (prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).
                            equals(FirstActivity.this.getString(R.string.prefad))) {

                        showInterstitialAd(position);

                    } else {

                        openDetail(position);

                    }
                } else {
                    openDetail(position);
                }

            } else {
                openDetail(position);
            }
        }

        /**
         * The row position travels with SearchInterstitialListener, which dismisses the dialog and
         * opens the detail after the ad closes or after both ad networks fail.
         */
        private void showInterstitialAd(int position) {

            progressDialog = new Dialog(FirstActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView text = progressDialog.findViewById(R.id.progress_tv);
            text.setText(FirstActivity.this.getString(R.string.showing_ad));
            text.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.white));
            text.setTextSize(15);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Not cancelable, so the user cannot dismiss the dialog while the ad loads; only the
            // listeners close it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            mopubInterstitial = new MoPubInterstitial(FirstActivity.this, FirstActivity.this.getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new SearchInterstitialListener(SearchAdapter.this, position));
            mopubInterstitial.load();
        }
    }

    public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

        /**
         * Outer activity, used by MovieInterstitialListener as the context for the Facebook
         * fallback ad.
         */
        final FirstActivity activity = FirstActivity.this;

        /**
         * Assigned by MovieInterstitialListener when the MoPub interstitial fails, then shown by
         * MovieFbAdListener.
         */
        com.facebook.ads.InterstitialAd interstitialAd;
        private AppPreferences prefs;

        Dialog progressDialog;

        MoPubInterstitial mopubInterstitial;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public ViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public int getItemCount() {
            // loadMovies sets movieResponse before creating this adapter, so it is never read here
            // before parsing.
            return movieResponse.getMovies().size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.titleView.setText(movieResponse.getMovies().get(position).getTitle());

            RequestCreator requestCreator = Picasso.get().load(ImageUrlHelper.getImageUrl(movieResponse.getMovies().get(position).getVideoCode()));
            requestCreator.placeholder(R.drawable.ic_square);
            requestCreator.error(R.drawable.ic_square);
            requestCreator.into(holder.thumbnailView);

            // position is captured so the click, and any ad shown first, leads to this row's
            // detail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onItemClick(position, view);
                }
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_layout, parent, false);

            return new ViewHolder(itemView);
        }

        /**
         * Passes the row's video code and title plus the whole response JSON to SecondActivity.
         */
        public void openDetail(int position) {
            Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
            intent.putExtra("youtubecode", movieResponse.getMovies().get(position).getVideoCode());
            intent.putExtra("title", movieResponse.getMovies().get(position).getTitle());
            intent.putExtra("namelist", rawJson.toString());
            startActivity(intent);

        }

        public void onItemClick(int position, View view) {

            if (prefs == null) {
                prefs = new AppPreferences(FirstActivity.this);
            }

            // Click counter decides whether an interstitial is shown before opening the item.
            prefs.setCounter(prefs.getCounter(0) + 1);

            // Same gating as in SearchAdapter: a stored count of 0 goes through the network and
            // preference checks and is reset to 0.
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);

                if ((NetworkUtils.isMobileConnected(FirstActivity.this) || NetworkUtils.isWifiConnected(FirstActivity.this))) {

                    if (prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).
                            equals(FirstActivity.this.getString(R.string.prefad))) {

                        showInterstitialAd(position);

                    } else {

                        openDetail(position);
                    }
                } else {
                    openDetail(position);
                }
            } else {
                openDetail(position);
            }
        }

        /**
         * Same dialog and ad flow as in SearchAdapter, but reported to MovieInterstitialListener
         * with this row's position.
         */
        private void showInterstitialAd(int position) {

            progressDialog = new Dialog(FirstActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView text = progressDialog.findViewById(R.id.progress_tv);
            text.setText(FirstActivity.this.getString(R.string.showing_ad));
            text.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.white));
            text.setTextSize(15);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(false);
            progressDialog.show();

            mopubInterstitial = new MoPubInterstitial(FirstActivity.this, FirstActivity.this.getString(R.string.MOPub_Interstitial));
            mopubInterstitial.setInterstitialAdListener(new MovieInterstitialListener(MovieAdapter.this, position));
            mopubInterstitial.load();
        }
    }

}
