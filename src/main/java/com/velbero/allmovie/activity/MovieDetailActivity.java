/*
 * Shows one movie's details screen. The movie comes either from a pending shared link stored in
 * AppConfig or from a list and position passed in the launching Intent. onCreate first gets the
 * parsed catalogue, from cached JSON or from a Volley request that stores the JSON and recreates
 * the activity so the same path runs again with the cache. It then copies the chosen movie into
 * the activity's string fields, which populateViews draws, and builds two horizontal rows through
 * the inner MovieAdapter. Tapping a row item overwrites those same fields and calls populateViews
 * again, so the screen switches movie without starting a new activity.
 */
package com.velbero.allmovie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.data.model.FavouriteMovie;
import app.movies.data.model.MovieResponse;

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
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AdHelper;
import com.velbero.allmovie.util.AppConfig;
import com.velbero.allmovie.util.FavouriteDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Detail screen whose share, favourite and row handlers all read the movie-describing fields
 * below.
 */
public class MovieDetailActivity extends AppCompatActivity {

    ImageView img,img1,backimg;
    TextView mname,mlanguage,categoryy,mtime,txtfevo,txtdes;
    RelativeLayout admobad;
    LinearLayout appnat,movieplay,fevourite,share,idplay,recom,setad,trailer;
    NativeAdLayout fbnative;
    View vieww;
    /**
     * The currently shown movie. onCreate and row taps write these fields, populateViews draws
     * them, and the share and favourite handlers read them, so they always describe whatever was
     * drawn last.
     */
    String movieJson,imageurl,categories,name,language,time,description,movieid,trailerurl,postur;
    /**
     * Filled by the link search, or replaced by the Intent list when layclick is 0. It backs the
     * Recommended row and the list handed to the more screen.
     */
    List<MovieResponse.Category.Movie> movies = new ArrayList();
    List<FavouriteMovie> favouriteMovies = new ArrayList<>();
    List<MovieResponse.Category.Movie> newMovies = new ArrayList<>();
    /**
     * position indexes whichever list layclick selects: 0 means movies, anything else means
     * favouriteMovies. deeplink is 1 only when the screen was opened from a shared link, and
     * onBackPressed reads it.
     */
    int  rating,position,layclick,deeplink;
    RatingBar ratingBar;
    RecyclerView recomandedrecy,newrecy;
    TextView moreButton,newMoreButton;
    NestedScrollView mScrollView;
    FavouriteDatabase favouriteDatabase;
    AppConfig appConfig;
    MovieResponse movieResponse;

