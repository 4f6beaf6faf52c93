/*
 * Builds a detail screen for one item (name, code and poster) plus a row of other items. When the
 * SHARED_LINK preference holds a URL, its last path segment is looked up in cached or freshly
 * fetched series JSON, then in MPLAY JSON if it isn't found there. Otherwise the item and list
 * come from intent extras. A network fetch stores the JSON in preferences and calls recreate(), so
 * the next onCreate takes the cached branch. movieName and movieCode are shared state read by
 * bindDetails, share and favourite, and a card tap rewrites them.
 */
package com.velbero.allmovie.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.movies.data.helper.ImageUrlHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAdLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.movies.app.model.DetailResponse;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AdHelper;
import com.velbero.allmovie.util.AppConfig;
import com.velbero.allmovie.util.FavouriteDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MPlayDetailActivity extends AppCompatActivity {

    ImageView backImage, posterImage;
    ArrayList<DetailResponse.Item> recommendedMovies = new ArrayList<>();
    /**
     * Set to 1 when the screen was built from a shared link and 0 when built from intent extras;
     * onBackPressed branches on it.
     */
    int isSavedMode;
    TextView titleView, moreButton, favText;
    LinearLayout idPlayButton, moviePlayButton, shareButton, favouriteButton, adLayout;
    RecyclerView movieListView;
    FavouriteDatabase favouriteDb;
    DetailResponse movieData;
    LinearLayout recommendLayout;
    AppConfig prefs;
    RelativeLayout admobLayout;
    LinearLayout nativeAdLayout;
    String movieName;
    String movieCode;
    NativeAdLayout fbAdLayout;
    /**
     * The cached JSON string read from preferences. Null means there is no cache, which leads to a
     * network fetch.
     */
    String responseJson;
    NestedScrollView scrollView;
    View divider;

    @Override
    public void onBackPressed() {
        // From a shared link, back finishes this activity and, through finishAffinity, the
        // activities below it in the task that share its affinity, instead of returning to them.
        if (isSavedMode == 1) {

            finish();
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_play);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.background));
        }

        if (prefs == null) {
            prefs = new AppConfig(this);

        }

        recommendLayout = findViewById(R.id.recom);
        admobLayout = findViewById(R.id.admobad);
        nativeAdLayout = findViewById(R.id.appnat);
        fbAdLayout = findViewById(R.id.fbnative);
        scrollView = findViewById(R.id.mScrollView);
        adLayout = findViewById(R.id.setad);
        divider = findViewById(R.id.vieww);
        backImage = findViewById(R.id.backimg);

        try {

            // The native ad is requested before the branch, so it starts on both the shared-link
            // and intent paths.
            AdHelper.loadNativeAd(this, admobLayout, nativeAdLayout, fbAdLayout, adLayout);
            ///////////// OPENED FROM A SHARED LINK //////////////
            if (!prefs.getString(AppConfig.SHARED_LINK, "null").equals("null")) {
                // The literal string "null" marks no pending link; any other stored value is
                // parsed as a URI.
                String appUrl = prefs.getString(AppConfig.SHARED_LINK, "null");
                Uri uri = Uri.parse(appUrl);

                final List<String> segments = uri.getPathSegments();
                // The id is the last path segment: a link ending in /series/abc123 gives abc123. A
                // URI with no path segments makes get(-1) throw, and the outer catch closes the
                // screen.
                final String linkId = segments.get(segments.size() - 1);

                /////// SHARE IN ///////

                isSavedMode = 1;

                // The cached series JSON is parsed when present. Without it, and with no VPN
                // detected, the series is fetched, cached, and the screen is built again from it.
                responseJson = prefs.getString(AppConfig.SERIES_RESPONSE, null);
                if (responseJson != null) {
                    // Gson maps the whole cached string into DetailResponse. A malformed cache
                    // throws JsonSyntaxException, which is not caught here and falls to the outer
                    // catch.
                    movieData = new Gson().fromJson(responseJson, DetailResponse.class);
                } else if (!ImageUrlHelper.isVpnActive()) {
                    String url = prefs.getSeriesUrl("null");
                    // Volley delivers both callbacks on the main thread, after onCreate has
                    // already returned below.
                    Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // The raw response is cached before parsing, so JSON that Gson
                                // rejects is still stored, read again after recreate, and then
                                // fails in the outer catch.
                                prefs.putString(AppConfig.SERIES_RESPONSE, response.toString());
                                movieData = new Gson().fromJson(response.toString(), DetailResponse.class);

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // recreate runs onCreate again. With SHARED_LINK still set and the
                            // cache now filled, the lookup then runs without waiting.
                            recreate();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(MPlayDetailActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            // Clearing the link means the next launch of this screen takes the
                            // intent path instead of retrying the fetch.
                            prefs.putString(AppConfig.SHARED_LINK, "null");
                            finish();
                        }

                    }));
                    // Returning stops onCreate before any detail view is bound; the screen stays
                    // as inflated until a callback runs.
                    return;
                } else {
                    // After this toast movieData is still null, so the loop below throws and the
                    // outer catch closes the screen.
                    Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
                }
                // Collects every item in every category whose code equals the link id. Matches
                // found in several categories are all kept.
                for (int i = 0; i < movieData.getCategories().size(); i++) {

                    for (int j = 0; j < movieData.getCategories().get(i).getItems().size(); j++) {
                        if (movieData.getCategories().get(i).getItems().get(j).getCode().equals(linkId)) {
                            recommendedMovies.add(movieData.getCategories().get(i).getItems().get(j));
                        }
                    }
                }
                if (recommendedMovies.size() == 0) {

                    Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();

                    // When nothing matches, the first item of the first category is added. Its
                    // code cannot equal linkId, which sends control into the second lookup below.
                    // Empty categories make this throw.
                    recommendedMovies.add(movieData.getCategories().get(0).getItems().get(0));
                }
                // True only in the no-match case, since every matched item carries linkId as its
                // code.
                if (!recommendedMovies.get(0).getCode().equals(linkId)) {

                    // The same lookup is repeated against the MPLAY_RESPONSE cache and URL, in
                    // place of the stand-in.
                    recommendedMovies.clear();
                    responseJson = prefs.getString(AppConfig.MPLAY_RESPONSE, null);
                    if (responseJson != null) {
                        movieData = new Gson().fromJson(responseJson, DetailResponse.class);
                    } else if (!ImageUrlHelper.isVpnActive()) {
                        String url = prefs.getMPlayUrl("null");
                        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    prefs.putString(AppConfig.MPLAY_RESPONSE, response.toString());
                                    movieData = new Gson().fromJson(response.toString(), DetailResponse.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                recreate();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(MPlayDetailActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                                prefs.putString(AppConfig.SHARED_LINK, "null");
                                finish();
                            }

                        }));
                        return;
                    } else {
                        Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < movieData.getCategories().size(); i++) {

                        for (int j = 0; j < movieData.getCategories().get(i).getItems().size(); j++) {
                            if (movieData.getCategories().get(i).getItems().get(j).getCode().equals(linkId)) {
                                recommendedMovies.add(movieData.getCategories().get(i).getItems().get(j));
                            }
                        }
                    }
                }
                if (recommendedMovies.size() == 0) {
                    Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();

                    // If the second lookup also finds nothing, the second item of the second
                    // category is used. Fewer than two categories or items throws into the outer
                    // catch.
                    recommendedMovies.add(movieData.getCategories().get(1).getItems().get(1));
                }
                // Only the first match supplies the name and code; any further matches stay in the
                // list for the recommended row.
                movieName = recommendedMovies.get(0).getName();
                movieCode = recommendedMovies.get(0).getCode();


                ////////////// remove handler shared link

                Handler handlerRemove = new Handler();
                // The clear is posted to the main looper 500 ms later, so it runs after this setup
                // has finished.
                handlerRemove.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        prefs.putString(AppConfig.SHARED_LINK, "null");
                    }
                }, 500);


            } else {


                ///////////// OTHER WAY ///////////


                isSavedMode = 0;
                // On the intent path a missing "category" extra leaves the list null, and the size
                // check further down then throws, which closes the screen.
                recommendedMovies = getIntent().getParcelableArrayListExtra("category");
                movieName = getIntent().getStringExtra("name");
                movieCode = getIntent().getStringExtra("code");

            }

            // The database and detail views are set up only once an item is resolved, on both
            // paths.
            favouriteDb = new FavouriteDatabase(this);
            titleView = findViewById(R.id.mname);
            posterImage = findViewById(R.id.img1);
            idPlayButton = findViewById(R.id.idplay);
            moviePlayButton = findViewById(R.id.movieplay);
            shareButton = findViewById(R.id.share);
            favouriteButton = findViewById(R.id.fevourite);
            moreButton = findViewById(R.id.moviemore);
            favText = findViewById(R.id.txtfevo);
            movieListView = findViewById(R.id.moviearray);


            // bindDetails needs movieCode, movieName, favouriteDb and the views found just above,
            // so it must come after them.
            bindDetails();


            // A value of "1" hides both play buttons and the divider. Any other value, including
            // the default "0", shows them.
            if (prefs.getString(AppConfig.HIDE_PLAY_BUTTONS, "0").equals("1")) {

                moviePlayButton.setVisibility(View.GONE);
                idPlayButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {

                moviePlayButton.setVisibility(View.VISIBLE);
                idPlayButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }


            backImage.setOnClickListener(view -> onBackPressed());


            // This button requests the in-app Play review flow; if the request fails, a short
            // Error toast is shown.
            moviePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ReviewManager manager = ReviewManagerFactory.create(MPlayDetailActivity.this);

                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(MPlayDetailActivity.this, reviewInfo).addOnCompleteListener(flowTask -> { });
                        } else {
                            Toast.makeText(MPlayDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            });

            // Same review flow as the other play button.
            idPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ReviewManager manager = ReviewManagerFactory.create(MPlayDetailActivity.this);

                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(MPlayDetailActivity.this, reviewInfo).addOnCompleteListener(flowTask -> { });
                        } else {
                            Toast.makeText(MPlayDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The shared text holds the store link for this package and a series link
                        // ending in the current movieCode. The shared-link branch above reads that
                        // last segment back as linkId.
                        intent.putExtra(Intent.EXTRA_TEXT, "Install " + getString(R.string.app_name) + "  App :" + "\n" + " https://play.google.com/store/apps/details?id=" + getApplication().getPackageName() + "\n\n Movie Link : https://" + getString(R.string.keyadd) + "/series/" + movieCode);
                        intent.setType("text/plain");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An interstitial is requested with no follow-up intent before the favourite
                    // state flips.
                    AdHelper.showInterstitial(MPlayDetailActivity.this, null, 0);
                    // The button's selected state decides the action: selected means stored, so a
                    // tap removes the entry by code; otherwise it adds one.
                    if (favouriteButton.isSelected()) {
                        favouriteButton.setSelected(false);
                        favText.setTextColor(ContextCompat.getColor(MPlayDetailActivity.this, R.color.white));
                        favouriteDb.removeFavourite(movieCode);
                        Toast.makeText(MPlayDetailActivity.this, "Removed from Fevourite List", Toast.LENGTH_SHORT).show();
                    } else {
                        favouriteButton.setSelected(true);
                        favText.setTextColor(ContextCompat.getColor(MPlayDetailActivity.this, R.color.main));
                        // Only the name and code are stored; the other fields are null and the
                        // last argument is 0.
                        favouriteDb.addFavourite(movieName, movieCode, null, null, null, null, null, null, null, 0);
                        Toast.makeText(MPlayDetailActivity.this, "Added to Fevourite List", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MPlayDetailActivity.this, MPlayMore.class);
                    // Hands the full recommendedMovies list to MPlayMore under a fixed
                    // "Recommended" header.
                    intent.putParcelableArrayListExtra("moremoviearay", recommendedMovies);
                    intent.putExtra("headername", "Recommended");
                    startActivity(intent);

                }
            });


            // A single-item list holds only the current item, so the recommended row is hidden. A
            // null list throws here and the screen closes.
            if (recommendedMovies.size() == 1) {
                recommendLayout.setVisibility(View.GONE);
            } else {
                recommendLayout.setVisibility(View.VISIBLE);
                // Layout mode 0 is the mode whose onCreateViewHolder inflates inside_slide_layout.
                MovieCardAdapter adapter = new MovieCardAdapter(this, recommendedMovies, 0);
                // A single span laid out horizontally gives one sideways-scrolling row.
                movieListView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                movieListView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup clears the pending link, so later launches take the intent path.
            prefs.putString(AppConfig.SHARED_LINK, "null");
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Rebinds the poster, title and favourite state from the current movieCode and movieName. It
     * is called once at setup and again on each card tap.
     */
    private void bindDetails() {
        Picasso.get().load(ImageUrlHelper.getImageUrl(movieCode)).into(posterImage);
        titleView.setText(movieName);


        // The first favourite whose id equals movieCode selects the button and stops the loop;
        // each earlier non-matching entry clears it. With no favourites the loop never runs, so
        // the button keeps its current state, which matters when a card tap switches items.
        for (int g = 0; g < favouriteDb.getFavourites().size(); g++) {

            if (favouriteDb.getFavourites().get(g).getId().equals(movieCode)) {
                favouriteButton.setSelected(true);
                favText.setTextColor(ContextCompat.getColor(this, R.color.main));
                break;
            } else {
                favouriteButton.setSelected(false);
                favText.setTextColor(ContextCompat.getColor(this, R.color.white));

            }

        }

    }

    /**
     * Passes the given intent to AdHelper.showInterstitial with mode 0.
     */
    public void launchIntent(Intent intent){
        AdHelper.showInterstitial(this, intent, 0);
    }


    /////////////////// RECOMMENDED MOVIE SHOW AREA /////////////////


    public class MovieCardAdapter extends RecyclerView.Adapter<MovieCardAdapter.CardViewHolder> {
        /**
         * The last created view holder, which onCreateViewHolder returns when layoutMode is not 0.
         */
        CardViewHolder holder;
        List<DetailResponse.Item> movies = new ArrayList<>();
        int layoutMode;

        public MovieCardAdapter(Activity activity, List<DetailResponse.Item> movies, int layoutMode) {

            // The list is kept by reference, so the adapter reads the caller's list directly.
            this.movies = movies;
            this.layoutMode = layoutMode;
        }


        @Override
        public int getItemCount() {
            return movies.size();
        }


        @Override
        public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
            holder.titleText.setText(movies.get(position).getName());


            // The language label is hidden on every card in this row.
            holder.languageText.setVisibility(View.GONE);

            Picasso.get().load(ImageUrlHelper.getImageUrl(movies.get(position).getCode())).into(holder.thumbnail);

            // A card tap reuses this screen. It switches movieName and movieCode to the tapped
            // item, rebinds the header, and scrolls to the top. The row itself is unchanged, while
            // share and favourite then act on the new code.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AdHelper.showInterstitial(MPlayDetailActivity.this, null, 0);
                    movieName = movies.get(position).getName();
                    movieCode = movies.get(position).getCode();
                    bindDetails();
                    // The scroll is posted, so it runs on a later main-thread pass after the
                    // rebind.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }

            });

        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            if (layoutMode == 0) {
                return holder = new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inside_slide_layout, viewGroup, false));
            }
            return holder;
        }


        /**
         * Finds the title, thumbnail, tap target and language views in each inflated card.
         */
        public class CardViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText, languageText;
            public ImageView thumbnail;
            public LinearLayout cardLayout;


            public CardViewHolder(View itemView) {

                super(itemView);

                titleText = itemView.findViewById(R.id.title);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                cardLayout = itemView.findViewById(R.id.linearcard);
                languageText = itemView.findViewById(R.id.language);


            }

        }
    }

}
