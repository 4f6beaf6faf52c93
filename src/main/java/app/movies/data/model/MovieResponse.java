/*
 * Models the movie catalogue as nested categories of movies. Each movie carries plain text fields,
 * a rating and four lists of name labels. Movie is Parcelable so lists of it can go into an
 * Intent. writeToParcel and the Parcel constructor must use one field order. The label lists are
 * flattened to lists of names on the way out and rebuilt as new Label objects on the way in. A
 * null label list stays null across the trip, and an empty one stays empty.
 */
package app.movies.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie catalogue, as JSON {"categories":[{"movies":[..]}]}.
 */
public class MovieResponse {
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        List<Movie> movies;

        public List<Movie> getMovies() {
            return movies;
        }

        public static class Movie implements Parcelable {
            String id, name, language, time, description, trailerUrl, posterUrl, year, genreLabel;
            int rating;
            List<Label> tags, genres, actors, categories;

            /**
             * Reads in the order writeToParcel writes: nine strings, the rating, then tags,
             * genres, actors and categories as name lists.
             */
            protected Movie(Parcel in) {
                id = in.readString();
                name = in.readString();
                language = in.readString();
                time = in.readString();
                description = in.readString();
                trailerUrl = in.readString();
                posterUrl = in.readString();
                year = in.readString();
                genreLabel = in.readString();
                rating = in.readInt();
                // Each readLabels call consumes one string list, so these four lines must match
                // the four writeLabels calls in count and order.
                tags = readLabels(in);
                genres = readLabels(in);
                actors = readLabels(in);
                categories = readLabels(in);
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                out.writeString(id);
                out.writeString(name);
                out.writeString(language);
                out.writeString(time);
                out.writeString(description);
                out.writeString(trailerUrl);
                out.writeString(posterUrl);
                out.writeString(year);
                out.writeString(genreLabel);
                out.writeInt(rating);
                writeLabels(out, tags);
                writeLabels(out, genres);
                writeLabels(out, actors);
                writeLabels(out, categories);
            }

            /**
             * A null list is written as a null string list, which keeps no list apart from an
             * empty one. For tags holding labels named a and b, the Parcel gets the string list
             * [a, b].
             */
            private static void writeLabels(Parcel out, List<Label> labels) {
                List<String> names = null;
                if (labels != null) {
                    names = new ArrayList<>();
                    for (Label label : labels) names.add(label.name);
                }
                out.writeStringList(names);
            }

            private static List<Label> readLabels(Parcel in) {
                // createStringArrayList gives null where null was written, and that is passed on
                // as a null list.
                List<String> names = in.createStringArrayList();
                if (names == null) return null;
                List<Label> labels = new ArrayList<>();
                // New Label objects are built, so the result matches the original only in names.
                for (String name : names) labels.add(new Label(name));
                return labels;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The platform needs this to rebuild Movie objects, such as those in the ArrayList
             * extra that MovieAdapter sends.
             */
            public static final Creator<Movie> CREATOR = new Creator<Movie>() {
                @Override
                public Movie createFromParcel(Parcel in) {
                    return new Movie(in);
                }

                @Override
                public Movie[] newArray(int size) {
                    return new Movie[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLanguage() {
                return language;
            }

            public String getTime() {
                return time;
            }

            public String getDescription() {
                return description;
            }

            public int getRating() {
                return rating;
            }

            public String getTrailerUrl() {
                return trailerUrl;
            }

            public String getPosterUrl() {
                return posterUrl;
            }

            public String getYear() {
                return year;
            }

            public String getGenreLabel() {
                return genreLabel;
            }

            public List<Label> getTags() {
                return tags;
            }

            public List<Label> getGenres() {
                return genres;
            }

            public List<Label> getActors() {
                return actors;
            }

            public List<Label> getCategories() {
                return categories;
            }

            /** A tag, genre, actor or category: {"name":".."}. */
            public static class Label {
                String name;

                /**
                 * Only code in this package, including readLabels, can build a Label directly.
                 */
                Label(String name) {
                    this.name = name;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
