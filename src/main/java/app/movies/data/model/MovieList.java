/*
 * A read-only holder for one video feed, nested as a list of title and code items. It has no
 * setters or constructor arguments, so its fields keep whatever the JSON reader puts there and
 * stay null otherwise.
 */
package app.movies.data.model;

import java.util.List;

/**
 * A feed of videos, as the feed server sends it: {"movies":[{"title":"..","videoCode":".."}]}.
 */
public class MovieList {
    private List<MovieItem> movies;

    public List<MovieItem> getMovies() {
        return movies;
    }

    public static class MovieItem {
        private String title;
        private String videoCode;

        public String getTitle() {
            return title;
        }

        public String getVideoCode() {
            return videoCode;
        }
    }
}