    /**
     * Hands the Intent to AdHelper.showInterstitial with a 0 argument instead of calling
     * startActivity itself.
     */
    public void startIntent(Intent i) {
        AdHelper.showInterstitial(this, i, 0);
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a shared link has no in-app screen to return to. So back finishes
        // it and, through finishAffinity, the same-affinity activities below it in the task.
        if (deeplink == 1) {
            finish();
            finishAffinity();
        } else
            super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.background));
        }

        // The config wrapper must exist before the cache and link reads below. A recreate builds a
        // new instance, so this runs again then.
        if (appConfig == null) {
            appConfig = new AppConfig(this);
        }


        favouriteDatabase = new FavouriteDatabase(this);


        img = findViewById(R.id.img);
        img1 = findViewById(R.id.img1);
        mname = findViewById(R.id.mname);
        mlanguage = findViewById(R.id.mlanguage);
        categoryy = findViewById(R.id.categoryy);
        mtime = findViewById(R.id.mtime);
        ratingBar = findViewById(R.id.ratingBar);
        movieplay = findViewById(R.id.movieplay);
        share = findViewById(R.id.share);
        fevourite = findViewById(R.id.fevourite);
        txtfevo = findViewById(R.id.txtfevo);
        txtdes = findViewById(R.id.txtdes);
        recomandedrecy = findViewById(R.id.moviearray);
        idplay = findViewById(R.id.idplay);
        moreButton = findViewById(R.id.moviemore);
        recom = findViewById(R.id.recom);
        admobad = findViewById(R.id.admobad);
        appnat = findViewById(R.id.appnat);
        fbnative = findViewById(R.id.fbnative);
        mScrollView = findViewById(R.id.mScrollView);
        setad = findViewById(R.id.setad);
        vieww = findViewById(R.id.vieww);
        backimg = findViewById(R.id.backimg);
        newMoreButton = findViewById(R.id.newmore);
        newrecy = findViewById(R.id.newonrecy);
        trailer = findViewById(R.id.trailer);


        try {


            // The native ad load starts before any catalogue work and does not depend on the movie
            // data.
            AdHelper.loadNativeAd(MovieDetailActivity.this, admobad, appnat, fbnative, setad);


            // A cached response is parsed right here. Without one, the request below fills the
            // cache when its callback runs, and the screen is then built again from it.
            if ((movieJson = appConfig.getString(AppConfig.KEY_MOVIE_RESPONSE, null)) != null) {
                Gson gson = new Gson();
                movieResponse = gson.fromJson(movieJson, MovieResponse.class);
            } else {
                // With no cache and a VPN active, only a toast is shown and execution continues
                // with movieResponse still null. The first catalogue access below then throws, and
                // the final catch shows its own toast and finishes.
                if (!ImageUrlHelper.isVpnActive()) {
                    // The catalogue address comes from AppConfig; the request is sent only when no
                    // cached JSON exists.
                    String url = appConfig.getRequestUrl("null");
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // The raw JSON is stored before parsing, so the cache is
                                        // filled even if Gson fails here. The recreated instance
                                        // then parses the stored string again.
                                        appConfig.putString(AppConfig.KEY_MOVIE_RESPONSE, response.toString());
                                        Gson gson = new Gson();
                                        movieResponse = gson.fromJson(response.toString(), MovieResponse.class);

                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    // recreate runs whether or not parsing succeeded. The new
                                    // instance takes the cached branch above.
                                    recreate();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            Toast.makeText(MovieDetailActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            // Resetting the link to the "null" sentinel means the next launch
                            // reads its Intent extras instead of retrying the link.
                            appConfig.putString(AppConfig.SHARED_LINK, "null");
                            finish();
                        }
                    });
                    Volley.newRequestQueue(this).add(jsonObjectRequest);
                    // Leaves onCreate right after queuing the request, with the views still empty.
                    // The screen is filled only after the response callback recreates the
                    // activity.
                    return;


                } else {
                    Toast.makeText(MovieDetailActivity.this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
                }
            }




            // The string "null" marks "no pending link". Otherwise the last path segment is taken
            // as the movie id, so a link ending in /movie/abc gives "abc", the same form the share
            // button builds. A link with no path segments makes get(-1) throw into the catch.
            if (!appConfig.getString(AppConfig.SHARED_LINK, "null").equals("null")) {
                Uri data = Uri.parse(appConfig.getString(AppConfig.SHARED_LINK, "null"));
                List<String> pathSegments = data.getPathSegments();
                String url = pathSegments.get(pathSegments.size() - 1);
                deeplink = 1;

                // Every category is scanned, so a movie listed in two categories is added twice.
                // position keeps its default 0 here, so the first match is the one shown.
                for (int j = 0; j < movieResponse.getCategories().size(); j++) {
                    for (int i = 0; i < movieResponse.getCategories().get(j).getMovies().size(); i++) {

                        if (movieResponse.getCategories().get(j).getMovies().get(i).getId().equals(url)) {
                            movies.add(movieResponse.getCategories().get(j).getMovies().get(i));
                        }
                    }
                }


                // The no-argument Handler posts to the main looper. The link stays set for 500 ms,
                // then returns to the sentinel so a later onCreate takes the Intent path.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                appConfig.putString(AppConfig.SHARED_LINK, "null");
                            }
                        },
                        500);

                // With no id match, the first movie of the third category is shown instead. movies
                // then has one entry, which hides the Recommended section below.
                if (movies.size() == 0) {
                    Toast.makeText(MovieDetailActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    movies.add(movieResponse.getCategories().get(2).getMovies().get(0));
                }

            } else {
                deeplink = 0;
                // Both extras default to 0, so a launch without them shows the first entry of the
                // catalogue list.
                position = getIntent().getIntExtra("position", 0);
                layclick = getIntent().getIntExtra("layclick", 0);
                if (layclick == 0) {
                    // The passed list replaces the empty ArrayList created with the field. The
                    // more button later casts it back to ArrayList.
                    movies = getIntent().getParcelableArrayListExtra("arraypos");
                } else {
                    favouriteMovies = getIntent().getParcelableArrayListExtra("arraypos");
                }
            }

            // Collect the movies of the third category that are tagged "new"
            for (int j = 0; j < movieResponse.getCategories().get(2).getMovies().size(); j++) {
                // The tag loop does not stop at a match, so a movie carrying the "new" tag twice
                // is added twice.
                for (int i = 0; i < movieResponse.getCategories().get(2).getMovies().get(j).getTags().size(); i++) {
                    if (movieResponse.getCategories().get(2).getMovies().get(j).getTags().get(i).getName().equals("new")) {
                        newMovies.add(movieResponse.getCategories().get(2).getMovies().get(j));
                    }
                }
            }


            // Catalogue movies build the category text from their first two tags, e.g. tags Action
            // and new give "Action | new". A movie with fewer than two tags makes get(1) throw
            // into the catch. Favourites reuse the string that was saved with them.
            if (layclick == 0) {
                moreButton.setVisibility(View.VISIBLE);
                language = movies.get(position).getLanguage();
                name = movies.get(position).getName();
                categories = movies.get(position).getTags().get(0).getName() + " | " + movies.get(position).getTags().get(1).getName();
                time = movies.get(position).getTime();
                description = movies.get(position).getDescription();
                rating = movies.get(position).getRating();
                movieid = movies.get(position).getId();
                trailerurl = movies.get(position).getTrailerUrl();
                postur = movies.get(position).getPosterUrl();
                // imageurl holds the movie id; ImageUrlHelper.getImageUrl turns it into the image
                // address when the views are filled.
                imageurl = movies.get(position).getId();
            } else {
                moreButton.setVisibility(View.GONE);
                language = favouriteMovies.get(position).getLanguage();
                name = favouriteMovies.get(position).getName();
                categories = favouriteMovies.get(position).getCategories();
                time = favouriteMovies.get(position).getTime();
                description = favouriteMovies.get(position).getDescription();
                rating = favouriteMovies.get(position).getRating();
                movieid = favouriteMovies.get(position).getId();
                trailerurl = favouriteMovies.get(position).getTrailerUrl();
                postur = favouriteMovies.get(position).getPosterUrl();
                imageurl = favouriteMovies.get(position).getId();
            }



            // Must run after the fields above are set, since it only reads them.
            populateViews();


            // A stored "1" hides both play buttons and the divider view. The default "0" or any
            // other value shows them.
            if (appConfig.getString(AppConfig.HIDE_PLAY_BUTTONS, "0").equals("1")) {
                movieplay.setVisibility(View.GONE);
                idplay.setVisibility(View.GONE);
                vieww.setVisibility(View.GONE);
            } else {
                movieplay.setVisibility(View.VISIBLE);
                idplay.setVisibility(View.VISIBLE);
                vieww.setVisibility(View.VISIBLE);
            }


            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            // The play button runs the in-app review flow: requestReviewFlow, then
            // launchReviewFlow with the returned ReviewInfo. Its completion listener does nothing,
            // and a failed request shows an "Error" toast.
            movieplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewManager manager = ReviewManagerFactory.create(MovieDetailActivity.this);
                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(MovieDetailActivity.this, reviewInfo).addOnCompleteListener(flowTask -> {
                            });
                        } else {
                            // There was some problem
                            Toast.makeText(MovieDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            // Runs the same review flow as movieplay.
            idplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewManager manager = ReviewManagerFactory.create(MovieDetailActivity.this);
                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(MovieDetailActivity.this, reviewInfo).addOnCompleteListener(flowTask -> {
                            });
                        } else {
                            // There was some problem
                            Toast.makeText(MovieDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // Also runs the review flow rather than using trailerurl. populateViews only controls
            // whether this button is visible.
            trailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewManager manager = ReviewManagerFactory.create(MovieDetailActivity.this);
                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(MovieDetailActivity.this, reviewInfo).addOnCompleteListener(flowTask -> {
                            });
                        } else {
                            // There was some problem
                            Toast.makeText(MovieDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The shared text carries the store listing built from this package name
                        // and a movie link whose last segment is movieid. That is the shape the
                        // link branch in onCreate parses back.
                        intent.putExtra(Intent.EXTRA_TEXT, "Install " + getString(R.string.app_name) + "  App :\n https://play.google.com/store/apps/details?id=" + getApplication().getPackageName() + "\n\n Movie Link : https://" + getString(R.string.keyadd) + "/movie/" + movieid);
                        intent.setType("text/plain");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            fevourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The interstitial call gets a null Intent, so nothing is started after it.
                    AdHelper.showInterstitial(MovieDetailActivity.this, null, 0);
                    // The layout's selected state decides the toggle. populateViews sets that
                    // state from the database whenever a movie is drawn.
                    if (fevourite.isSelected()) {
                        fevourite.setSelected(false);
                        txtfevo.setTextColor(ContextCompat.getColor(MovieDetailActivity.this, R.color.white));
                        favouriteDatabase.removeFavourite(movieid);
                        Toast.makeText(MovieDetailActivity.this, "Removed from Fevourite List", Toast.LENGTH_SHORT).show();
                    } else {
                        fevourite.setSelected(true);
                        txtfevo.setTextColor(ContextCompat.getColor(MovieDetailActivity.this, R.color.main));
                        // Stores the fields of the movie currently on screen, keyed by movieid,
                        // which removeFavourite uses to delete it.
                        favouriteDatabase.addFavourite(name, movieid, trailerurl, language, time, postur, categories, description, rating, 1);
                        Toast.makeText(MovieDetailActivity.this, "Added to Fevourite List", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MovieDetailActivity.this, MoreMovieActivity.class);
                    i.putExtra("headername", "Recommended");
                    i.putExtra("layyout", 2);
                    i.putExtra("actorlay", 1);
                    // Hands over the full movies list, not the first 10 that the row shows.
                    i.putParcelableArrayListExtra("moremoviearay", (ArrayList<? extends Parcelable>) movies);
                    startActivity(i);
                }
            });

            newMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MovieDetailActivity.this, MoreMovieActivity.class);
                    i.putExtra("headername", getString(R.string.more));
                    i.putExtra("layyout", 3);
                    i.putExtra("actorlay", 1);
                    // Passes newMovies in its shuffled order, the same order the row shows.
                    i.putParcelableArrayListExtra("moremoviearay", (ArrayList<? extends Parcelable>) newMovies);
                    startActivity(i);
                }
            });


            // The section is hidden only when movies has exactly one entry. On the favourites path
            // movies stays empty, so the section shows and the adapter, given layclick, reads
            // favouriteMovies instead.
            if (movies.size() != 1) {
                recom.setVisibility(View.VISIBLE);
                MovieAdapter recommendedAdapter = new MovieAdapter(this, movies, favouriteMovies, layclick, 0);
                recomandedrecy.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                recomandedrecy.setAdapter(recommendedAdapter);
            } else {
                recom.setVisibility(View.GONE);
            }


            // The shuffle gives a fresh order on each creation. The adapter gets a null favourites
            // list and layoutType 0, so only newMovies is read, with detailLay 1 for the
            // poster-only layout.
            Collections.shuffle(newMovies);
            MovieAdapter newonMovieAdapter = new MovieAdapter(this, newMovies, null, 0, 1);
            newrecy.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            newrecy.setAdapter(newonMovieAdapter);


        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup clears the pending link, so later launches read their extras.
            appConfig.putString(AppConfig.SHARED_LINK, "null");
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Draws the current fields into the screen's views; called once from onCreate and again on
     * every row tap.
     */
    private void populateViews() {
        // The large image uses the poster URL, while img1 uses the address ImageUrlHelper derives
        // from the id.
        Picasso.get().load(postur).into(img);
        Picasso.get().load(ImageUrlHelper.getImageUrl(imageurl)).into(img1);
        mname.setText(name);
        mlanguage.setText(language);
        txtdes.setText(description);
        categoryy.setText(categories);
        mtime.setText(time);

        // A rating of 0 hides the bar instead of showing zero stars; any other rating shows it.
        if (rating != 0) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFEB3B"), PorterDuff.Mode.SRC_ATOP);
            ratingBar.setRating(rating);
        } else
            ratingBar.setVisibility(View.GONE);


        // Marks the button selected if any stored favourite has this id and stops there. Each
        // non-matching entry first resets it to unselected. With no favourites the loop body never
        // runs, and the button keeps its current state.
        for (int i = 0; i < favouriteDatabase.getFavourites().size(); i++) {
            if (favouriteDatabase.getFavourites().get(i).getId().equals(movieid)) {
                fevourite.setSelected(true);
                txtfevo.setTextColor(ContextCompat.getColor(MovieDetailActivity.this, R.color.main));
                break;
            } else {
                fevourite.setSelected(false);
                txtfevo.setTextColor(ContextCompat.getColor(MovieDetailActivity.this, R.color.white));
            }

        }



        // An empty trailer URL hides the trailer button; any other value shows it.
        if(trailerurl.equals(""))
        {
            trailer.setVisibility(View.GONE);
        }
        else {
            trailer.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Feeds both horizontal rows. layoutType chooses the source list (0 means movies, else
     * favouriteMovies), and detailLay chooses the item layout and how much is bound. The context
     * argument is not kept.
     */
    public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
        List<MovieResponse.Category.Movie> movies;
        List<FavouriteMovie> favouriteMovies;
        /**
         * Holds the most recently created holder, which onCreateViewHolder returns.
         */
        ViewHolder viewHolder;
        int layoutType, detailLay;

        public MovieAdapter(Activity context, List<MovieResponse.Category.Movie> movies, List<FavouriteMovie> favouriteMovies, int fromActivity, int detailLay) {
            this.movies = movies;
            this.favouriteMovies = favouriteMovies;
            this.layoutType = fromActivity;
            this.detailLay = detailLay;

        }

        /**
         * detailLay non-zero binds only the poster. detailLay 0 binds name, language and the
         * id-derived image, and needs the name and language views of inside_slide_layout.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (layoutType == 0) {
                if (detailLay != 0) {
                    Picasso.get().load(movies.get(position).getPosterUrl()).into(holder.thumbnail);
                } else {
                    holder.name.setText(movies.get(position).getName());
                    holder.name.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
                    holder.language.setVisibility(View.VISIBLE);
                    holder.language.setText(movies.get(position).getLanguage());
                    Picasso.get().load(ImageUrlHelper.getImageUrl(movies.get(position).getId())).into(holder.thumbnail);
                }
            } else {
                if (detailLay != 0) {
                    Picasso.get().load(favouriteMovies.get(position).getPosterUrl()).into(holder.thumbnail);
                } else {
                    holder.name.setText(favouriteMovies.get(position).getName());
                    holder.name.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
                    holder.language.setVisibility(View.VISIBLE);
                    holder.language.setText(favouriteMovies.get(position).getLanguage());
                    Picasso.get().load(ImageUrlHelper.getImageUrl(favouriteMovies.get(position).getId())).into(holder.thumbnail);
                }
            }





            // A tap shows the interstitial, copies that movie into the activity's fields by the
            // same rules as onCreate, and redraws. The row lists themselves are not changed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdHelper.showInterstitial(MovieDetailActivity.this, null, 0);
                    if (layoutType == 0) {
                        language = movies.get(position).getLanguage();
                        name = movies.get(position).getName();
                        categories = movies.get(position).getTags().get(0).getName() + " | " + movies.get(position).getTags().get(1).getName();
                        time = movies.get(position).getTime();
                        description = movies.get(position).getDescription();
                        rating = movies.get(position).getRating();
                        movieid = movies.get(position).getId();
                        trailerurl = movies.get(position).getTrailerUrl();
                        postur = movies.get(position).getPosterUrl();
                        imageurl = movies.get(position).getId();
                    } else {
                        language = favouriteMovies.get(position).getLanguage();
                        name = favouriteMovies.get(position).getName();
                        categories = favouriteMovies.get(position).getCategories();
                        time = favouriteMovies.get(position).getTime();
                        description = favouriteMovies.get(position).getDescription();
                        rating = favouriteMovies.get(position).getRating();
                        movieid = favouriteMovies.get(position).getId();
                        trailerurl = favouriteMovies.get(position).getTrailerUrl();
                        postur = favouriteMovies.get(position).getPosterUrl();
                        imageurl = favouriteMovies.get(position).getId();
                    }
                    populateViews();

                    // post queues the scroll on the view's message queue, so it runs after this
                    // click handler returns and brings the redrawn details back to the top.
                    mScrollView.post(new Runnable() {
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_UP);
                        }
                    });


                }
            });


        }

        /**
         * Caps each row at 10 items: 25 movies give 10, and 4 give 4. The more button passes the
         * full list.
         */
        @Override
        public int getItemCount() {
            if (layoutType == 0) {
                if (movies.size() > 10) {
                    return 10;
                } else {
                    return movies.size();
                }
            } else {
                if (favouriteMovies.size() > 10) {
                    return 10;
                } else {
                    return favouriteMovies.size();
                }
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // detailLay 0 inflates inside_slide_layout and 1 inflates inside_layout, matching the
            // bind branches in onBindViewHolder.
            if (detailLay == 0) {
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inside_slide_layout, parent, false));
            } else if (detailLay == 1)
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inside_layout, parent, false));
            return viewHolder;

        }


        /**
         * Looks up title, thumbnail and language once per holder. Views absent from a layout are
         * null, and only detailLay 0 binding touches name and language.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name, language;
            public ImageView thumbnail;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
                language = view.findViewById(R.id.language);
            }
        }


    }


}
