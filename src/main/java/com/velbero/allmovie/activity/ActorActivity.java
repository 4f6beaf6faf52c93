/*
 * Builds a titled list screen from intent extras: a header name, a layout type and two parcelable
 * movie lists. These feed a MoreMovieAdapter inside a ChipRecyclerView, or a no-data label is
 * shown when the second list is empty. Both the system back key and the back arrow go through
 * AdHelper.handleBackPressed. All setup sits in one try block, so any failure is printed and
 * leaves the progress bar and lists untouched.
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

import com.dortetor.chiprecyclerviewlibrary.ChipRecyclerView;
import com.movies.app.adapter.MoreMovieAdapter;
import com.movies.app.model.ActorResponse;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AdHelper;

import java.util.ArrayList;

public class ActorActivity extends AppCompatActivity {

    TextView nameView, noDataView;
    ImageView backImage;
    int layoutType;
    String headerName;
    ChipRecyclerView movieList;
    ArrayList<ActorResponse.Actor.ActorMovie> actorMovies = new ArrayList<>();
    ArrayList<MovieResponse.Category.Movie> moreMovies = new ArrayList<>();
    ProgressBar progressBar;
    LinearLayout adFrame, adSet;

    @Override
    public void onBackPressed() {
        AdHelper.handleBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_movie);


        nameView = findViewById(R.id.addname);
        backImage = findViewById(R.id.backimg);
        movieList = findViewById(R.id.moredetailrecy);
        noDataView = findViewById(R.id.nodata);
        progressBar = findViewById(R.id.prosess);
         adFrame = findViewById(R.id.adFrame);
        adSet = findViewById(R.id.adset);

        try {
            AdHelper.loadBannerAd(this,adFrame,adSet);
            headerName = getIntent().getStringExtra("headername");
            // Falls back to 0 when the "layout" extra is absent; the value goes to the adapter
            // unchanged.
            layoutType = getIntent().getIntExtra("layout", 0);
            // Either list extra may be absent and come back null. A null moreMovies makes the size
            // check below throw into the catch.
            actorMovies = getIntent().getParcelableArrayListExtra("actormoviearay");
            moreMovies = getIntent().getParcelableArrayListExtra("moremoviearay");

            nameView.setText(headerName);

            // The back arrow calls onBackPressed, so it takes the same AdHelper path as the system
            // back key.
            backImage.setOnClickListener(view -> onBackPressed());

            if (moreMovies.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                // Both lists go to the adapter, along with the layout type from the intent and a
                // fixed 1.
                MoreMovieAdapter adapter = new MoreMovieAdapter(this, moreMovies, actorMovies, layoutType, 1);
                movieList.setAdapter(adapter);
            }

            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
