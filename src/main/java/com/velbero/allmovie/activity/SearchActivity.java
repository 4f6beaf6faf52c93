/*
 * Searches a movie list by title. On start, and on a search tap while the list is still empty, a
 * launch counter in AppPreferences decides whether the JSON link is first read from the Firebase
 * "search" node or the stored one reused; Volley then fetches that link and Gson maps it onto the
 * movies list. Each text change filters the list by case-insensitive substring into parallel title
 * and video-code lists, which a new SearchAdapter shows in one column. Tapping a result opens
 * LateastPlayActivity, with an interstitial ad first when the device is online and the ad
 * preference holds its default value.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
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

public class SearchActivity extends AppCompatActivity {
    /**
     * Last raw response, kept only to be turned back into text for Gson.
     */
    JSONObject response;
    MovieList movieData;
    /**
     * Null until the first response with at least one movie arrives; an empty response leaves the
     * previous list in place.
     */
    List<MovieList.MovieItem> movies;
    RecyclerView recyclerView;
    /**
     * Parallel lists read by SearchAdapter: index i of titles and thumbnails belong to the same
     * movie. Thumbnails holds video codes, not image urls.
     */
    ArrayList titles = new ArrayList();
    ArrayList thumbnails = new ArrayList();
    /**
     * Rebuilt from scratch on each filter pass, then handed to a new adapter whose constructor
     * points titles and thumbnails at them.
     */
    ArrayList filteredTitles = new ArrayList();
    ArrayList filteredThumbnails = new ArrayList();
    ImageView noDataView,clearButton,backButton,searchButton;
    EditText searchInput;
    /**
     * Set only by filterMovies; the search button reuses the last value it stored.
     */
    String query;
    Toolbar toolbar;
    AppPreferences prefs;
    MoPubInterstitial mopubAd;
    /**
     * Created lazily by fetchMovies and shared by every fetch.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.prefs = new AppPreferences(this);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.backButton = findViewById(R.id.back);
        this.noDataView = findViewById(R.id.nodata);
        this.clearButton = findViewById(R.id.clear);
        this.searchButton = findViewById(R.id.searchimg);
        this.searchInput = findViewById(R.id.search);
        this.recyclerView = findViewById(R.id.recycle_view);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box hides the results instead of filtering, since indexOf of an empty
                // query is 0 and would match every title.
                if (editable.toString().length() == 0) {
                    SearchActivity.this.recyclerView.setVisibility(View.GONE);
                    SearchActivity.this.noDataView.setVisibility(View.VISIBLE);
                    return;
                }
                // Filtering runs on each keystroke over the list already in memory; no request is
                // sent.
                SearchActivity.this.filterMovies();
            }
        });
        // Called after the watcher is attached and before the button listeners, so the movie list
        // starts loading as soon as the screen is built.
        handleLaunch();
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged with an empty string, which hides
                // the list too; the two lines below repeat that.
                SearchActivity.this.searchInput.getText().clear();
                SearchActivity.this.recyclerView.setVisibility(View.GONE);
                SearchActivity.this.noDataView.setVisibility(View.VISIBLE);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.onBackPressed();
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // While no response has set movies the field is null, so size() throws and the
                    // catch shows the wait message; an empty list instead counts a launch and
                    // fetches again.
                    if (SearchActivity.this.movies.size() == 0) {
                        SearchActivity.this.handleLaunch();
                        Toast.makeText(SearchActivity.this, "Please Wait..!", Toast.LENGTH_SHORT).show();
                        SearchActivity.this.noDataView.setVisibility(View.VISIBLE);
                        SearchActivity.this.recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    SearchActivity.this.filteredTitles = new ArrayList();
                    SearchActivity.this.filteredThumbnails = new ArrayList();
                    // Same matching as filterMovies, but query holds the last non-empty text,
                    // since the watcher returns before filterMovies when the box is emptied.
                    for (int i = 0; i < SearchActivity.this.movies.size(); i++) {
                        if (SearchActivity.this.movies.get(i).getTitle().toLowerCase().indexOf(SearchActivity.this.query.toLowerCase()) > -1) {
                            SearchActivity.this.filteredTitles.add(SearchActivity.this.movies.get(i).getTitle());
                            SearchActivity.this.filteredThumbnails.add(SearchActivity.this.movies.get(i).getVideoCode());
                        }
                    }
                    if (SearchActivity.this.prefs == null) {
                        SearchActivity.this.prefs = new AppPreferences(SearchActivity.this);
                    }
                    RecyclerView.Adapter adapter = new SearchAdapter(SearchActivity.this.filteredThumbnails, SearchActivity.this.filteredTitles);
                    // One span, so the results form a single column.
                    SearchActivity.this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    SearchActivity.this.recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    SearchActivity.this.noDataView.setVisibility(View.GONE);
                    SearchActivity.this.recyclerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SearchActivity.this, "Please Wait..!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so pending requests are no longer processed
        // once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // Counts launches; the search link is fetched again when none is stored or on every fifth
    // counted launch, since each fetch from Firebase resets the count.
    private void handleLaunch() {
        // getSearch(4) defaults to 4, so with nothing stored the first launch writes 5 and takes
        // the Firebase branch.
        this.prefs.setSearch(this.prefs.getSearch(4) + 1);
        // The literal "null" is both the default and the marker for no stored link; getSearch(5)
        // runs after the write above, so it compares the count just stored.
        if (this.prefs.getSearchLink("null").equals("null") || this.prefs.getSearch(5) == 5) {
            fetchFromFirebase();
        } else {
            fetchMovies();
        }
    }

    private void fetchFromFirebase() {
        // The count is reset before the VPN check, so a launch blocked there still restarts the
        // five-launch cycle.
        this.prefs.setSearch(0);
        // When ImageUrlHelper.isVpnActive returns true, nothing is fetched and only the toast
        // below is shown.
        if (!ImageUrlHelper.isVpnActive()) {
            // Reads the node once; onCancelled does nothing, so on failure the stored link and the
            // movie list stay as they were.
            FirebaseDatabase.getInstance().getReference("search").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    String link = snapshot.getValue(String.class);
                    // The link is stored before fetchMovies runs because fetchMovies reads it back
                    // from preferences rather than taking it as an argument.
                    SearchActivity.this.prefs.setSearchLink(link);
                    SearchActivity.this.fetchMovies();
                }
            });
            return;
        }
        Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
    }

    public void fetchMovies() {
        // A GET with no body. Every fetch of this screen shares one
        // queue, which is stopped when the screen is destroyed.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        this.requestQueue.add(new JsonObjectRequest(Request.Method.GET, this.prefs.getSearchLink("null"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    SearchActivity.this.response = jsonObject;
                    // The JSONObject is turned back into text so Gson can map it onto MovieList; a
                    // mismatch throws JsonSyntaxException, which is only logged and leaves movies
                    // unchanged.
                    SearchActivity.this.movieData = new Gson().fromJson(SearchActivity.this.response.toString(), MovieList.class);
                    if (SearchActivity.this.movieData.getMovies().size() > 0) {
                        SearchActivity.this.movies = SearchActivity.this.movieData.getMovies();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a Volley network or parse failure the empty state is shown; movies is not
                // touched.
                SearchActivity.this.noDataView.setVisibility(View.VISIBLE);
                SearchActivity.this.recyclerView.setVisibility(View.GONE);
            }
        }));
    }

    public void filterMovies() {
        // Stored so the search button can filter with it later.
        this.query = this.searchInput.getText().toString();
        try {
            // A null list throws here and falls to the catch, which shows the toast but leaves the
            // views as they are.
            if (this.movies.size() == 0) {
                Toast.makeText(this, "Please Wait..!", Toast.LENGTH_SHORT).show();
                this.noDataView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                return;
            }
            this.filteredTitles = new ArrayList();
            this.filteredThumbnails = new ArrayList();
            for (int i = 0; i < this.movies.size(); i++) {
                // Case-insensitive substring test: query "man" matches "Iron Man" because "iron
                // man".indexOf("man") is 5, while a title without it gives -1.
                if (this.movies.get(i).getTitle().toLowerCase().indexOf(this.query.toLowerCase()) > -1) {
                    this.filteredTitles.add(this.movies.get(i).getTitle());
                    this.filteredThumbnails.add(this.movies.get(i).getVideoCode());
                }
            }
            if (this.prefs == null) {
                this.prefs = new AppPreferences(this);
            }
            // A fresh adapter per pass; its constructor points the activity's titles and
            // thumbnails at the filtered lists, which getItemCount and onBindViewHolder then read.
            RecyclerView.Adapter adapter = new SearchAdapter(this.filteredThumbnails, this.filteredTitles);
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            this.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            this.noDataView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Toast.makeText(this, "Please Wait..!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the activity's titles and thumbnails fields rather than fields of its own; it
     * also drives the ad-then-player flow for a tapped row.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MovieViewHolder> {
        Dialog progressDialog;
        InterstitialAd facebookAd;
        /**
         * Separate from the activity's prefs and created on the first click.
         */
        private AppPreferences prefs;

        /**
         * Argument order is thumbnails first, then titles.
         */
        public SearchAdapter(ArrayList thumbnails, ArrayList titles) {
            SearchActivity.this.titles = titles;
            SearchActivity.this.thumbnails = thumbnails;
        }

        public class MovieViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView;

            public MovieViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.title);
                this.thumbView = view.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MovieViewHolder holder, int position) {
            holder.titleView.setText(SearchActivity.this.titles.get(position).toString());
            // The thumbnail entry is a video code that ImageUrlHelper.getImageUrl turns into the
            // image url; the same square drawable covers both loading and failure.
            RequestCreator request = Picasso.get().load(ImageUrlHelper.getImageUrl((String) SearchActivity.this.thumbnails.get(position)));
            request.placeholder(R.drawable.ic_square);
            request.error(R.drawable.ic_square);
            request.into(holder.thumbView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one bound for this row when the listener was set.
                    SearchAdapter.this.onItemClick(position,view);
                }
            });
        }

        public void openPlayer(int position) {
            Intent intent = new Intent(SearchActivity.this, LateastPlayActivity.class);
            // The same video-code entry that gave the thumbnail is passed as the youtubecode
            // extra.
            intent.putExtra("youtubecode", SearchActivity.this.thumbnails.get(position).toString());
            intent.putExtra("title", SearchActivity.this.titles.get(position).toString());
            SearchActivity.this.startActivity(intent);
        }

        public void onItemClick(int position, View v) {
            if (this.prefs == null) {
                this.prefs = new AppPreferences(SearchActivity.this);
            }
            // When the stored count is 0 it reaches 1 and is reset right away, so each click takes
            // the branch below; from any other stored value it never equals 1.
            this.prefs.setCounter(this.prefs.getCounter(0) + 1);
            if (this.prefs.getCounter(0) == 1) {
                this.prefs.setCounter(0);
                // An ad is tried only when a mobile or Wi-Fi connection is reported and the ad
                // preference equals R.string.prefad, which is also its default, so an unset
                // preference counts as enabled.
                if ((NetworkUtils.isMobileConnected(SearchActivity.this) || NetworkUtils.isWifiConnected(SearchActivity.this))
                        && this.prefs.getString(AppPreferences.adLabel, SearchActivity.this.getString(R.string.prefad)).equals(SearchActivity.this.getString(R.string.prefad))) {
                    showInterstitialAd(position);
                    return;
                }
            }
            openPlayer(position);
        }

        @Override
        public int getItemCount() {
            return SearchActivity.this.titles.size();
        }

        // Tries a MoPub interstitial first and falls back to a Facebook one when it fails.
        private void showInterstitialAd(final int position) {
            // A new non-cancelable dialog per ad attempt covers the screen until an ad loads or
            // the Facebook fallback fails.
            this.progressDialog = new Dialog(SearchActivity.this);
            // The feature must be requested before setContentView, or the window rejects it.
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.setContentView(R.layout.custom_dialog_progress);
            TextView progressText = this.progressDialog.findViewById(R.id.progress_tv);
            progressText.setText(SearchActivity.this.getString(R.string.showing_ad));
            progressText.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.white));
            progressText.setTextSize(15.0f);
            if (this.progressDialog.getWindow() != null) {
                // A transparent background, so only the dialog's layout content is visible.
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            mopubAd = new MoPubInterstitial(SearchActivity.this, SearchActivity.this.getString(R.string.MOPub_Interstitial));

            mopubAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    progressDialog.dismiss();
                    mopubAd.show();
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // The progress dialog stays up while the Facebook ad loads; it is dismissed in
                    // onAdLoaded or onError.
                    facebookAd = new InterstitialAd(SearchActivity.this, getString(R.string.FB_Interstitial));
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The player opens only after the ad closes.
                            openPlayer(position);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Dismissed before opening the player, since no ad window will take
                            // over the screen.
                            progressDialog.dismiss();
                            openPlayer(position);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            progressDialog.dismiss();
                            facebookAd.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    facebookAd.loadAd(
                            facebookAd.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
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
                    openPlayer(position);
                }
            });
            // Loading is asynchronous; the listener above runs the rest of the flow, so nothing
            // here waits for it.
            mopubAd.load();

        }
    }
}
