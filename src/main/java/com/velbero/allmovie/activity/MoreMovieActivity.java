/*
 * Shows a filtered list of movies passed in through the intent, titled by a header string that
 * also serves as the filter key. onCreate reads the header, a filter mode and a layout mode from
 * the extras, then builds filteredMovies from the movie list according to the mode. It then either
 * shows the no-data view or hands the result to a MovieAdapter on the recycler. A banner ad is
 * loaded before filtering, and the back image is wired to onBackPressed both on the normal path
 * and in the catch.
 */
package com.velbero.allmovie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.movies.data.model.MovieResponse;

import com.client.app.adapter.MovieAdapter;

import com.dortetor.chiprecyclerviewlibrary.ChipRecyclerView;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AdHelper;

import java.util.ArrayList;

public class MoreMovieActivity extends AppCompatActivity {
    /**
     * Mode read from the "actorlay" extra: 1 keeps the full list, 2 matches genre or actor names,
     * 3 matches category names, 4 matches the year, and 5 matches the first token of the genre
     * label; any other value leaves filteredMovies empty.
     */
    int filterType;
    String headerName;
    int layoutType;
    /**
     * Starts empty, so an unhandled mode still reaches the size check below with zero entries.
     */
    ArrayList<MovieResponse.Category.Movie> filteredMovies=new ArrayList<>();
    ArrayList<MovieResponse.Category.Movie> movies=new ArrayList<>();
    ChipRecyclerView movieRecycler;

    TextView noDataView;

    ProgressBar progressBar;
    ImageView backImage;
    TextView titleView;
    LinearLayout adFrame, adContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_movie);
        titleView=findViewById(R.id.addname);
        backImage=findViewById(R.id.backimg);
        movieRecycler=findViewById(R.id.moredetailrecy);
        noDataView=findViewById(R.id.nodata);
        progressBar=findViewById(R.id.prosess);
        adFrame = findViewById(R.id.adFrame);
        adContainer = findViewById(R.id.adset);

        // Any exception below, such as a null movie list, skips the rest of this block; the catch
        // then hides the progress bar, shows the no-data view and wires the back image.
        try {
            AdHelper.loadBannerAd(MoreMovieActivity.this, adFrame, adContainer);

            headerName=getIntent().getStringExtra("headername");
            filterType = getIntent().getIntExtra("actorlay", 0);
            layoutType = getIntent().getIntExtra("layyout", 0);

            titleView.setText(headerName);
            movies=getIntent().getParcelableArrayListExtra("moremoviearay");

            // The clear runs on the old empty list; after the assignment both fields refer to the
            // same list object.
            if (filterType == 1) {
                filteredMovies.clear();
                filteredMovies = movies;
            } else if (filterType == 2) {
                filteredMovies.clear();

                // A movie is added once per matching genre and again per matching actor, so a
                // header of "Drama" that matches one genre and one actor name of the same movie
                // adds it twice.
                for (int i = 0; i < this.movies.size(); i++) {
                    for (int g = 0; g < this.movies.get(i).getGenres().size(); g++) {
                        if (this.movies.get(i).getGenres().get(g).getName().equals(headerName)) {
                            this.filteredMovies.add(this.movies.get(i));
                        }
                    }
                }

                for (int i = 0; i < this.movies.size(); i++) {
                    for (int g = 0; g < this.movies.get(i).getActors().size(); g++) {
                        if (this.movies.get(i).getActors().get(g).getName().equals(headerName)) {
                            this.filteredMovies.add(this.movies.get(i));
                        }
                    }
                }
            } else if (filterType == 3) {
                filteredMovies.clear();
                for (int i = 0; i < this.movies.size(); i++) {
                    for (int g = 0; g < this.movies.get(i).getCategories().size(); g++) {
                        if (this.movies.get(i).getCategories().get(g).getName().equals(headerName)) {
                            this.filteredMovies.add(this.movies.get(i));
                        }
                    }
                }

            } else if (filterType == 4) {
                // Exact string comparison; a movie whose getYear returns null throws here and
                // sends control to the catch.
                for (int i = 0; i < this.movies.size(); i++) {
                    if (this.movies.get(i).getYear().equals(headerName)) {
                        this.filteredMovies.add(this.movies.get(i));
                    }
                }
            } else if (filterType == 5) {
                // match the first " | "-separated token
                for (int i = 0; i < this.movies.size(); i++) {
                    // "Sci Fi | Drama" yields "Sci Fi"; an empty label yields "".
                    if (this.movies.get(i).getGenreLabel().split("\\|")[0].trim()
                            .equals(headerName)) {
                        this.filteredMovies.add(this.movies.get(i));
                    }
                }
            }

            // An empty result, including one from an unhandled mode, shows the no-data view and
            // sets no adapter on the recycler.
            if (filteredMovies.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }else {
                noDataView.setVisibility(View.GONE );

                // layoutType comes from the "layyout" extra and defaults to 0 when absent.
                MovieAdapter movieAdapter = new MovieAdapter(
                        MoreMovieActivity.this, filteredMovies, filteredMovies,layoutType,1);
                movieRecycler.setAdapter(movieAdapter);
            }


            // Reached only after the recycler or no-data view is settled, so the spinner stays up
            // until then.
            progressBar.setVisibility(View.GONE);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            // Whatever filtering finished before the exception is discarded in favour of the
            // no-data view.
            e.printStackTrace();
            noDataView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            backImage.setOnClickListener(v -> onBackPressed());
        }
    }

}
