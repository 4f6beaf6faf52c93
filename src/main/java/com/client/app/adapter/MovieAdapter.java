/*
 * Binds a list of catalogue movies to RecyclerView cards and sends taps to the movie detail screen
 * through an interstitial. The constructor picks one of two lists once, and later binds and counts
 * use only that list. detailLay sets both the inflated layout and which views bind fills, so the
 * two must agree. A tap passes the clicked index, a layclick of 0 and a copy of the whole list to
 * MovieDetailActivity through AdHelper.showInterstitial.
 */
package com.client.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.data.model.MovieResponse;

import com.squareup.picasso.Picasso;
import com.velbero.allmovie.R;
import com.velbero.allmovie.activity.MovieDetailActivity;
import com.velbero.allmovie.util.AdHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie cards of the list screens: layoutType 0 shows the first list, another value the second;
 * detailLay 1 shows posters (inside_layout), 0 name, language and picture (inside_slide_layout).
 * A tap opens MovieDetailActivity on that movie.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    Activity activity;
    List<? extends MovieResponse.Category.Movie> movies;
    int detailLay;

    public MovieAdapter(Activity activity, List<? extends MovieResponse.Category.Movie> movies, List<? extends MovieResponse.Category.Movie> otherMovies, int layoutType, int detailLay) {
        this.activity = activity;
        // The other list is not kept. For layoutType 2, with 5 movies and 3 otherMovies, the
        // adapter shows 3 cards.
        this.movies = layoutType == 0 ? movies : otherMovies;
        this.detailLay = detailLay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = detailLay == 1 ? R.layout.inside_layout : R.layout.inside_slide_layout;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MovieResponse.Category.Movie movie = movies.get(position);
        // The name and language views are filled only in layout 0. Layout 1 gets only the poster
        // picture.
        if (detailLay == 1) {
            Picasso.get().load(movie.getPosterUrl()).into(holder.thumbnail);
        } else {
            holder.name.setText(movie.getName());
            holder.language.setVisibility(View.VISIBLE);
            holder.language.setText(movie.getLanguage());
            // The slide picture comes from the movie id used as a video code, not from posterUrl.
            Picasso.get().load(ImageUrlHelper.getImageUrl(movie.getId())).into(holder.thumbnail);
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MovieDetailActivity.class);
            // position is the value captured at bind time, and it is an index into the list sent
            // as arraypos.
            intent.putExtra("position", position);
            intent.putExtra("layclick", 0);
            // A fresh ArrayList copy is made on each tap, because the extra needs an ArrayList.
            // Each element is written through Movie.writeToParcel.
            intent.putParcelableArrayListExtra("arraypos", new ArrayList<>(movies));
            // finishAfter 0 keeps this activity open behind the detail screen.
            AdHelper.showInterstitial(activity, intent, 0);
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, language;
        ImageView thumbnail;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.title);
            language = view.findViewById(R.id.language);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
}
