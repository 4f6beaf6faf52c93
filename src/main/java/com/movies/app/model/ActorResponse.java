/*
 * Makes actor movies a subtype of the catalogue Movie, so they can be shown and parceled like any
 * movie. ActorMovie adds no fields. Its own CREATOR lets the platform rebuild ActorMovie objects
 * and not plain Movie ones.
 */
package com.movies.app.model;

import android.os.Parcel;

import app.movies.data.model.MovieResponse;

/**
 * An actor's filmography; each of its movies is a catalogue movie.
 */
public class ActorResponse {
    public static class Actor {
        public static class ActorMovie extends MovieResponse.Category.Movie {
            protected ActorMovie(Parcel in) {
                super(in);
            }

            public static final Creator<ActorMovie> CREATOR = new Creator<ActorMovie>() {
                @Override
                public ActorMovie createFromParcel(Parcel in) {
                    return new ActorMovie(in);
                }

                @Override
                public ActorMovie[] newArray(int size) {
                    return new ActorMovie[size];
                }
            };
        }
    }
}
