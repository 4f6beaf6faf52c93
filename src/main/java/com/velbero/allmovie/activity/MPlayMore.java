/*
 * Builds a list screen of DetailResponse items passed in the "moremoviearay" extra, under the
 * header from "headername". The items are shown through MPlayAdapter in a ChipRecyclerView, or a
 * no-data label appears when the list is empty. The overridden onBackPressed only defers to the
 * default behaviour.
 */
package com.velbero.allmovie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortetor.chiprecyclerviewlibrary.ChipRecyclerView;
import com.movies.app.adapter.MPlayAdapter;
import com.movies.app.model.DetailResponse;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AdHelper;

import java.util.ArrayList;

public class MPlayMore extends AppCompatActivity {

    TextView nameView, noDataView;
    ImageView backImage;
    String headerName;
    ChipRecyclerView movieList;
    ArrayList<DetailResponse.Item> moreMovies = new ArrayList<>();
    ProgressBar progressBar;
    LinearLayout adFrame, adSet;

    @Override
    public void onBackPressed() {
        // The system back key and the back arrow both end here and close the screen normally.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_play_more);

        nameView = findViewById(R.id.addname);
        backImage = findViewById(R.id.backimg);
        movieList = findViewById(R.id.moredetailrecy);
        noDataView = findViewById(R.id.nodata);
        progressBar = findViewById(R.id.prosess);
        adFrame = findViewById(R.id.adFrame);
        adSet = findViewById(R.id.adset);
        try {
            // The banner ad is started inside the try, so a failure there also falls to the catch.
            AdHelper.loadBannerAd(this,adFrame,adSet);
            headerName = getIntent().getStringExtra("headername");
            // A missing extra gives a null list, so size() throws. The catch then shows the
            // no-data view, hides the progress bar and wires the back arrow.
            moreMovies = getIntent().getParcelableArrayListExtra("moremoviearay");
            nameView.setText(headerName);

            // A list that is present but empty shows the no-data label and attaches no adapter.
            if (moreMovies.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                MPlayAdapter adapter = new MPlayAdapter(this, moreMovies, 1);
                movieList.setAdapter(adapter);
            }

            // The progress bar is hidden only once the list or the no-data label is settled.
            progressBar.setVisibility(View.GONE);
            backImage.setOnClickListener(view -> onBackPressed());

        } catch (Exception e) {
            e.printStackTrace();
            noDataView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            backImage.setOnClickListener(view -> onBackPressed());
        }

    }
}
