/*
 * A MovieAdapter that types its two lists as catalogue movies and an actor's movies. Both share
 * the Movie base, so the parent shows either one unchanged.
 */
package com.movies.app.adapter;

import android.app.Activity;

import app.movies.data.model.MovieResponse;

import com.client.app.adapter.MovieAdapter;
import com.movies.app.model.ActorResponse;

import java.util.List;

/**
 * Movie cards of ActorActivity: layoutType 0 shows the catalogue movies, another value the
 * actor's movies; otherwise as MovieAdapter.
 */
public class MoreMovieAdapter extends MovieAdapter {

    public MoreMovieAdapter(Activity activity, List<MovieResponse.Category.Movie> movies, List<ActorResponse.Actor.ActorMovie> actorMovies, int layoutType, int detailLay) {
        super(activity, movies, actorMovies, layoutType, detailLay);
    }
}
